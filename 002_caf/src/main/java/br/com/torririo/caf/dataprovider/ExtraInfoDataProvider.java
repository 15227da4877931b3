package br.com.torririo.caf.dataprovider;

import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Este dataprovider permite realizar as mais variadas conversões.. 
 * Ele possui um outro dataprovider dentro dele, que eh seu dataprovider real
 * ( actual_data_provider )
 * 
 */
public class ExtraInfoDataProvider extends AbstractDataProvider {
	
	/** Logger da classe. */
	private static Logger _logger = Logger.getLogger(ExtraInfoDataProvider.class.getName());

	private DataProvider _actualDataProvider = null;

	
	/* (non-Javadoc)
	 * @see br.com.torririo.caf.dataprovider.DataProvider#getData()
	 */
	public List getData() throws Exception {
	
		if (_logger.isDebugEnabled()) {
			_logger.debug("ExtraInfoDataProvider: chamando actual_data_provider");
		}
		
		//obtem a lista de dados do data provider interno
		List data = _actualDataProvider.getData();

		if (_logger.isDebugEnabled()) {
			_logger.debug("ExtraInfoDataProvider: chamada ao actual_data_provider feita!");
		}

		//processa a lista de dados adicionando colunas novas
		return processExtraData(data);
	}
	
	/**
	 * Inicia esta classe procurando o actual dataprovider
	 */
	public void init(Map params) {
		//seta os parametros internamente da classe
		super.init(params);
		
		//obtem o actual dataprovider interno
		_actualDataProvider = getActualDataProvider();
		
		//inicia o dataprovider interno
		_actualDataProvider.init(params);
	}
	
	/**
	 * Procura pelo actual data provider
	 * 
	 * @return
	 */
	private DataProvider getActualDataProvider() {
		DataProvider dataProvider = null;

		String className = null;

		try {
			//obtem o nome do actual data provider ( um parametro deste dataprovider )
			className = (String)getValue("actual_data_provider");
			
			//cria o actual data provider
			Class dataProviderClass = Class.forName(className);
			dataProvider = (DataProvider)dataProviderClass.newInstance();

			return dataProvider;
		} catch (Exception e) {
			_logger.error(e);
			throw new RuntimeException(
				"classe definida no arquivo XML de definicao de data provider nao encontrada: '" 
				+ className + "'. Verifique a definicao "
				+ "da variavel 'actual_data_provider' no arquivo XML"
			);
		}		
	}

	/* (non-Javadoc)
	 * @see br.com.torririo.caf.dataprovider.DataProvider#getDataPortion(java.lang.Integer, java.lang.Integer, java.lang.Integer, java.lang.Object, java.lang.Object)
	 */
	public List getDataPortion(Integer operation, Integer desiredPage, Integer pageSize, Object pivot1, Object pivot2) throws Exception {
		return null;
	}	
	
	/**
	 * Processa os dados adicionando ou sobrescrevendo as colunas definidas
	 * pelos parametros index_N, text_N e overwrite_N.
	 *
	 * @param data
	 * @return
	 */
	public List processExtraData(List data) {

		List newData = new ArrayList();

		//clona as linhas de dados
		for (int i=0; i<data.size(); i++) {
			newData.add(new ArrayList((List)data.get(i)));
		}

		int index = 0;
		String strIndex = null;
		String strText = null;
		String strChangedText = null;
		boolean overwrite = false;

		List row = null;
		List newRow = null;

		long beginDate = System.currentTimeMillis();

		for(int i=0; (strIndex = (String)getValue("index_"+i)) != null; i++) {
			try {
				index = Integer.parseInt(strIndex);
			} catch(Exception e) {
				_logger.error(e);
				throw new RuntimeException(
					"Valor inválido no parâmetro 'index_" + i + "' ( valor=" + strIndex + " ). " +
					"O valor deve ser um inteiro."
				);
			}

			overwrite = new Boolean((String)getValue("overwrite_"+i)).booleanValue();

			strText = (String)getValue("text_"+i);
			if(strText == null) {
				throw new RuntimeException(
					"Parametro 'text_" + i + "' nao definido. " +
					" Verifique a definicao no XML do dataprovider ( ExtraInfoDataProvider )"
				);
			}

			for(int rowIndex=0; rowIndex<data.size(); rowIndex++) {
				row = (List)data.get(rowIndex);
				newRow = (List)newData.get(rowIndex);
	
				//seta as variaveis referentes a linha de dados 
				setValue("ROW_NUMBER", String.valueOf(rowIndex+1));

				//e a propria linha de dados
				for(int j=0; j<row.size(); j++) {
					if(row.get(j) != null) {
						setValue(String.valueOf(j+1), row.get(j).toString());
					} else {
						setValue(String.valueOf(j+1), "");
					}
				}

				//obtem o texto definido e converte o [@1] para o valor de cada celula
				strChangedText = StringUtil.replaceTags(getInternalMap(), strText, "[@", "]", false);

				if(overwrite == true) {
					//sobrescreve um campo ja existente na linha
					newRow.set(
						index-1, //posicao do campo
						strChangedText
					);
				} else {
					//insere um novo campo na linha
					newRow.add(
						index-1, //posicao do novo campo
						strChangedText
					);
				}
			}  // end-for (rowIndex)
		} // end-for (i)

		long endDate = System.currentTimeMillis();

		if (_logger.isDebugEnabled()) {
			_logger.debug("Tempo de processamento dos dados retornados: " + (endDate - beginDate) + " ms.");
		}

		return newData;
	}


}

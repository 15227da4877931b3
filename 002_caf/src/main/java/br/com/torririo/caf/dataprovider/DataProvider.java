package br.com.torririo.caf.dataprovider;

import java.util.List;
import java.util.Map;

/**
  * <p>Objetos de acesso a dados devem implementar esta interface. Estas classes deve ser capazes 
  * de obter dados que serão exibidos nos documentos. O programador pode escrever as suas 
  * classes para completar a funcionalidade do CAF.</p>
  * 
  * <p>Os DataProviders podem ser implementados da forma que desejar permitindo acesso
  * aos dados de sua forma, podendo por exemplo acessar um banco de dados ou arquivo
  * de texto para obter estes dados.</p>
  * 
  * @see CSVDataProvider
  * @see DBDataProvider
  */
public interface DataProvider
{
  public void init(Map data);

  public List getData() throws Exception;
  
  public List getDataPortion(Integer operation, Integer desiredPage, Integer pageSize, Object pivot1, Object pivot2) 
    throws Exception;

}

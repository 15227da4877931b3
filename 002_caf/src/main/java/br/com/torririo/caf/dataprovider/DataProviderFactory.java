package br.com.torririo.caf.dataprovider;

import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * <p>
 * Cria um <code>DataProvider</code> com as informa&ccedil;&otilde;es contidas
 * em um arquivo no formato XML.<br>
 * A cria&ccedil;&atilde;o de um novo <code>DataProvider</code> &eacute; feita
 * atrav&eacute;s da execu&ccedil;&atilde;o do m&eacute;todo
 * <code>createDataProvider</code>, ao qual deve ser passado o caminho completo
 * do arquivo do tipo XML. Qualquer erro de cria&ccedil;&atilde;o de um
 * <code>DataProvider</code> ser&aacute; considerado um erro de runtime, sendo
 * lan&ccedil;ado um <code>RuntimeException</code>.
 * </p>
 * 
 */
public class DataProviderFactory {
	
	/** Logger da classe. */
	private static Logger _logger = Logger.getLogger(DataProviderFactory.class.getName());

	/** Unica instancia desta classe. */
	private static DataProviderFactory _instance;
	
	/** Fabrica de DocumentBuilder. */
	private static DocumentBuilderFactory _docBuilderFactory;
	
	/* estas sao tags XML que serao procuradas no arquivo informado
	 * no metodo createDataProvider() */
	public static final String CLASS_TAG = "class";
	public static final String ATTRIBUTE_TAG = "attribute";
	public static final String KEY_TAG = "key";
	public static final String VALUE_TAG = "value";

	/** Construtor privado. */
	private DataProviderFactory() {
	}

	/**
	 * Fabrica a unica instancia de um <code>DataProviderFactory</code>.
	 * Como este eh um<i>Singleton</i>, sempre que este metodo for chamado, a
	 * mesma instancia inicialmente fabricada eh retornada.
	 * 
	 * @return A unica instancia deste Singleton.
	 */
	public static synchronized DataProviderFactory getInstance() {
		if (_instance == null) {
			/*
			 * cria uma nova instancia deste dataprovider e um documentBuilderFactory
			 */
			_instance = new DataProviderFactory();
			_docBuilderFactory = DocumentBuilderFactory.newInstance();

			// desabilita a resolucao de entidades externas no parse do XML
			try {
				_docBuilderFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
				_docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				_docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				_docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (ParserConfigurationException e) {
				_logger.error(e);
			}
			_docBuilderFactory.setXIncludeAware(false);
		}

		return _instance;
	}
	
	/**
	 * Chama o createDataProvider(filename, params, null).
	 * 
	 * @param xmlFilename
	 * @param params
	 * @return
	 */
	public DataProvider createDataProvider(String xmlFilename, Map params) {
		return createDataProvider(xmlFilename, params, null);
	}

	/**
	 * Cria uma nova instancia de um <i>DataProvider</i> de acordo com as
	 * informa&ccedil;&otilde;es definidas no arquivo XML
	 * <code>xmlFilename</code>. Este arquivo deve estar de acordo com o DTD
	 * definido para a cria&ccedil;&atilde;o de <i>DataProvider</i>s.
	 * &Eacute; tambem passado para o novo <code>DataProvider</code>
	 * todas as informa&ccedil;oes dos atributos definidas no XML e, por fim,
	 * chamado seu metodo <code>init</code> a partir do pr&oacute;prio
	 * <code>Map</code> dentro do <code>DataProvider</code>.<br><br>
	 *
	 * O nome do arquivo pode tambem ser definido
	 * com sendo o caminho para o arquivo dentro do diretorio WEB-INF, pois se
	 * nao for encontrado no diretorio local, e o servlentContext nao for nulo,
	 * eh feita uma busca por este arquivo.
	 *
	 * @param xmlFilename Nome (completo) do arquivo XML que define o novo
	 *            <code>DataProvider</code>.
	 * @param params <code>Map</code> onde sao armazenadas todas as
	 *            informa&ccedil;&otilde;es referentes ao <code>DataProvider</code>,
	 *            como atributos e seus valores.
	 * @param servletContext E utilizado para acessar o applicationScope em um ambiente Web.
	 *            Deve ser preenchido quando o DataProvider eh utilizado em um ambiente WEB
	 *            atravez uma Servlet, por exemplo.
	 * @return Uma nova instancia de um <i>DataProvider</i>.
	 * @throws RuntimeException Ocorreu um erro na cria&ccedil;&atilde;o do novo
	 *             <code>DataProvider</code>.
	 */
	public DataProvider createDataProvider(String xmlFilename, Map params, ServletContext servletContext) {

		Document doc = null;
		
		try {
			doc = getXMLDocument(xmlFilename, params, servletContext);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			_logger.error(e);
		}
	
		if (doc == null) {
			throw new RuntimeException("Ocorreu um erro ao fazer o parse do XML do DataProvider. " +
					"Verifique se o seu arquivo esta de acordo com a especificacao XML. " +
					"Um erro comum é o uso de operadores >, <, >= e <= no arquivo. " +
					"Troque essas informacoes por greaterThan, lowerThan, eGreaterThan e eLowerThan");
		}
		
		Element root = doc.getDocumentElement();

		// pega o nome da classe do dataprovider a ser utilizado
		DataProvider dataProvider = getDataProviderClass(root);

		// pega os nomes/valores dos atributos
		getAttributesFromXMLFile(root, params);

		// inicializa o dataprovider passando a lista de parametros do xml e request
		dataProvider.init(params);

		return dataProvider;
	}
	

	/**
	 * Le um documento xml e retorna o objeto Document correspondente
	 * 
	 * @param filename
	 * @return
	 * @throws Exception
	 */
	private Document getXMLDocument(String filename, Map params, ServletContext servletContext) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("Início do parser do arquivo: " + filename);
		}
		
		Document document = null;
		String preProcessedXml = null;
		
		try {
			long startDate = System.currentTimeMillis();
			
			DocumentBuilder docBuilder = _docBuilderFactory.newDocumentBuilder();
			preProcessedXml = preProcess(filename, params, servletContext);
			
			ByteArrayInputStream inputStream = new ByteArrayInputStream(preProcessedXml.getBytes("ISO-8859-1"));		
			BufferedInputStream bufferedInputStream =  new BufferedInputStream(inputStream);
			
			document = docBuilder.parse(bufferedInputStream);

			if (_logger.isDebugEnabled()) {
				_logger.debug("Tempo: " + (System.currentTimeMillis() - startDate) + " ms.");
			}

			return document;
	
		} catch (SAXException saxException) {
			if (_logger.isDebugEnabled()) {
				_logger.debug("Erro ao fazer parser do arquivo XML: \n" + preProcessedXml);
			}		
	
			throw saxException;
		}	
	}
	
	/**
	 * Realiza a leitura do arquivo XMl e substitui as tags dinamicas
	 * 
	 * @param xmlFileName
	 * @param params
	 * @param servletContext
	 * @return
	 * @throws IOException
	 */
	private String preProcess(String xmlFileName, Map params, ServletContext servletContext) throws IOException {		
		String xmlFileContent = new String(readFile(xmlFileName, servletContext), "ISO-8859-1");
		xmlFileContent = StringUtil.replaceTags(params, xmlFileContent, "[$", "]", false);
		xmlFileContent = StringUtil.replaceTags(params, xmlFileContent, "[c$", "]", true);

		return xmlFileContent;
	}

	/**
	 * <p>
	 * Obtem o conteudo de um arquivo texto e retorna como um
	 * array de bytes.
	 * </p>
	 * 
	 */
	private static byte[] readFile(String fileName, ServletContext servletContext) {
		BufferedInputStream bufferedInput = null;
		
		//procura pelo arquivo no diretorio local
		try {
			File file = new File(fileName);
			if (file.exists()) {
				FileInputStream fileInput = new FileInputStream(file);
				bufferedInput = new BufferedInputStream(fileInput);
			}
		} catch (IOException x) {
			//nao conseguiu encontrar o arquivo. ignora esta excecao...
		}

		//procura pelo arquivo no ApplicationContext (em um ambiente Web)
		try {
			if (servletContext != null && bufferedInput == null) {
				InputStream istream = servletContext.getResourceAsStream("/WEB-INF/" + fileName);
				if (istream != null) {
					bufferedInput = new BufferedInputStream(istream);
				}
			}
		} catch (Exception ex) {
			//ignora esta excecao...
		}

		//procura pelo arquivo no CLASSPATH
		if (bufferedInput == null) {
			InputStream istream = DataProviderFactory.class.getResourceAsStream(fileName);			
			if (istream != null) {
				bufferedInput = new BufferedInputStream(istream);
			}
		}

		//verifica se tem algum arquivo para ser lido
		try {
			if (bufferedInput != null) {
				InputStreamReader streamReader = new InputStreamReader(bufferedInput, "ISO-8859-1");
				BufferedReader reader = new BufferedReader(streamReader);
				
				//obtem o conteúdo
				String line = reader.readLine();
				
				StringBuffer content = new StringBuffer("");
				while (line != null) {
					content.append(line + "\n");
					line = reader.readLine();
				}

				return content.toString().getBytes("ISO-8859-1");
			
			} else {
				_logger.error("Arquivo: " + fileName + " não encontrado!");
				throw new RuntimeException("Arquivo: " + fileName + " não encontrado!");
			}
		} catch (IOException e) {
			_logger.error(e);
			throw new RuntimeException("Erro ao ler o arquivo: " + fileName + ", verifique o arquivo de log.");
		} finally {
			if (bufferedInput != null) {
				try {
					bufferedInput.close();
				} catch (IOException e) {
					//ignora esta excecao...
				}
			}
		}
	}

	/**
	 * Obtem a classe utilizada neste DataProvider e cria uma instancia dela.
	 * 
	 * @param root Elemento <i>raiz</i> do XML.
	 * @return Instancia do <code>DataProvider</code> utilizado.
	 */
	private DataProvider getDataProviderClass(Element root) {
		NodeList classList = root.getElementsByTagName(CLASS_TAG);
		Node classNode = classList.item(0);
		String className = getNodeAsString(classNode, new String());

		if ((className == null) || (className.length() == 0)) {
			throw new RuntimeException("A tag <class>Nome do DataProvider</class> não foi definida em seu arquivo XML do dataprovider.");
		}

		className = className.trim();

		DataProvider dataProvider = null;
		try {
			Class dataProviderClass = Class.forName(className);
			dataProvider = (DataProvider) dataProviderClass.newInstance();
		} catch(ClassNotFoundException exc) {
			exc.printStackTrace();
			throw new RuntimeException("Não foi possível encontrar a classe " + className + ". Verifique o seu CLASSPATH");
		} catch (ClassCastException exc) {
			exc.printStackTrace();
			throw new RuntimeException("A classe " + className + " não estende a classe br.com.torririo.caf.quickreport.dataprovider.DataProvider");
		} catch (Exception exc) {
			exc.printStackTrace();
			throw new RuntimeException("Não foi possível instanciar a classe " + className + ". Verifique se ela possui um construtor padrão");
		}

		return dataProvider;
	}

	/**
	 * Obtem o valor dos atributos deste DataProvider
	 *
	 * @param root Elemento <i>raiz</i> do XML.
	 * @param params <code>Map</code> de parametros para teste dos tags c$
	 */
	private void getAttributesFromXMLFile(Element root, Map params) {
		NodeList nodeList = root.getElementsByTagName(ATTRIBUTE_TAG);

		Node attribNode = null;
		NodeList keyList = null;
		NodeList valueList = null;
		Node keyNode = null;
		Node valueNode = null;
		String key = null;
		String value = null;

		for (int i = 0; i < nodeList.getLength(); i++) {
			attribNode = nodeList.item(i);
	
			processAttributeNode(attribNode, params);
		}
	}

	/**
	 * Processa cada atributo
	 *
	 * @param attribNode
	 * @param params
	 */
	private void processAttributeNode(Node attribNode, Map params) {
		NodeList nodeList = attribNode.getChildNodes();

		Node node = null;
		String key = null;
		String value = null;
		
		for (int i = 0; i < nodeList.getLength(); i++) {
			node = nodeList.item(i);

			if (node.getNodeName().equals(KEY_TAG)) {
				key = getNodeAsString(node, new String());
			}

			if (node.getNodeName().equals(VALUE_TAG)) {
				value = getNodeAsString(node, new String());
			}
		}
		if ((key != null) && (value != null) && !params.containsKey(key)) {
			params.put(key, value);
		}
	}

	/**
	 * Pega todo o conteúdo de uma certa node em modo texto
	 *
	 * @param node
	 * @return
	 */
	private String getNodeAsString(Node node, String text) {
		if (node == null) {
			//nada para retornar
			return ("");
		}

		NodeList nodeList = node.getChildNodes();
		if (nodeList == null) {
			//nada para retornar
			return ("");
		}

		//para cada filha, chama getNodeAsString recursivamente
		String nodeName = null;
		Node childNode = null;
		
		for (int i=0; i<nodeList.getLength(); i++) {
			childNode = nodeList.item(i);

			if (childNode != null) {
				if (childNode.getNodeType() == Node.TEXT_NODE) {
					text += childNode.getNodeValue();
				
				} else if (childNode.getNodeType() == Node.ELEMENT_NODE) {
					//apenas devolve o nó. um parse de XML posterior tentarah processar o nó
					text += "<" + childNode.getNodeName() + getAttributesAsString(childNode) + ">" + getNodeAsString(childNode, new String()) +  "</" + childNode.getNodeName() + ">";
				}
			}
		}
		
		return text;
	}

	/**
	 * Obtem todos os atributos contidos em uma node na forma de string
	 *
	 * @param node
	 * @return
	 */
	private String getAttributesAsString(Node node) {
		String text = new String();
		NamedNodeMap attributes = node.getAttributes();
		if (attributes != null) {
			Node attribute = null;

			for (int i=0; i<attributes.getLength(); i++) {
				attribute = attributes.item(i);
				text += " " + attribute.getNodeName() + "=\"" + attribute.getNodeValue() + "\"";
			}
	
		}
		return text;
	}
}

/*
 * Supplies the modules data XML as text. When the ctrlusu.deploy.type parameter is WAR, a
 * non-blank value already held in ModulosDataStatic.MODULOS_DATA is used. Otherwise, and for any
 * other deploy type, the classpath resource modulos-data.xml is parsed once to learn its declared
 * encoding. It is then read again as a string in that encoding.
 */
package br.com.eldavo.framework.ctrlusu.integration.api.impl;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.ctrlusu.integration.api.ICarregaModulosData;
import br.com.eldavo.framework.ctrlusu.util.ModulosDataStatic;
import br.com.eldavo.framework.exception.SistemaException;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Document;

public class CarregaModulosDataDefaultImpl implements ICarregaModulosData {

    @Override
    public String getModulosData() {
        String retorno = null;
        // Calling equalsIgnoreCase on the literal means a missing parameter (null) gives false, so
        // the file is read.
        Boolean isWarDeployed = "WAR".equalsIgnoreCase(Config.getInstance().buscarParametro("ctrlusu.deploy.type"));
        if(isWarDeployed) {
            if(Validator.isBlankOrNull(ModulosDataStatic.MODULOS_DATA)) {
                retorno = lerArquivoDefaultModulosData();
            } else {
                retorno = ModulosDataStatic.MODULOS_DATA;
            }
        } else {
            // Non-WAR deploys ignore the static value and read the resource again on every call.
            retorno = lerArquivoDefaultModulosData();
        }
        
        return retorno;
    }
    
    private String lerArquivoDefaultModulosData() {
        InputStream inputStream = FileUtil.loadResourceStream("modulos-data.xml");
        String retorno = null;
        
        try {
            
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // Entidades externas nao sao resolvidas ao ler o arquivo
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            documentBuilderFactory.setExpandEntityReferences(false);
            Document doc = documentBuilderFactory.newDocumentBuilder().parse(inputStream);
            // A document with no encoding declaration, such as one starting with <?xml
            // version="1.0"?>, gives a blank encoding and falls back to UTF-8.
            String encoding = Validator.isBlankOrNull(doc.getXmlEncoding()) ? "UTF-8" : doc.getXmlEncoding();
            // O arquivo e lido novamente para obter o conteudo com o encoding declarado
            inputStream = FileUtil.loadResourceStream("modulos-data.xml");
            try {
                retorno = IOUtils.toString(inputStream, encoding);
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
            inputStream = null;

        } catch (Exception e) {
            // Any failure, whether parsing, I/O or a null resource stream rejected by the parser,
            // surfaces as an unchecked SistemaException that carries the cause.
            throw new SistemaException("Erro ao ler o arquivo modulos-data.xml", e);
        } 
        
        return retorno;
    }

}

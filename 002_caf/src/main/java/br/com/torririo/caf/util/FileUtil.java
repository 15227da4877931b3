package br.com.torririo.caf.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.MimetypesFileTypeMap;
import javax.servlet.http.HttpServletResponse;

/**
 * Conjunto de metodos uteis para trabalho com arquivos.
 */
public class FileUtil {

    /**
     * Le todo o conteudo de um arquivo.
     * @param file Arquivo a ser lido.
     * @return Conteudo do arquivo.
     * @throws IOException Problemas ao ler o arquivo.
     */
    public static byte[] read(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        InputStream input = new FileInputStream(file);
        try {
            int offset = 0, read;
            while (offset < data.length && (read = input.read(data, offset, data.length - offset)) != -1)
                offset += read;
        } finally {
            input.close();
        }
        return data;
    }

    /**
     * Grava o conteudo em um arquivo, criando os diretorios que faltarem.
     * @param file Arquivo de destino.
     * @param data Conteudo a ser gravado.
     * @throws IOException Problemas ao gravar o arquivo.
     */
    public static void store(File file, byte[] data) throws IOException {
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        OutputStream output = new FileOutputStream(file);
        try {
            output.write(data);
        } finally {
            output.close();
        }
    }

    /**
     * @return Tipo MIME do arquivo, pela sua extensao.
     */
    public static String getContentType(File file) {
        return MimetypesFileTypeMap.getDefaultFileTypeMap().getContentType(file);
    }

    /**
     * @return Caminho do arquivo relativo ao diretorio base, separado por '/'.
     */
    public static String getRelativePath(File baseDir, File file) {
        String base = baseDir.getAbsolutePath();
        return file.getAbsolutePath().substring(base.length() + 1).replace(File.separatorChar, '/');
    }

    /**
     * Envia o conteudo ao navegador como um arquivo a ser salvo.
     * @param filename Nome do arquivo para o navegador.
     * @param data Conteudo do arquivo.
     * @param response Resposta HTTP.
     * @throws IOException Problemas ao enviar o arquivo.
     */
    public static void download(String filename, byte[] data, HttpServletResponse response)
    throws IOException {
        response.setContentType("application/octet-stream");
        response.setHeader("Content-Disposition", "attachment; filename=\"" + filename + "\"");
        response.setContentLength(data.length);
        OutputStream output = response.getOutputStream();
        output.write(data);
        output.flush();
    }
}

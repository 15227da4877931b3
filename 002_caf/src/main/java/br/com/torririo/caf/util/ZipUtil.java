package br.com.torririo.caf.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Conjunto de metodos uteis para trabalho com arquivos ZIP.
 */
public class ZipUtil {

    /**
     * Compacta todo o conteudo de um diretorio especificado.
     * @param dirName Nome do diretorio a ser compactado.
     * @param outputStream Stream de saida onde sera armazenado o arquivo compactado.
     * @throws IOException Problemas ao compactar arquivo.
     */
    public static void zip(String dirName, OutputStream outputStream) throws IOException {
        // No file reference is passed, so nothing is deleted on failure. The caller's stream is
        // closed both on success, through the zip stream's close, and on failure.
        zip(dirName, outputStream, null);
    }
    
    /**
     * Compacta todo o conteudo de um diretorio especificado.
     * @param dirName Nome do diretorio a ser compactado.
     * @param fileName Nome do arquivo de saida a ser compactado.
     * @throws IOException Problemas ao compactar arquivo.
     */
    public static void zip(String dirName, String fileName) throws IOException {
    	File zipFile = new File(fileName);
    	// Parent directories are created so the FileOutputStream can open. zipFile is passed on so
    	// a partly written archive can be deleted on failure.
    	if (zipFile.getParentFile() != null) zipFile.getParentFile().mkdirs();
    	FileOutputStream output = new FileOutputStream(zipFile);
    	BufferedOutputStream bufferedOutput = new BufferedOutputStream(output);
    	try {
    		zip(dirName, bufferedOutput, zipFile);
    	} catch (RuntimeException re) {
    		try {
    			output.close();
    		} catch (IOException ioe) {
    			// Nao pode fazer nada
    		}
    		zipFile.delete();
    		throw re;
    	}
    }
    
    /**
     * Compacta todo o conteudo de um diretorio especificado.
     * @param dirName Nome do diretorio a ser compactado.
     * @param outputStream Stream de saida onde sera armazenado o arquivo compactado.
     * @param zipFile Referencia para o arquivo de saida a ser compactado.
     * @throws IOException Problemas ao compactar arquivo.
     */
    private static void zip(String dirName, OutputStream outputStream, File zipFile) throws IOException {
        File dir = new File(dirName);
        if (!dir.isDirectory())
            throw new RuntimeException("Diretorio especificado invalido: " + dirName);
        // An empty directory is rejected instead of producing an archive with no entries.
        if (dir.list().length == 0)
            throw new RuntimeException("Nenhum arquivo no diretorio especificado: " + dirName);
        ZipOutputStream zipOutput = new ZipOutputStream(outputStream);
        // With DEFLATED, entries need no size or CRC set in advance, which STORED would require.
        zipOutput.setMethod(ZipOutputStream.DEFLATED);
        try {
            addZipEntries(zipOutput, dir, dir);
            // close() writes the end of the archive and also closes outputStream. Without it the
            // archive is incomplete.
            zipOutput.close();
        } catch (IOException ioe) {
        	// On failure the output is closed and the partial file removed before the original
        	// exception is rethrown.
        	try {
        		if (outputStream != null) outputStream.close();
        		if (zipFile != null) zipFile.delete();
        	} catch (IOException ioe2) {
        		// Nao pode fazer nada
        	}
        	throw ioe;
        }
    }
    
    /**
     * Descompacta o conteudo de um arquivo compactado.
     * @param dirName Nome do diretorio de destino onde serao descompactados os arquivos.
     * @param fileName Nome do arquivo compactado.
     * @throws IOException Problemas ao descompactar arquivo.
     */
    public static void unzip(String dirName, String fileName)
    throws IOException {
        File file = new File(fileName);
        if (!file.exists()) {
            throw new RuntimeException("Arquivo especificado invalido: " + fileName);
        }

        ZipFile zipfile = new ZipFile(file);
        try {
            BufferedInputStream input = null;
            ZipEntry zipEntry = null;
            File outFile = null;
            byte[] data = null;
            // The trailing separator keeps a sibling directory sharing the prefix, such as "out2"
            // next to "out", from passing the check below. An entry that resolves to the
            // destination directory itself also fails it.
            String destPath = new File(dirName).getCanonicalPath() + File.separator;
            Enumeration enumVar = zipfile.entries();
            while (enumVar.hasMoreElements()) {
                zipEntry = (ZipEntry) enumVar.nextElement();
                // Each entry is read fully into memory before it is stored, so entry size is
                // bounded by available heap.
                input = new BufferedInputStream(zipfile.getInputStream(zipEntry));
                try {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] chunk = new byte[8192];
                    int read;
                    while ((read = input.read(chunk)) != -1) buffer.write(chunk, 0, read);
                    data = buffer.toByteArray();
                } finally {
                    input.close();
                }
                
                // Entries are checked and written one at a time in archive order. An entry
                // rejected by the check stops the extraction, and earlier entries are already
                // stored.
                outFile = new File(dirName + File.separator + zipEntry.getName());
                // Impede que entradas do arquivo sejam gravadas fora do diretorio de destino
                if (!outFile.getCanonicalPath().startsWith(destPath))
                    throw new IOException("Entrada fora do diretorio de destino: " + zipEntry.getName());
                FileUtil.store(outFile, data);
            }
        } finally {
            if (zipfile != null) zipfile.close();
        }
    }
    
    /**
     * Adiciona dados de acordo com o diretorio informado, para ser compactado.
     * @param zipOutput Stream para saida do arquivo compactado.
     * @param baseDir Diretorio base para compactacao.
     * @param dir Diretorio a ser adicionado no arquivo compactado.
     * @throws IOException Problemas ao compactar arquivo.
     */
    private static void addZipEntries(ZipOutputStream zipOutput, File baseDir, File dir)
    throws IOException {
        byte[] data = null;
        ZipEntry zipEntry = null;
        File file = null;
        
        // Subdirectories only recurse and get no entry of their own, so empty subdirectories are
        // absent from the archive. baseDir stays fixed through the recursion, so entry names are
        // built relative to the top directory. File.list guarantees no order.
        String[] files = dir.list();
        for (int i = 0; i < files.length; i++) {
            file = new File(dir.getAbsolutePath() + File.separator + files[i]);
            if (file.isDirectory()) {
                addZipEntries(zipOutput, baseDir, file);
            } else {
                // Each file is read whole into memory before it is written to its entry.
                data = FileUtil.read(file);
                zipEntry = new ZipEntry(FileUtil.getRelativePath(baseDir, file));
                zipOutput.putNextEntry(zipEntry);
                zipOutput.write(data);
                zipOutput.closeEntry();
            }
        }
    }
}

package br.com.torririo.caf.task;

import java.util.Map;

/**
 * Interface que define uma tarefa que serah executada pelo {@link TaskManager}
 *
 */
public interface Task {
    /**
     * Executa uma tarefa
     *
     * @param params Mapa usado internamente para o gerenciamento da tarefa
     *
     * @throws Exception Caso ocorra alguma exce&ccedil;&atilde;o
     */
    public void execute(Map params)
        throws Exception;

    /**
     * Trata uma exce&ccedil;&atilde;o quando uma tarefa gerar uma exce&ccedil;&atilde;o
     *
     * @param exce    A exece&ccedil;&atilde;o ocorrida
     * @param _params Mapa usado internamente para o gerenciamento da tarefa
     */
    public void onException(Exception exce, Map _params);
}

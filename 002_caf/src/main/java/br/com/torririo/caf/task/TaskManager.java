package br.com.torririo.caf.task;

import java.util.Map;

/**
 * Interface que define um gerenciador de tarefas assincronas
 *
 */
public interface TaskManager {

    /**
     * Executa uma tarefa
     *
     * @param parameters Mapa usado internamente para o gerenciamento da tarefa
     */
    public void executeTask(Map parameters);

    /**
     * Obtem a tarefa referente ao gerenciador
     *
     * @return Uma tarefa ( {@link Task} )
     */
    public Task getTask();
}

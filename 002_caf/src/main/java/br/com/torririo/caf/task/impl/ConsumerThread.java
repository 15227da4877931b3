package br.com.torririo.caf.task.impl;

import br.com.torririo.caf.task.Task;

import java.util.Map;

/**
 * <p>Classe que define uma consumidora de tarefas.
 * <p>
 *
 */
public class ConsumerThread extends Thread {

    /**
     * This counter is shared by all consumers, so ids run 1, 2, 3 across every manager.
     */
    private static int _count = 0;
    private int id;
    private Task _task;
    private ListTask _listTask;

    /**
     * Construtor padrao
     *
     * @param task     Tarefa
     * @param listTask Lista de tarefas a serem executadas
     */
    public ConsumerThread(Task task, ListTask listTask){
        _task = task;
        _listTask = listTask;
        id = ++_count;
    }

    /**
     * Consome continuamente os parametros da lista de tarefas e executa a tarefa com cada um deles
     */
    public void run() {
        // The loop never ends. A null returned after a wakeup is skipped. An exception goes to
        // onException with the same params, and the thread keeps consuming.
        while (true) {
            Map params = _listTask.getTaskParameters();

            if (params != null) {
                try {
                    _task.execute(params);
                } catch (Exception e) {
                    _task.onException(e, params);
                }
            }
        }
    }

    /**
     * Obtem a informacao textual da instancia da classe
     *
     * @return String - A informacao textual {@link String}
     */
    public String toString() {
        return "ConsumerThread: " + String.valueOf(id);
    }
}

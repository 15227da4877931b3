package br.com.torririo.caf.task.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>Classe representaca uma lista de tarefas. Esta eh utilizada pelo consumidores de tarefas ( {@link
 * br.com.torririo.caf.task.Task} ) atarves do metodo {@link #getTaskParameters()} para obter uma nova tarefa.
 * <p>
 *
 */
public class ListTask {
    /**
     * Items are appended at the end and removed from index 0, so order is FIFO.
     */
    private List _listTask = new ArrayList();

    /**
     * Adiciona uma na lista de tarefas
     *
     * @param map Tarefa a ser inserida
     */
    public synchronized void addTaskParameters(Map map) {
	  _listTask.add(map);
      // Each added item wakes at most one waiting consumer.
      notify(); // Notify any waiting consumer.
    }

    /**
     * Obtem uma tarefa da lista de tarefas
     *
     * @return Map - Uma tarefa {@link Map}
     */
    public synchronized Map getTaskParameters() {
        Map params = null;

        // The wait happens only once, and interrupts are swallowed. The list can still be empty
        // afterwards, in which case null is returned.
        if (_listTask.isEmpty()) {
            try {
                wait();
            } catch (InterruptedException ie) {
            } catch (IllegalMonitorStateException ex) {
            }
        }

        if (_listTask.size() > 0) { // Make sure there are items
            params = (Map) _listTask.remove(0); // Get the first one
        }

        return params;
    }
}

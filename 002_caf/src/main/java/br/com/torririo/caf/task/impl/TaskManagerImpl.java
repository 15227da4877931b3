package br.com.torririo.caf.task.impl;

import br.com.torririo.caf.task.Task;
import br.com.torririo.caf.task.TaskManager;

import java.util.Map;

/**
 * <p>Implementacao do gerenciador de tarefas definido na interface {@link TaskManager}
 * <p>
 *
 */
public class TaskManagerImpl implements TaskManager {

    private ConsumerThread[] _consumerThread; // Array of consumedThread objects
    private Task _task = null;
    private ListTask _listTask;
    /**
     * This is the consumer count used when none is given.
     */
    private static int _defaultNumber = 5;

    /**
     * Construtor padrao da classe que possui o numero padrao de consumidores
     * @param task Tarefa a ser gerenciada
     */
    public TaskManagerImpl(Task task){
        this(task, _defaultNumber);
    }

    /**
     * Construtor padrao da classe
     * @param task Tarefa a ser gerenciada
     * @param nConsumers Numero de Consumidores de tarefas que o gerenciador possuira
     */
    public TaskManagerImpl(Task task, int nConsumers){
        _task = task;
        _listTask = new ListTask();
        // With nConsumers 0, no thread exists and queued parameters never run. A negative value
        // throws when the array is created.
        _consumerThread = new ConsumerThread[nConsumers];

        for (int i=0; i<nConsumers; i++) {
          _consumerThread[i] = new ConsumerThread(task, _listTask);
          // The threads start inside the constructor and share one queue and one task instance.
          // execute() can therefore run concurrently on up to nConsumers threads.
          _consumerThread[i].start();
        }
    }

    /**
     * Adiciona uma nova tarefa a lista de tarefas
     * @param parameters Parametros da tarefa a ser executada
     */
    public void executeTask(Map parameters) {
        // This returns at once; the task runs later on a consumer thread.
        _listTask.addTaskParameters(parameters);
    }

    /**
     * Obtem a tarefa referente ao gerenciador
     *
     * @return Task - A tarefa de interesse {@link Task}
     */
    public Task getTask() {
        return _task;
    }
}

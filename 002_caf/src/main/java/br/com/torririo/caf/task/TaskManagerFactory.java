package br.com.torririo.caf.task;

import br.com.torririo.caf.task.impl.TaskManagerImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Fabrica para a obter a implementaca do gerenciador que o {@link TaskManager} define
 *
 */
public class TaskManagerFactory {
    private static TaskManagerFactory _instance = null;
    /**
     * This map is keyed by the task's class name, with one TaskManager per task class.
     */
    private Map _mapTasks = new HashMap();

    /**
     * Construtor privado para evitar instanciacao externa da classe
     */
    private TaskManagerFactory(){
    }

    /**
     * Obtem uma abstracao ( {@link TaskManagerFactory} ).
     *
     * @return <code>TaskManagerFactory</code>
     */
    public static synchronized TaskManagerFactory getInstance() {
        // The instance is created on the first call and reused afterwards.
        if (_instance == null) {
            _instance = new TaskManagerFactory();
        }

        return _instance;
    }

    /**
     * Obtem uma abstrazao do gerenciador de tarefas apartir da tarefa passada como parametro
     *
     * @param task Tarefa que deve ser gerenciada
     *
     * @return <code>TaskManager</code>
     */
    public synchronized TaskManager getTaskManager(Task task) {
        // A later task of the same class gets the manager built around the first instance. Its
        // parameters are then executed by that first instance, not by the task passed here.
        TaskManager tm = (TaskManager) _mapTasks.get(task.getClass().getName());

        if (tm == null) {
            tm = new TaskManagerImpl(task);
            _mapTasks.put(task.getClass().getName(), tm);
        }

        return tm;
    }

    /**
     * Obtem uma abstrazao do gerenciador de tarefas apartir da tarefa passada como parametro
     *
     * @param task       Tarefa que deve ser gerenciada
     * @param nConsumers Nomero de threads para consumir as tarefas
     *
     * @return <code>TaskManager</code>
     */
    public synchronized TaskManager getTaskManager(Task task, int nConsumers) {
        // nConsumers takes effect only when no manager exists yet for this class. Otherwise it is
        // ignored.
        TaskManager tm = (TaskManager) _mapTasks.get(task.getClass().getName());

        if (tm == null) {
            tm = new TaskManagerImpl(task, nConsumers);
            _mapTasks.put(task.getClass().getName(), tm);
        }

        return tm;
    }
}

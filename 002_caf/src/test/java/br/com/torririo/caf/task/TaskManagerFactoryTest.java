/*
 * Gets a TaskManager with two consumer threads from TaskManagerFactory and queues four parameter
 * maps. The last map makes the task throw so that onException handles it. A latch of four and a
 * synchronized set collect "t1", "t2", "t3" and "erro", which shows that every task ran once, by
 * execute or by onException.
 */
package br.com.torririo.caf.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.com.torririo.caf.task.impl.ConsumerThread;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The TaskManager from TaskManagerFactory runs each queued task on its consumer threads and
 * hands a failing one to onException.
 */
public class TaskManagerFactoryTest {

	@Test
	public void consumersRunTasks() throws Exception {
		final CountDownLatch done = new CountDownLatch(4);
		final Set executed = Collections.synchronizedSet(new HashSet());
		Task task = new Task() {
			public void execute(Map params) throws Exception {
				// Only calls made on a ConsumerThread count. A call on any other thread returns at
				// once and cannot release the latch, so a pass proves the consumer threads did the
				// work.
				if (!(Thread.currentThread() instanceof ConsumerThread)) {
					return;
				}
				if (params.containsKey("falha")) {
					throw new Exception("falha");
				}
				executed.add(params.get("n"));
				done.countDown();
			}

			// It records the "falha" value and counts down, so a failed task is accounted for just
			// as a successful one is.
			public void onException(Exception exce, Map params) {
				executed.add(params.get("falha"));
				done.countDown();
			}
		};
		TaskManager manager = TaskManagerFactory.getInstance().getTaskManager(task, 2);
		// Asking again with the same task, without a thread count, must return the manager created
		// above.
		assertSame(manager, TaskManagerFactory.getInstance().getTaskManager(task));
		for (int i = 1; i <= 3; i++) {
			Map params = new HashMap();
			params.put("n", "t" + i);
			manager.executeTask(params);
		}
		Map params = new HashMap();
		params.put("falha", "erro");
		manager.executeTask(params);
		// Four count-downs are needed: three from successful executions and one from onException.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals(new HashSet(Arrays.asList("t1", "t2", "t3", "erro")), executed);
	}
}

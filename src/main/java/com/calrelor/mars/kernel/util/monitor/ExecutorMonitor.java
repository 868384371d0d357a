/*
 * Process-wide monitor that logs, once a minute, the active thread count and queue size of each
 * registered thread pool. The holder class builds the singleton on the first getInstance call, and
 * its constructor starts the scheduler, so logging begins a minute after that call. Pools are kept
 * in a concurrent map keyed by the pool object, so they may be registered from any thread while
 * the logging task reads the map.
 */
package com.calrelor.mars.kernel.util.monitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*************************************************
* Description: <br>
*    单例，定时记录已登记线程池的负载<br>
*************************************************/
public final class ExecutorMonitor {

	private static final Logger logger = LoggerFactory.getLogger(ExecutorMonitor.class);

	private static final int intervalSeconds = 60;

	public static ExecutorMonitor getInstance() {
		return InstanceHolder.instance;
	}

	private static final class InstanceHolder {
		public static final ExecutorMonitor instance = new ExecutorMonitor();
	}

	private Map<ThreadPoolExecutor, String> executors = new ConcurrentHashMap<ThreadPoolExecutor, String>();

	private ExecutorMonitor() {
		// Daemon thread, so the scheduler does not keep the JVM alive.
		ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "executor-monitor");
				t.setDaemon(true);
				return t;
			}
		});
		// First run after 60 s, then every 60 s; a pool registered or removed during a run may or
		// may not be logged in that run.
		scheduler.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				for(Map.Entry<ThreadPoolExecutor, String> e : executors.entrySet()) {
					logger.info("executor {}: active = {}, queued = {}", e.getValue(),
							e.getKey().getActiveCount(), e.getKey().getQueue().size());
				}
			}
		}, intervalSeconds, intervalSeconds, TimeUnit.SECONDS);
	}

	/**
	 * Registering the same pool again replaces its name.
	 */
	public void regist(String name, ThreadPoolExecutor executor) {
		executors.put(executor, name);
	}

	public void unregist(ThreadPoolExecutor executor) {
		executors.remove(executor);
	}

	public boolean isRegisted(ThreadPoolExecutor executor) {
		return executors.containsKey(executor);
	}
}

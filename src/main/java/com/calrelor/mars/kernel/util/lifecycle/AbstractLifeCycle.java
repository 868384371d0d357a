package com.calrelor.mars.kernel.util.lifecycle;

/*************************************************
* Description: <br>
*    生命周期基类：start/stop只执行一次doStart/doStop<br>
*************************************************/
public abstract class AbstractLifeCycle implements LifeCycle {

	private static final long defaultStopTimeout = 10 * 1000;

	private volatile boolean running = false;

	/**
	 * Running is set before doStart, so work started from inside doStart is accepted. A failed
	 * doStart leaves the object stopped.
	 */
	@Override
	public synchronized void start() throws Exception {
		if(running) {
			return;
		}
		running = true;
		try {
			doStart();
		} catch (Exception e) {
			running = false;
			throw e;
		}
	}

	/**
	 * Running is cleared before doStop, so no new work is accepted while stopping.
	 */
	@Override
	public synchronized void stop() throws Exception {
		if(!running) {
			return;
		}
		running = false;
		doStop();
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	/**
	 * Milliseconds that doStop may wait for work in progress.
	 */
	public long getStopTimeout() {
		return defaultStopTimeout;
	}

	protected void doStart() throws Exception {
	}

	protected void doStop() throws Exception {
	}
}

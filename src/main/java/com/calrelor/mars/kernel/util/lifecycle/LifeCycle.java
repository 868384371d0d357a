/*
 * Start, stop and running-state contract for components with a lifecycle.
 */
package com.calrelor.mars.kernel.util.lifecycle;

public interface LifeCycle {

	public void start() throws Exception;

	public void stop() throws Exception;

	public boolean isRunning();
}

/*
 * Lifecycle base for senders that keeps state listeners and passes each state change to them in
 * the order they were added.
 */
package com.calrelor.mars.kernel.core.sender;

import com.calrelor.mars.kernel.util.lifecycle.AbstractLifeCycle;
import com.calrelor.mars.kernel.util.listener.ListenerProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/*************************************************
* Description: <br>
*    持有sender状态监听器，并在状态变化时通知它们<br>
*************************************************/
public abstract class SenderStateListenerProvider extends AbstractLifeCycle implements ListenerProvider<SenderStateListener> {

	/**
	 * Copy-on-write, so notifyState can loop while other threads add or remove listeners; a loop
	 * sees the list as it was when it began.
	 */
	private List<SenderStateListener> listeners = new CopyOnWriteArrayList<SenderStateListener>();

	@Override
	public void addListener(SenderStateListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(SenderStateListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Calls the listeners one by one on the caller's thread; an exception from one stops the rest
	 * from being told.
	 */
	protected void notifyState(SenderState state) {
		for(SenderStateListener listener : listeners) {
			listener.stateChanged(state);
		}
	}
}

/*
 * Registration contract for listeners of type T: add and remove.
 */
package com.calrelor.mars.kernel.util.listener;

public interface ListenerProvider<T> {

	public void addListener(T listener);

	public void removeListener(T listener);
}

package com.calrelor.mars.kernel.util;

/*************************************************
* Description: <br>
*    计时器，记录创建时刻<br>
*************************************************/
public class Timer {

	private final long start = System.currentTimeMillis();

	/**
	 * Milliseconds since this timer was created.
	 */
	public long cost() {
		return System.currentTimeMillis() - start;
	}
}

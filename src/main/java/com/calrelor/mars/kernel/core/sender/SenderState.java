/*
 * The two states a sender reports to its state listeners.
 */
package com.calrelor.mars.kernel.core.sender;

public enum SenderState {

	available,

	unavailable
}

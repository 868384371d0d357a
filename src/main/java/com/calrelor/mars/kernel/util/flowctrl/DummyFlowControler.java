package com.calrelor.mars.kernel.util.flowctrl;

/**
 * Never blocks: no flow control.
 */
public class DummyFlowControler implements FlowControler {

	@Override
	public void control(int flowNumber) throws InterruptedException {
	}
}

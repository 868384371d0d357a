/*
 * Base for senders that take requests without blocking by queueing them on a fixed-size thread
 * pool, whose workers apply flow control and then call the subclass's requestAsync. doStart builds
 * the pool unless a live one was injected, falls back to a pass-through flow controller, registers
 * the pool and the sender, and reports availability; doStop withdraws them and drains the pool.
 * The size settings only matter if changed before start.
 */
package com.calrelor.mars.kernel.core.sender;

import com.calrelor.mars.kernel.core.fault.Err;
import com.calrelor.mars.kernel.core.fault.Fault;
import com.calrelor.mars.kernel.core.message.Request;
import com.calrelor.mars.kernel.util.Timer;
import com.calrelor.mars.kernel.util.config.ConfigUtils;
import com.calrelor.mars.kernel.util.flowctrl.DummyFlowControler;
import com.calrelor.mars.kernel.util.flowctrl.FlowControler;
import com.calrelor.mars.kernel.util.monitor.ExecutorMonitor;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractSender extends SenderStateListenerProvider implements Sender {

	
	private static final Logger logger = LoggerFactory.getLogger(AbstractSender.class);
	
	private String name;
	
	private ThreadPoolExecutor threadPool;
	
	private FlowControler flowControler;
	
	/**
	 * Used as both the core and the maximum size, so the pool never grows past this many threads.
	 */
	private int threadPoolCoreSize = ConfigUtils.getInt("thread_pool_core_size", 2);
	
	/**
	 * Capacity of the pool's bounded queue: with the defaults, 2 running plus 4096 waiting tasks
	 * fit, and the 4099th concurrent request is rejected.
	 */
	private int threadPoolQueueLimit = ConfigUtils.getInt("thread_pool_queue_limit", 4096);
	
	public AbstractSender(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}
	
	public void setThreadPoolCoreSize(int threadPoolCoreSize) {
		this.threadPoolCoreSize = threadPoolCoreSize;
	}

	public void setThreadPoolQueueLimit(int threadPoolQueueLimit) {
		this.threadPoolQueueLimit = threadPoolQueueLimit;
	}

	@Override
	public void request(Request request) throws Fault {
		if(!isRunning()) {
			throw Err.IllegalState.makeFault();
		}
		// NoopListener means the outcome of the asynchronous send is not reported to this caller;
		// only a refusal surfaces, as a thrown Fault.
		Runnable r = newSenderTask(request, RequestListener.NoopListener);
		// A pool built in doStart keeps the default abort policy, so when all threads are busy and
		// the queue is full, execute throws and the request becomes SystemBusy instead of
		// blocking.
		try {
			threadPool.execute(r);
		} catch (RejectedExecutionException e) {
			// 队列满了，放弃请求
			throw Err.SystemBusy.makeFault();
		}
	}

	@Override
	public void request(final Request request, RequestListener requestListener) {
		if(!isRunning()) {
			requestListener.requestException(request, Err.IllegalState.makeFault());
			return;
		}
		Runnable r = newSenderTask(request, requestListener);
		// Same path as above, but every failure, including not running, goes to the listener
		// instead of being thrown.
		try {
			threadPool.execute(r);
		} catch (RejectedExecutionException e) {
			// 队列满了，放弃请求
			requestListener.requestException(request, Err.SystemBusy.makeFault());
		}
	}
	
	@Override
	protected void doStart() throws Exception {
		super.doStart();
		if(flowControler == null) {
			flowControler = new DummyFlowControler();
		}
		// A pool left shut down by an earlier stop is replaced, so a stopped sender can start
		// again.
		if(threadPool == null || threadPool.isShutdown()) {
			threadPool = new ThreadPoolExecutor(threadPoolCoreSize, threadPoolCoreSize, 0, TimeUnit.SECONDS,
					new ArrayBlockingQueue<Runnable>(threadPoolQueueLimit));
		}
		threadPool.prestartAllCoreThreads();
		ExecutorMonitor.getInstance().regist(name, threadPool);
		DelegateSenderService.getInstance().regist(this);
		if(isAvailable()) {
			notifyState(SenderState.available);
		}
	}

	@Override
	protected void doStop() throws Exception {
		Timer t = new Timer();
		notifyState(SenderState.unavailable);
		DelegateSenderService.getInstance().unregist(this);
		if(threadPool != null) {
			ExecutorMonitor.getInstance().unregist(threadPool);
			threadPool.shutdown();
			// Half of getStopTimeout() goes to a graceful drain, e.g. 10000 ms gives 5000 ms;
			// tasks still queued after that are removed by shutdownNow and never run, and the
			// warning counts them.
			threadPool.awaitTermination(getStopTimeout()/2, TimeUnit.MILLISECONDS);
			if(!threadPool.isTerminated()) {
				List<Runnable> list = threadPool.shutdownNow();
				if(list != null && list.size() > 0) {
					logger.warn("threadPool {} stopped, {} request maybe discard", name, list.size());
				}
				else {
					logger.info("threadPool {} stopped safely", name);
				}
			}
			else {
				logger.info("threadPool {} stopped safely", name);
			}
		}
		super.doStop();
		logger.info("sender {} stopped, cost {} ms", name, t.cost());
	}

	protected abstract void requestAsync(Request request, RequestListener requestListener);
	
	protected Runnable newSenderTask(Request request, RequestListener requestListener) {
		return new DefaultSenderTask(request, requestListener);
	}
	
	private class DefaultSenderTask implements Runnable {
		
		private Request request;
		private RequestListener listener;
		
		public DefaultSenderTask(Request request, RequestListener listener) {
			this.request = request;
			this.listener = listener;
		}

		@Override
		public void run() {
			// Checked again on the worker, because the sender may stop while the task waits in the
			// queue.
			try {
				if(isRunning()) {
					// An interrupt, such as shutdownNow sends to busy workers, is reported as
					// IllegalState; any other throwable from flow control or requestAsync becomes
					// InternalError carrying the cause.
					flowControler.control(request.getFlowNumber());
					requestAsync(request, listener);
				}
				else {
					listener.requestException(request, Err.IllegalState.makeFault());
				}
			}
			catch (InterruptedException e) {
				listener.requestException(request, Err.IllegalState.makeFault());
			}
			catch(Throwable t) {
				logger.error("what's wrong?", t);
				listener.requestException(request, Err.InternalError.makeFault(t));
			}
		}
		
	}

	public ThreadPoolExecutor getThreadPool() {
		return threadPool;
	}

	public void setThreadPool(ThreadPoolExecutor threadPool) {
		if(isRunning()) {
			throw new IllegalStateException("can not set threadpool after sender started");
		}
		this.threadPool = threadPool;
	}

	public FlowControler getFlowControler() {
		return flowControler;
	}

	public void setFlowControler(FlowControler flowControler) {
		this.flowControler = flowControler;
	}


}

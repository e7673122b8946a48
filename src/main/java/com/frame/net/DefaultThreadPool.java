package com.frame.net;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs requests off the main thread: a fixed pool of a few threads over a queue that
 * RequestManager can empty.
 */
public class DefaultThreadPool {
	private static final int POOL_SIZE = 4;
	private static DefaultThreadPool instance;

	private final ThreadPoolExecutor executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 0L,
			TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

	public static synchronized DefaultThreadPool getInstance() {
		if (instance == null)
			instance = new DefaultThreadPool();
		return instance;
	}

	public void execute(Runnable r) {
		executor.execute(r);
	}

	/** Drops the tasks still waiting; running ones finish. */
	public void removeAllTask() {
		executor.getQueue().clear();
	}
}

/*
 * Shares one fixed pool of three threads. Tasks beyond three wait in the pool's unbounded queue,
 * and nothing here ever shuts the pool down.
 */
package com.cyvirix.kzhuobusiness.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the app's background jobs on a small thread pool. */
public class TaskExecutor {

	private static final TaskExecutor instance = new TaskExecutor();
	private final ExecutorService pool = Executors.newFixedThreadPool(3);

	public static TaskExecutor getInstance() {
		return instance;
	}

	public void execute(Runnable task) {
		pool.execute(task);
	}
}

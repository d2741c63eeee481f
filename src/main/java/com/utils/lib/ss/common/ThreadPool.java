/*
 * Shared cached thread pool: each task runs on an idle pooled thread, or on a new one.
 */
package com.utils.lib.ss.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 公共线程池
 */
public class ThreadPool {

	private static final ExecutorService executorService = Executors.newCachedThreadPool();

	public static void add(Runnable runnable) {
		executorService.execute(runnable);
	}
}

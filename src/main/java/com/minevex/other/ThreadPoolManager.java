/*
 * Keeps one ThreadPoolExecutor per id, created on first use and reused for every later execute
 * with that id.
 */
package com.minevex.other;

import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

	private static int corePoolSize = 3;// 核心线程数量
	private static int maxPoolSize = 100;// 最大线程数，workQueue填满后会增开线程，直到此上限
	private static int keepAliveSeconds = 10000;// 当线程数大于核心时，多余的空闲 线程存活的最长时间

	private static HashMap<String, ThreadPoolExecutor> executors=new HashMap<String, ThreadPoolExecutor>();

	private ThreadPoolManager() {

	}

	private static ThreadPoolExecutor getExecutor(String threadid) {
		ThreadPoolExecutor executor = executors.get(threadid);
		if (executor == null) {
			BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(
					10);// 等待队列最多容纳10个任务
			RejectedExecutionHandler handler = new RejectHandler();
			// With 3 core threads, a 10-slot queue and a ceiling of 100, and none finishing: tasks
			// 1 to 3 start core threads, 4 to 13 wait in the queue, later ones add threads up to
			// 100, and beyond that RejectHandler receives them. Because the unit is SECONDS, idle
			// extra threads live 10000 seconds.
			executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
					keepAliveSeconds, TimeUnit.SECONDS, workQueue, handler);
			executors.put(threadid, executor);
		}
		return executor;
	}

	public static void execute(String threadid,Runnable runnable){		
		getExecutor(threadid).execute(runnable);
	}

}

/*
 * Gives subclasses a way to run doInBackground off the main thread and receive its result in
 * onPostExecute on the main thread. Each call to execute is tracked by a tag in the running map
 * until it starts finishing, and cancel uses that map to stop it. All BaseTask instances share one
 * thread pool.
 */
package cn.bd.aide.lib.task;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

/**
 * Runs doInBackground on a worker thread and hands its result, with the call's tag, to
 * onPostExecute on the main thread.
 */
public abstract class BaseTask {

	/**
	 * Threads are created as needed and reused. Marking them as daemons means an idle or busy
	 * worker never keeps the process alive.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "BaseTask");
			thread.setDaemon(true);
			return thread;
		}
	});

	/**
	 * A tag passed to execute again replaces the earlier entry, so cancel then reaches only the
	 * latest call.
	 */
	private final Map<String, FutureTask<Void>> running = new ConcurrentHashMap<String, FutureTask<Void>>();

	public abstract Object doInBackground(Object... params);

	public void onPostExecute(Object result, String tag) {
	}

	/**
	 * Returns the tag that cancel takes; a null tag is replaced by a generated one.
	 */
	public String execute(String tag, final Object... params) {
		final String taskTag = tag != null ? tag : UUID.randomUUID().toString();
		FutureTask<Void> task = new FutureTask<Void>(new Runnable() {
			@Override
			public void run() {
				final Object result;
				try {
					result = doInBackground(params);
				} finally {
					// The entry is removed in finally, even when doInBackground throws. If
					// doInBackground does throw, FutureTask records the exception and
					// onPostExecute is not called.
					running.remove(taskTag);
				}
				// A new Handler on the main looper delivers onPostExecute on the main thread,
				// whichever worker ran the task.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result, taskTag);
					}
				});
			}
		}, null);
		// The task is registered before it is submitted, so its own removal can never come before
		// the put and leave a stale entry.
		running.put(taskTag, task);
		EXECUTOR.execute(task);

		return taskTag;
	}

	/**
	 * Stops the call if it has not started yet, and interrupts it if it has; a result it still
	 * produces is delivered.
	 */
	public void cancel(String tag) {
		FutureTask<Void> task = tag != null ? running.remove(tag) : null;
		if (task != null) {
			task.cancel(true);
		}
	}
}

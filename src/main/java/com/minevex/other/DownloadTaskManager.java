/*
 * Queues downloads by url and runs at most one at a time on its own thread, each writing into the
 * file getFile names for its url. Tasks keep their insertion order, and start picks the first
 * WAITING one. When a transfer ends, onTransferEnded clears running, reports the outcome and calls
 * start again, so the queue drains by itself. Pause and delete only set a state on the running
 * task; its loop notices the change and stops, and onTransferEnded finishes the work. Every change
 * is sent to DownloadReceiver's action as a broadcast carrying file_url and a type code.
 */
package com.minevex.other;

import android.content.Context;
import android.content.Intent;

import com.Alrevel.appdownload.DownloadReceiver;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Downloads files into the app's files dir, one at a time, and reports each step to
 * DownloadReceiver by broadcast.
 */
public class DownloadTaskManager {

	/**
	 * Task states are set under the lock by the public methods and read without the lock by the
	 * transfer loop.
	 */
	private static final int WAITING = 0;
	private static final int RUNNING = 1;
	private static final int PAUSED = 2;
	private static final int DELETED = 3;

	private static final int ERROR_STORAGE_FULL = 1;
	private static final int ERROR_NETWORK = 3;

	private Context context;
	private LinkedHashMap<String, Task> tasks = new LinkedHashMap<String, Task>();
	/**
	 * The one task with a live transfer thread, or null; start launches nothing while it is set.
	 */
	private Task running;

	public DownloadTaskManager(Context context) {
		this.context = context;
	}

	/**
	 * The file a download of url is written to.
	 */
	public static File getFile(Context context, String url) {
		// The name depends only on the url's hashCode, so the same url always maps to the same
		// file, which lets a paused download continue where it stopped.
		return new File(context.getFilesDir(), "minevex_" + Integer.toHexString(url.hashCode()) + ".apk");
	}

	public synchronized boolean hasTask(String url) {
		return tasks.containsKey(url);
	}

	public synchronized void addTask(String url, String name) {
		Task task = new Task(url, name);
		// A fresh add discards any partial file, so the download starts from byte 0 even if an
		// earlier transfer left data; put replaces any earlier task for the url.
		task.file.delete();
		// The task is reported as waiting when another transfer is running; addTask does not start
		// it, a later call to start does.
		task.waiting = running != null;
		tasks.put(url, task);
		Logger.i("DownloadTaskManager", "add " + name + " " + url);
		Intent intent = intent(url, 6);
		intent.putExtra("is_waiting", task.waiting);
		context.sendBroadcast(intent);
	}

	public synchronized void start() {
		if (running != null) {
			return;
		}
		for (Task task : tasks.values()) {
			// Only the first WAITING task in insertion order starts; paused tasks are skipped
			// until resume sets them back to WAITING.
			if (task.state == WAITING) {
				task.state = RUNNING;
				running = task;
				// A task that was announced as waiting gets a type 5 broadcast saying it no longer
				// waits.
				if (task.waiting) {
					task.waiting = false;
					Intent intent = intent(task.url, 5);
					intent.putExtra("is_waiting", false);
					context.sendBroadcast(intent);
				}
				new Thread(task, "download " + task.name).start();
				return;
			}
		}
	}

	public synchronized void stop() {
		// Pauses every task; the running one stops after its next buffer and reports its pause
		// then.
		for (String url : new ArrayList<String>(tasks.keySet())) {
			pause(url);
		}
	}

	public synchronized void pause(String url) {
		Task task = tasks.get(url);
		if (task == null || task.state == PAUSED) {
			return;
		}
		task.state = PAUSED;
		// A running transfer reports its pause once it has stopped.
		if (task != running) {
			sendPaused(task);
		}
	}

	public synchronized void resume(String url) {
		Task task = tasks.get(url);
		if (task == null || task.state != PAUSED) {
			return;
		}
		task.state = WAITING;
		// For the running task whose loop has not ended yet, the state change makes the loop
		// break. start then returns because running is still set, and onTransferEnded's start call
		// picks the task up again and continues with a Range request.
		task.waiting = running != null && running != task;
		Intent intent = intent(url, 5);
		intent.putExtra("is_waiting", task.waiting);
		context.sendBroadcast(intent);
		start();
	}

	public synchronized void delete(String url) {
		Task task = tasks.remove(url);
		if (task != null && task == running) {
			// The transfer removes the file and reports once it has stopped.
			task.state = DELETED;
			return;
		}
		// For a task that is not running, or an unknown url, the file is removed and type 4 is
		// reported right away.
		getFile(context, url).delete();
		context.sendBroadcast(intent(url, 4));
	}

	private synchronized void onTransferEnded(Task task, boolean complete, int error) {
		// Cleared first so that the start call at the end can launch the next task.
		running = null;
		if (task.state == DELETED) {
			task.file.delete();
			context.sendBroadcast(intent(task.url, 4));
		} else if (complete) {
			// Only completion removes the task; paused and failed tasks stay in the map so they
			// can be resumed.
			tasks.remove(task.url);
			Intent intent = intent(task.url, 1);
			// file_size is the number of bytes on disk after the transfer.
			intent.putExtra("file_size", task.file.length());
			context.sendBroadcast(intent);
		} else if (error != 0) {
			Intent intent = intent(task.url, 99);
			intent.putExtra("error_code", error);
			context.sendBroadcast(intent);
			// The partial file is kept, so the task can be resumed.
			task.state = PAUSED;
			sendPaused(task);
		} else if (task.state == PAUSED) {
			sendPaused(task);
		}
		// Runs for every outcome, so the next WAITING task starts, including one resumed while it
		// was still running.
		start();
	}

	private void sendPaused(Task task) {
		Intent intent = intent(task.url, 3);
		intent.putExtra("progress_progress", String.valueOf(task.progress));
		context.sendBroadcast(intent);
	}

	private Intent intent(String url, int type) {
		Intent intent = new Intent(DownloadReceiver.downloadAction);
		intent.putExtra("file_url", url);
		intent.putExtra("type", type);
		return intent;
	}

	private class Task implements Runnable {
		final String url;
		final String name;
		final File file;
		volatile int state = WAITING;
		// Reported as waiting and not yet as continued.
		boolean waiting;
		/**
		 * The last whole percent reported, from 0 to 100; it is also sent with pause broadcasts.
		 */
		int progress;

		Task(String url, String name) {
			this.url = url;
			this.name = name;
			this.file = getFile(context, url);
		}

		@Override
		public void run() {
			boolean complete = false;
			int error = 0;
			HttpURLConnection connection = null;
			InputStream in = null;
			OutputStream out = null;
			try {
				// Bytes already on disk from a paused transfer are requested as a Range
				// continuation.
				long done = file.length();
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(15000);
				if (done > 0) {
					connection.setRequestProperty("Range", "bytes=" + done + "-");
				}
				int code = connection.getResponseCode();
				// A 200 means the server sent the whole file, so the count restarts at 0 and the
				// file is overwritten below; a 206 continues after the existing bytes.
				if (code == HttpURLConnection.HTTP_OK) {
					done = 0;
				} else if (code != HttpURLConnection.HTTP_PARTIAL) {
					throw new IOException("HTTP " + code);
				}
				// -1 when the length is unknown; progress is then never reported.
				long length = connection.getContentLength();
				// Example: a 50 MB body with 40 MB usable stops with ERROR_STORAGE_FULL before
				// anything is written; the finally block still reports it.
				if (length > file.getParentFile().getUsableSpace()) {
					error = ERROR_STORAGE_FULL;
					return;
				}
				// Example: 4 MB on disk plus a 6 MB partial body gives a total of 10 MB, so
				// progress starts at 40%.
				long total = length < 0 ? -1 : done + length;
				in = connection.getInputStream();
				// Appends only when continuing; a full response truncates the file.
				out = new FileOutputStream(file, done > 0);
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					// Broadcasts only when the whole percent changes; for example, 5,242,880 of
					// 10,485,760 bytes gives 50, so there are at most about 101 broadcasts per
					// download.
					if (total > 0 && (int) (done * 100 / total) != progress) {
						progress = (int) (done * 100 / total);
						Intent intent = intent(url, 0);
						intent.putExtra("progress_progress", String.valueOf(progress));
						context.sendBroadcast(intent);
					}
					// Checked after each buffer, so a pause or delete takes effect within one
					// read; the chunk just read stays in the file.
					if (state != RUNNING) {
						break;
					}
				}
				// Only reading to the end of the stream counts as complete; a break leaves
				// complete false with no error.
				complete = n == -1;
			} catch (IOException e) {
				Logger.w("DownloadTaskManager", "download of " + url + " failed: " + e);
				error = ERROR_NETWORK;
			} finally {
				close(in);
				close(out);
				if (connection != null) {
					connection.disconnect();
				}
				// Runs on every path, including the early return for storage, so running is always
				// cleared and the next task can start.
				onTransferEnded(this, complete, error);
			}
		}
	}

	private static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				Logger.w("DownloadTaskManager", "close failed: " + e);
			}
		}
	}
}

/*
 * Worker pool in which addTask queues an ITask, wakes one waiting worker and starts or replaces
 * workers. getTask, waitThread and taskFinish are package-level calls against the shared queue.
 * The queue and taskNum are guarded by the tasks lock.
 */
package com.garrovia.sdmail.http;

import java.util.LinkedList;

/**
 * A pool of WorkThreads fed from one queue. getTask throws NullPointerException when the queue is
 * empty (the worker then waits) and IllegalStateException to end a worker.
 */
public class TaskManager extends ThreadGroup {

	private final LinkedList<ITask> tasks = new LinkedList<ITask>();
	private final WorkThread[] workers;
	private int threadName = 0;
	private int taskNum = 0;

	public TaskManager(String name, int size) {
		super(name);
		workers = new WorkThread[size];
	}

	public void addTask(ITask task) {
		synchronized (tasks) {
			tasks.add(task);
			taskNum++;
			// notify wakes one worker blocked in waitThread, which is enough because exactly one
			// task was added.
			tasks.notify();
		}
		// A task that threw in execute() ended its worker, so dead workers are replaced.
		synchronized (workers) {
			for (int i = 0; i < workers.length; i++) {
				// Workers start lazily on the first addTask, so with size 3 the first call starts
				// three daemon threads.
				if (workers[i] == null || !workers[i].isAlive()) {
					workers[i] = new WorkThread(this, threadName++);
					workers[i].setDaemon(true);
					workers[i].start();
				}
			}
		}
	}

	ITask getTask() {
		synchronized (tasks) {
			if (tasks.isEmpty()) {
				throw new NullPointerException("no task");
			}
			return tasks.removeFirst();
		}
	}

	void waitThread() {
		synchronized (tasks) {
			// A task added between getTask and this wait is seen here.
			while (tasks.isEmpty()) {
				try {
					tasks.wait();
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	void taskStart() {
	}

	void taskFinish() {
		synchronized (tasks) {
			taskNum--;
		}
	}

	/** Tasks queued or running. */
	public int getTaskNum() {
		synchronized (tasks) {
			return taskNum;
		}
	}

	boolean isThreadFinish() {
		return false;
	}
}

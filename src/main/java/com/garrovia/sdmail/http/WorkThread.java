/*
 * Worker loop for a TaskManager that runs each task between taskStart and taskFinish. It waits
 * when getTask throws NullPointerException, and it exits on IllegalStateException or when
 * isThreadFinish returns true.
 */
package com.garrovia.sdmail.http;

public class WorkThread extends Thread {
	private TaskManager mManager;
	private ITask mTask;

	public WorkThread(TaskManager manager, int name) {
		super(manager, name + "");
		mManager = manager;
	}

	@Override
	public void run() {
		while (true) {
			try {
				mTask = mManager.getTask();
			} catch (IllegalStateException e) {
				break;
			} catch (NullPointerException e) {

				mManager.waitThread();
				continue;
			}
			mManager.taskStart();
			mTask.execute();
			mManager.taskFinish();
			if (mManager.isThreadFinish()) {
				break;
			}
		}
	}
}

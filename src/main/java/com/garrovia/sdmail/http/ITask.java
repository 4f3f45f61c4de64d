/*
 * Callback for queued work: execute does the job, and onTaskNumChanged receives a task count.
 */
package com.garrovia.sdmail.http;

public interface ITask {

	public void onTaskNumChanged(int taskNum);

	public void execute();
}

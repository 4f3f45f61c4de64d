/*
 * Lazily creates the two shared pools under the class lock, so every caller gets the same instance
 * of each.
 */
package com.garrovia.sdmail.http;

/**
 * Two shared pools: one for data requests, one for image loading.
 */
public class TaskManagerFactory {

	private static TaskManager dataTaskManager;
	private static TaskManager imageTaskManager;

	public static synchronized TaskManager createDataTaskManager() {
		if (dataTaskManager == null) {
			// Three worker threads for data requests; the image pool below has two.
			dataTaskManager = new TaskManager("data", 3);
		}
		return dataTaskManager;
	}

	public static synchronized TaskManager createImageTaskManager() {
		if (imageTaskManager == null) {
			imageTaskManager = new TaskManager("image", 2);
		}
		return imageTaskManager;
	}
}

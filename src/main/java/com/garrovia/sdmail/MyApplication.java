/*
 * Keeps a process-wide handle to the application, a list of open activities, and the shared
 * listener-service objects that screens and the push receiver reach through getInstance. onCreate
 * sets the static instance first, then starts JPush and sets up the universal image loader once.
 * Every static helper dereferences instance, so none of them may run before onCreate. BaseActivity
 * and BaseTabActivity add themselves on creation and remove themselves on destruction, which is
 * what lets findActivity and removeAllActivity see every open screen.
 */
package com.garrovia.sdmail;

import android.app.Activity;
import android.app.Application;

import com.garrovia.sdmail.service.CommunicationListenerService;
import com.garrovia.sdmail.service.MsgListenerService;
import com.garrovia.sdmail.service.PayOnLineService;
import com.garrovia.sdmail.service.RefreshSelfPointService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the open activities and the in-process listener lists.
 */
public class MyApplication extends Application {

	private static MyApplication instance;
	private List<Activity> activityList = new ArrayList<Activity>();

	public MsgListenerService msgListenerService = new MsgListenerService();
	public CommunicationListenerService communicationListenerService = new CommunicationListenerService();
	public RefreshSelfPointService refreshSelfPointService = new RefreshSelfPointService();
	public PayOnLineService payOnLineService = new PayOnLineService();
	public List<Activity> paySuccessCloseActivitys = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before anything else because addActivity, removeActivity and the push receiver
		// all read this field.
		instance = this;
		JPushInterface.init(this);
		// The isInited check keeps a second init from being attempted when the loader is already
		// configured in this process.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public static void addActivity(Activity activity) {
		instance.activityList.add(activity);
	}

	public static void removeActivity(Activity activity) {
		instance.activityList.remove(activity);
	}

	/**
	 * Matches the exact runtime class only, so a subclass of c is not found.
	 */
	public boolean findActivity(Class<?> c) {
		for (Activity activity : activityList) {
			if (activity.getClass() == c) {
				return true;
			}
		}
		return false;
	}

	public static void removeAllActivity() {
		// Walks a copy, so changes to activityList during the loop cannot break the iteration. The
		// list is then emptied at once rather than waiting for each onDestroy.
		for (Activity activity : new ArrayList<Activity>(instance.activityList)) {
			activity.finish();
		}
		instance.activityList.clear();
	}

	public static void exit() {
		removeAllActivity();
		// Runs after every activity has been asked to finish, so the process ends with no screen
		// left in the list.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}

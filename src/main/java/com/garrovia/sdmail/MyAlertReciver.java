/*
 * Sends a heartbeat each time a broadcast arrives. The receiver keeps the context and queues a
 * task on the data task manager. That task sends the stored user id to the server, parses the
 * reply and logs success or failure.
 */
package com.garrovia.sdmail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.util.LogUtil;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;

public class MyAlertReciver extends BroadcastReceiver {
	
	/**
	 * Kept so the queued task can still use it after onReceive returns; each new broadcast
	 * replaces it.
	 */
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		getConnection();
	}
	
	private void getConnection(){
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			@Override
			public void onTaskNumChanged(int taskNum) {
			}

			@Override
			public void execute() {
				String result = NetUtil.setHeartClock(context, SharedUtil.getUserId(context));
				QueryBean bean = ParserJson.query(result);
				// Success needs a parsed bean, a non-null query and a run number of exactly 1. A
				// null bean, a null query or any other run number, for example 0, logs failure.
				if (bean != null && bean.getQuery() != null && bean.getQuery().getRunNumber() == 1) {
					LogUtil.i("alert", "心跳链接成功");
				}else {
					LogUtil.i("alert", "心跳链接失败");
				}
			}
		});
	}
	
	

}

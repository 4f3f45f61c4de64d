/*
 * Keeps the Context passed to its constructor and declares nothing else.
 */
package com.garrovia.sdmail.activity;

import android.content.Context;

public class JavaScriptCallBack {

	@SuppressWarnings("unused")
	private Context ctx;
	
	public JavaScriptCallBack(Context ctx){
		this.ctx = ctx;
	}

}

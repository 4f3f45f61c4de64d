// Stand-in for the Umeng social SDK's WeChat callback screen (not served by any registry). With
// no WeChat SDK behind it there is no reply to hand on, so it closes as soon as it opens.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}

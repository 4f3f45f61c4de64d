/*
 * Runs the registration flow under Robolectric against the test server. The first test goes from
 * the login screen into registration and through a four-level region picker, then checks the
 * stored user, the saved id, a later login, and the login screen moving on to the main screen. The
 * second test checks refusals made on the device, the server's refusal of a taken name, and the
 * message shown when the request cannot reach the server. Picker levels are started by hand from
 * each captured intent, and their results are passed back up the chain, deepest level first.
 */
package com.garrovia.sdmail.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garrovia.sdmail.MallTest;
import com.garrovia.sdmail.MyApplication;
import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.CommonRegisterActivity;
import com.garrovia.sdmail.activity.LoginActivity;
import com.garrovia.sdmail.activity.MainActivity;
import com.garrovia.sdmail.activity.WebActivity;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;

import java.util.ArrayList;
import java.util.List;

import mall.MallData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends MallTest {

	@Test
	public void registeringWithARegionAddsTheUserWhoThenLogsIn() throws Exception {
		MyApplication.removeAllActivity(); // a MainActivity left by an earlier test would make login just finish
		LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.tv_register).performClick();
		// The intent is kept because the login screen later receives the registration result
		// against this same request.
		Intent regIntent = nextStarted(login);
		CommonRegisterActivity reg = start(CommonRegisterActivity.class, regIntent);

		// The four-level picker: 广东省 → 深圳市 → 南山区 → 粤海街道; each level hands its pick up.
		reg.findViewById(R.id.ll_address).performClick();
		List<Activity> levels = new ArrayList<>();
		List<Intent> requests = new ArrayList<>();
		Intent req = nextStarted(reg);
		// Each entry is the row clicked at one level, four levels deep. The class of each level is
		// read from the intent the previous screen started, so the loop does not depend on which
		// activity class each level uses.
		for (int pos : new int[] { 1, 1, 0, 0 }) {
			requests.add(req);
			Activity level = start(Class.forName(req.getComponent().getClassName()).asSubclass(Activity.class), req);
			ListView lv = level.findViewById(R.id.lv_address_list);
			// Rows load asynchronously, so the test waits until the list is longer than the index;
			// clicking position 1 needs at least two rows.
			waitFor(() -> lv.getCount() > pos);
			lv.performItemClick(null, pos, pos);
			levels.add(level);
			// Only the first three picks open a deeper level. After the fourth pick no further
			// intent exists, so none is fetched.
			if (levels.size() < 4) {
				req = nextStarted(level);
			}
		}
		// Results go back from the deepest level up. Level 3's result goes to level 2, and so on,
		// until level 0's result reaches the registration screen. Each level must have set result
		// code 300 first.
		for (int i = 3; i >= 0; i--) {
			Activity child = levels.get(i);
			assertEquals(300, shadowOf(child).getResultCode());
			shadowOf(i == 0 ? reg : levels.get(i - 1)).receiveResult(requests.get(i), 300, shadowOf(child).getResultIntent());
		}
		// The chosen names of all four levels appear, joined by hyphens.
		assertEquals("广东省-深圳市-南山区-粤海街道", ((TextView) reg.findViewById(R.id.tv_address)).getText().toString());

		fill(reg, "newuser01", "secret1", "secret1", "13912345678", "123456");
		reg.findViewById(R.id.bt_register).performClick();
		waitFor(reg::isFinishing);
		// 202 is also the code the login screen is given at the end of this test.
		assertEquals(202, shadowOf(reg).getResultCode());

		MallData.User u = server.data().userByName("newuser01");
		// The stored area holds three hyphen-joined codes, so the fourth, street level does not
		// appear in it.
		assertEquals("440000-440300-440305", u.area);
		assertEquals(u.user_id, SharedUtil.getUserId(context()));
		// A fresh login with the new credentials succeeds, and its parsed reply reports a run
		// number of 1.
		assertEquals(1, ParserJson.user_detail(NetUtil.login(context(), "newuser01", "secret1")).getQuery().getRunNumber());
		// The login screen goes on to the main screen once the new account is stored.
		shadowOf(login).receiveResult(regIntent, 202, null);
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
	}

	@Test
	public void registrationRefusesTakenNamesAndBadFields() {
		CommonRegisterActivity reg = start(CommonRegisterActivity.class);
		reg.findViewById(R.id.ll_shop).performClick();
		// The agreement row opens WebActivity with a title extra instead of the registration
		// screen handling it itself.
		Intent terms = shadowOf(reg).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), terms.getComponent().getClassName());
		assertEquals("商城协议", terms.getStringExtra("title"));

		// The next three refusals are read from the latest toast right after the click, so they
		// are raised before any request is sent: passwords that differ, a name of 5 characters
		// where 6 to 30 are needed, and a mobile number starting with 2.
		fill(reg, "buyer", "secret1", "secret2", "13912345678", "123456");
		reg.findViewById(R.id.bt_register).performClick();
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

		fill(reg, "short", "secret1", "secret1", "13912345678", "123456");
		reg.findViewById(R.id.bt_register).performClick();
		assertEquals("用户名6到30位", ShadowToast.getTextOfLatestToast());

		fill(reg, "seller", "secret1", "secret1", "23912345678", "123456");
		reg.findViewById(R.id.bt_register).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

		// A name already taken is refused by the server; no region was picked.
		fill(reg, "seller", "secret1", "secret1", "13912345678", "123456");
		reg.findViewById(R.id.bt_register).performClick();
		waitFor(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
		// The existing account keeps its seeded password, so the refused registration did not
		// overwrite it.
		assertEquals("seller123", server.data().userByName("seller").password);
		assertNull(SharedUtil.getUserId(context()));

		// A failed request says so.
		server.stop();
		fill(reg, "newuser02", "secret1", "secret1", "13912345678", "123456");
		reg.findViewById(R.id.bt_register).performClick();
		waitFor(() -> Constants.connect_error.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Sets all five fields and ticks both checkboxes, so each case reaches the field checks with
	 * the boxes already ticked.
	 */
	private static void fill(Activity a, String name, String pw, String repw, String mobile, String qq) {
		((EditText) a.findViewById(R.id.et_username)).setText(name);
		((EditText) a.findViewById(R.id.et_password)).setText(pw);
		((EditText) a.findViewById(R.id.et_repassword)).setText(repw);
		((EditText) a.findViewById(R.id.et_mobile)).setText(mobile);
		((EditText) a.findViewById(R.id.et_qq)).setText(qq);
		a.<android.widget.CheckBox>findViewById(R.id.cb_shop).setChecked(true);
		a.<android.widget.CheckBox>findViewById(R.id.cb_blb).setChecked(true);
	}
}

/*
 * Tests password recovery from the login screen's forget link. The mobile chain runs through
 * FindPasswordBackActivity, UserFindPasswordBackActivity with type mobile,
 * UserForgetPhoneCodeActivity and UserForgetPhoneResetActivity, each started from the intent its
 * predecessor started. The SMS code is read from the server's account.smsCodes state by user id,
 * so a test can type the right code or one that surely differs. Mail recovery and the refused
 * cases are checked by toast, and the server's user record shows whether the password changed.
 */
package com.garrovia.sdmail.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.garrovia.sdmail.MallTest;
import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.FindPasswordBackActivity;
import com.garrovia.sdmail.activity.LoginActivity;
import com.garrovia.sdmail.activity.UserFindPasswordBackActivity;
import com.garrovia.sdmail.activity.UserForgetPhoneCodeActivity;
import com.garrovia.sdmail.activity.UserForgetPhoneResetActivity;
import com.garrovia.sdmail.model.MyConstants;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RecoveryTest extends MallTest {

	private Map<String, String> codes() {
		// Returns the live map keyed by user id, so each get sees the latest code sent.
		return server.data().state("account.smsCodes", HashMap::new);
	}

	@Test
	public void theMobileChainResetsThePassword() {
		LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.tv_forget).performClick();
		// The intent the forget link started is passed to start, so the new screen sees the same
		// extras.
		FindPasswordBackActivity choose = start(FindPasswordBackActivity.class, nextStarted(login));
		choose.findViewById(R.id.rl_mobile_find).performClick();
		Intent byMobile = nextStarted(choose);
		// The chosen method travels as the MyConstants.FindPasswordType extra.
		assertEquals("mobile", byMobile.getStringExtra(MyConstants.FindPasswordType));
		UserFindPasswordBackActivity find = start(UserFindPasswordBackActivity.class, byMobile);
		set(find, R.id.et_username, "buyer");
		set(find, R.id.et_mobile, "13800000001");
		find.findViewById(R.id.bt_submit).performClick();

		// The code screen shows the mobile number the code was sent to.
		UserForgetPhoneCodeActivity code = start(UserForgetPhoneCodeActivity.class, nextStarted(find));
		assertEquals("13800000001", ((TextView) code.findViewById(R.id.tv_mobile)).getText().toString());
		set(code, R.id.et_code, codes().get("10001"));
		// The typed code is the one the server stored for user 10001, so verification passes.
		code.findViewById(R.id.bt_mobile_submit).performClick();

		Intent toReset = nextStarted(code);
		// The verified user id is handed on to the reset screen.
		assertEquals("10001", toReset.getStringExtra("userId"));
		UserForgetPhoneResetActivity reset = start(UserForgetPhoneResetActivity.class, toReset);
		set(reset, R.id.et_password, "newpass1");
		set(reset, R.id.et_repassword, "newpass1");
		reset.findViewById(R.id.bt_submit).performClick();
		// A successful reset returns to the login screen, with the new password stored on the
		// server.
		assertEquals(LoginActivity.class.getName(), nextStarted(reset).getComponent().getClassName());
		assertEquals("newpass1", server.data().users.get("10001").password);
	}

	@Test
	public void wrongCodesMismatchedUsersAndUnverifiedResetsAreRefused() {
		Intent byMobile = new Intent(context(), UserFindPasswordBackActivity.class)
				.putExtra(MyConstants.FindPasswordType, "mobile");
		UserFindPasswordBackActivity find = start(UserFindPasswordBackActivity.class, byMobile);
		set(find, R.id.et_username, "buyer");
		set(find, R.id.et_mobile, "13800000002");
		// A mobile number that does not belong to the user is refused by the server.
		find.findViewById(R.id.bt_submit).performClick();
		waitFor(() -> "用户名与手机号不匹配".equals(ShadowToast.getTextOfLatestToast()));

		// The code screen's resend waits for the countdown, then asks for a new code.
		set(find, R.id.et_mobile, "13800000001");
		find.findViewById(R.id.bt_submit).performClick();
		UserForgetPhoneCodeActivity code = start(UserForgetPhoneCodeActivity.class, nextStarted(find));
		// The next line types a code that surely differs from this one: 111111 when the stored
		// code is 000000, otherwise 000000.
		String first = codes().get("10001");
		set(code, R.id.et_code, first.equals("000000") ? "111111" : "000000");
		code.findViewById(R.id.bt_mobile_submit).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		code.findViewById(R.id.bt_reget).performClick();
		// A resend during the countdown leaves the stored code unchanged.
		assertEquals(first, codes().get("10001"));
		// Advancing the main looper by 91 seconds lets the countdown end, so the next resend asks
		// the server again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
		code.findViewById(R.id.bt_reget).performClick();
		waitFor(() -> "获取成功".equals(ShadowToast.getTextOfLatestToast()));
		// After a new code is sent, the button shows the countdown instead of its idle label.
		assertNotEquals("重新获取验证码", ((TextView) code.findViewById(R.id.bt_reget)).getText().toString());

		// Without a verified code the server refuses the reset.
		UserForgetPhoneResetActivity reset = start(UserForgetPhoneResetActivity.class,
				new Intent(context(), UserForgetPhoneResetActivity.class).putExtra("userId", "10001"));
		set(reset, R.id.et_password, "abc");
		set(reset, R.id.et_repassword, "abc");
		// A three-character password is refused on the device before any request.
		reset.findViewById(R.id.bt_submit).performClick();
		assertEquals("密码6到20位", ShadowToast.getTextOfLatestToast());
		set(reset, R.id.et_password, "newpass1");
		set(reset, R.id.et_repassword, "newpass1");
		reset.findViewById(R.id.bt_submit).performClick();
		// No code was verified after the new one was sent, so the server's refusal leaves the
		// seeded password.
		waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("buyer123", server.data().users.get("10001").password);
	}

	@Test
	public void recoveryByMailAnswersOnlyForAKnownAddress() {
		Intent byMail = new Intent(context(), UserFindPasswordBackActivity.class)
				.putExtra(MyConstants.FindPasswordType, "mail");
		UserFindPasswordBackActivity find = start(UserFindPasswordBackActivity.class, byMail);
		set(find, R.id.et_email, "nobody@mall.example");
		find.findViewById(R.id.bt_submit).performClick();
		// An unknown mail address is refused with a toast.
		waitFor(() -> "该邮箱未注册".equals(ShadowToast.getTextOfLatestToast()));
		set(find, R.id.et_email, "seller@mall.example");
		find.findViewById(R.id.bt_submit).performClick();
		// A known address finishes the screen with a confirmation toast.
		waitFor(find::isFinishing);
		assertEquals("邮件已发送，请查收", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Sets an EditText by id; every form field in these tests goes through it.
	 */
	private static void set(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}

/*
 * Tests the seller's self-pickup point screens against the test server. It covers a list sorted by
 * pinyin with a letter side bar and a text filter, deleting the filtered point with a long-press,
 * adding a point through linked province, city and county spinners with field checks, opening and
 * editing that point, and a retry hint when loading fails. points() reads the server's stored list
 * directly, while shown() reads what the ListView holds, so each test can compare the screen with
 * the server.
 */
package com.garrovia.sdmail.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garrovia.sdmail.MallTest;
import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.SelfGetPointDetailAndActivity;
import com.garrovia.sdmail.activity.SelfGetPointSettingActivity;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.SelfPointItem;

import java.util.ArrayList;
import java.util.List;

import mall.AccountRoutes;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SelfPointTest extends MallTest {

	/**
	 * Formats each stored point as "id:name", in the server list's order.
	 */
	private List<String> points() {
		List<String> out = new ArrayList<>();
		for (AccountRoutes.SelfPoint p : AccountRoutes.selfPoints(server.data()).list) {
			out.add(p.id + ":" + p.name);
		}
		return out;
	}

	/**
	 * Reads names from the ListView's current items, so once a filter is typed only the matching
	 * points are returned.
	 */
	private static List<String> shown(ListView lv) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < lv.getCount(); i++) {
			out.add(((SelfPointItem) lv.getItemAtPosition(i)).getName());
		}
		return out;
	}

	@Test
	public void pointsAreSortedByPinyinAndTheFilteredOneIsDeleted() {
		login("seller", "seller123");
		SelfGetPointSettingActivity list = start(SelfGetPointSettingActivity.class);
		ListView lv = list.findViewById(R.id.lv_self_point_list);
		waitFor(() -> lv.getCount() == 3);
		// Sorted by pinyin initial (B, D, Z), not in the server's order.
		assertEquals("[北门自提点, 东门自提点, 中山路自提点]", shown(lv).toString());

		View bar = list.findViewById(R.id.sidrbar);
		// The bar is treated as 27 equal slots, and y is the middle of slot index 25. With a
		// height of 270, y is 255, which falls inside 250 to 260. The overlay then shows "Z".
		float y = bar.getHeight() * 25.5f / 27;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals("Z", ((TextView) list.findViewById(R.id.dialog)).getText().toString());

		((EditText) list.findViewById(R.id.filter_edit)).setText("dm");
		assertEquals("[东门自提点]", shown(lv).toString());
		// Position 0 of the filtered list is the one remaining match, not the first point overall,
		// so that is the point deleted.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// The server keeps the other two points with their original ids.
		assertEquals("[1:中山路自提点, 2:北门自提点]", points().toString());
	}

	@Test
	public void aPointIsAddedThenOpenedAndEdited() {
		login("seller", "seller123");
		SelfGetPointSettingActivity list = start(SelfGetPointSettingActivity.class);
		ListView lv = list.findViewById(R.id.lv_self_point_list);
		waitFor(() -> lv.getCount() == 3);
		list.findViewById(R.id.tv_top_right).performClick();
		SelfGetPointDetailAndActivity add = start(SelfGetPointDetailAndActivity.class, nextStarted(list));

		Spinner province = add.findViewById(R.id.sp_address_city1);
		Spinner city = add.findViewById(R.id.sp_address_city2);
		Spinner county = add.findViewById(R.id.sp_address_city3);
		waitFor(() -> "东城区".equals(text(county))); // the first province's chain has loaded
		// Waiting for the data task queue to empty before changing the province keeps a late reply
		// for the old province from overwriting the new chain.
		waitFor(() -> TaskManagerFactory.createDataTaskManager().getTaskNum() == 0);
		province.setSelection(1); // 广东省
		waitFor(() -> "天河区".equals(text(county))); // 广州市 comes first; its counties load
		waitFor(() -> TaskManagerFactory.createDataTaskManager().getTaskNum() == 0);
		city.setSelection(1); // 深圳市
		waitFor(() -> "南山区".equals(text(county)));
		// The name is checked before the phone. An empty name is refused first, then "12ab" is
		// refused as a phone number.
		fill(add, "", "科技园1号", "吴九", "13800000014");
		add.findViewById(R.id.tv_top_right).performClick();
		assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
		fill(add, "阿里自提点", "科技园1号", "吴九", "12ab");
		add.findViewById(R.id.tv_top_right).performClick();
		assertEquals("电话格式不正确", ShadowToast.getTextOfLatestToast());
		fill(add, "阿里自提点", "科技园1号", "吴九", "13800000014");
		add.findViewById(R.id.tv_top_right).performClick();
		waitFor(add::isFinishing);
		// The list reloads through RefreshSelfPointService.
		waitFor(() -> lv.getCount() == 4);
		// The new name's pinyin starts with "a", so it sorts ahead of the three seeded points.
		assertEquals("阿里自提点", shown(lv).get(0));

		lv.performItemClick(null, 0, 0);
		Intent show = nextStarted(list);
		// Opening a row passes "show", so the detail screen loads the stored point instead of
		// starting an empty form.
		assertEquals("show", show.getStringExtra("from"));
		SelfGetPointDetailAndActivity detail = start(SelfGetPointDetailAndActivity.class, show);
		EditText name = detail.findViewById(R.id.et_name);
		waitFor(() -> "阿里自提点".equals(name.getText().toString()));
		// In show mode the region is one text of province, city and county separated by spaces.
		assertEquals("广东省 深圳市 南山区", ((EditText) detail.findViewById(R.id.et_area)).getText().toString());
		// Tapping the top-right button in show mode switches to editing, and the spinners are
		// loaded back to the stored county.
		detail.findViewById(R.id.tv_top_right).performClick();
		Spinner county2 = detail.findViewById(R.id.sp_address_city3);
		waitFor(() -> "南山区".equals(text(county2)));
		name.setText("");
		detail.findViewById(R.id.tv_top_right).performClick();
		assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
		name.setText("阿里巴巴自提点");
		detail.findViewById(R.id.tv_top_right).performClick();
		waitFor(detail::isFinishing);
		// The added point is the fourth one stored. Its regionCode holds the county's code only,
		// and its phone is unchanged by the edit.
		AccountRoutes.SelfPoint p = AccountRoutes.selfPoints(server.data()).list.get(3);
		assertEquals("阿里巴巴自提点 440305 13800000014", p.name + " " + p.regionCode + " " + p.phone);
	}

	@Test
	public void aPointThatFailsToLoadSaysSo() {
		login("seller", "seller123");
		// The server is stopped before the screen opens, so loading point "1" in show mode fails
		// and the retry hint appears.
		server.stop();
		SelfGetPointDetailAndActivity detail = start(SelfGetPointDetailAndActivity.class,
				new Intent(context(), SelfGetPointDetailAndActivity.class).putExtra("from", "show").putExtra("id", "1"));
		waitFor(() -> detail.findViewById(R.id.hint_retry).isShown());
	}

	/**
	 * Returns null while the spinner has no selected view yet, so the polling waits keep checking
	 * instead of throwing.
	 */
	private static String text(Spinner s) {
		View v = s.getSelectedView();
		return v == null ? null : ((TextView) v).getText().toString();
	}

	private static void fill(SelfGetPointDetailAndActivity a, String name, String address, String person, String tel) {
		((EditText) a.findViewById(R.id.et_name)).setText(name);
		((EditText) a.findViewById(R.id.et_address)).setText(address);
		((EditText) a.findViewById(R.id.et_person)).setText(person);
		((EditText) a.findViewById(R.id.et_tel)).setText(tel);
	}
}

/*
 * Exercises the seller's business-circle screens. BusinessAreaManagerActivity lists circles in a
 * sliding list, and BusinessAreaManagerAddActivity adds or renames one. Results go back by feeding
 * the child's result intent to the manager with code 300. User both starts with three circles; the
 * first is the default, which can neither slide open nor be deleted. Names are read from visible
 * rows, so checks wait on the child count before comparing.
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
import android.widget.TextView;

import com.garrovia.sdmail.MallTest;
import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.BusinessAreaManagerActivity;
import com.garrovia.sdmail.activity.BusinessAreaManagerAddActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class BusinessAreaTest extends MallTest {

	/**
	 * Reads the tv text of each laid-out child, so it reflects what is on screen rather than the
	 * adapter.
	 */
	private static List<String> names(ListView lv) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < lv.getChildCount(); i++) {
			out.add(((TextView) lv.getChildAt(i).findViewById(R.id.tv)).getText().toString());
		}
		return out;
	}

	private static void drag(ListView lv, int row) {
		// Touches five pixels below the row's top and ten from the list's right edge, then moves
		// 400 pixels left within 100 ms: a horizontal swipe over that one row.
		float y = lv.getChildAt(row).getTop() + 5, x0 = lv.getWidth() - 10;
		long t = SystemClock.uptimeMillis();
		// Events go to onTouchEvent directly, skipping the list's dispatch and intercept step.
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x0 - 400, y, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x0 - 400, y, 0));
	}

	@Test
	public void circlesAreAddedRenamedAndDeletedButNotTheDefaultOne() {
		login("both", "both123");
		BusinessAreaManagerActivity manager = start(BusinessAreaManagerActivity.class);
		ListView lv = manager.findViewById(R.id.slv);
		waitFor(() -> lv.getChildCount() == 3);
		assertEquals("[默认商圈, 核心伙伴, 普通客户]", names(lv).toString());

		// Only an editable row slides open.
		drag(lv, 0);
		// The default row stays closed at scroll 0.
		assertEquals(0, lv.getChildAt(0).getScrollX());
		drag(lv, 1);
		View holders = (View) lv.getChildAt(1).findViewById(R.id.holder_delete).getParent();
		// An editable row scrolls by exactly the width of the parent that holds its action
		// holders, so it is fully open.
		assertEquals(holders.getWidth(), lv.getChildAt(1).getScrollX());
		// The default row's delete holder can still be clicked, but it only shows a refusal toast.
		lv.getChildAt(0).findViewById(R.id.holder_delete).performClick();
		assertEquals("默认商圈不可删除", ShadowToast.getTextOfLatestToast());

		manager.findViewById(R.id.tv_top_right).performClick();
		Intent addIntent = shadowOf(manager).getNextStartedActivity();
		BusinessAreaManagerAddActivity add = start(BusinessAreaManagerAddActivity.class, addIntent);
		EditText et = add.findViewById(R.id.et);
		// An empty name is refused on the device, with no request.
		add.findViewById(R.id.bt).performClick();
		assertEquals("请输入商圈名", ShadowToast.getTextOfLatestToast());
		// Seventeen characters are cut to sixteen as they are typed, with a toast.
		et.setText("一二三四五六七八九十一二三四五六七");
		assertEquals("最多可输入16个字符！", ShadowToast.getTextOfLatestToast());
		assertEquals(16, et.getText().length());
		// A duplicate name is refused by the server, hence the wait.
		et.setText("核心伙伴");
		add.findViewById(R.id.bt).performClick();
		waitFor(() -> "商圈名已经存在".equals(ShadowToast.getTextOfLatestToast()));
		et.setText("新伙伴");
		add.findViewById(R.id.bt).performClick();
		waitFor(add::isFinishing);
		// The test hands the child's result to the manager with code 300, which leads the manager
		// to reload to four rows.
		shadowOf(manager).receiveResult(addIntent, 300, shadowOf(add).getResultIntent());
		waitFor(() -> lv.getChildCount() == 4);

		// Row 1's edit holder opens the same add activity with the current name in circleName.
		lv.getChildAt(1).findViewById(R.id.holder_edit).performClick();
		Intent editIntent = shadowOf(manager).getNextStartedActivity();
		assertEquals("核心伙伴", editIntent.getStringExtra("circleName"));
		BusinessAreaManagerAddActivity edit = start(BusinessAreaManagerAddActivity.class, editIntent);
		((EditText) edit.findViewById(R.id.et)).setText("新伙伴");
		edit.findViewById(R.id.bt).performClick();
		// Renaming to a taken name, including the one just added, is refused as well.
		waitFor(() -> "商圈名已经存在".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) edit.findViewById(R.id.et)).setText("重要伙伴");
		edit.findViewById(R.id.bt).performClick();
		waitFor(edit::isFinishing);
		shadowOf(manager).receiveResult(editIntent, 300, shadowOf(edit).getResultIntent());
		waitFor(() -> names(lv).contains("重要伙伴"));

		// After confirmation the list holds the default, the renamed circle and the new one.
		lv.getChildAt(2).findViewById(R.id.holder_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> lv.getChildCount() == 3);
		assertEquals("[默认商圈, 重要伙伴, 新伙伴]", names(lv).toString());
	}

	@Test
	public void twoCirclesDeletedOneAfterTheOtherAreBothGone() {
		login("both", "both123");
		BusinessAreaManagerActivity manager = start(BusinessAreaManagerActivity.class);
		ListView lv = manager.findViewById(R.id.slv);
		waitFor(() -> lv.getChildCount() == 3);
		// Both deletions are clicked while the data object is locked, so any server work that
		// locks it runs only after both requests are sent; both circles must still be gone.
		synchronized (server.data()) {
			for (int row = 1; row <= 2; row++) {
				lv.getChildAt(row).findViewById(R.id.holder_delete).performClick();
				ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			}
		}
		waitFor(() -> lv.getChildCount() == 1);
		assertEquals("[默认商圈]", names(lv).toString());
	}
}

/*
 * Shared helpers for the social tests, on top of MallTest's start and wait utilities. They turn
 * list positions into adapter views, send item clicks and long clicks as the framework would, and
 * read texts, dialogs and toasts through Robolectric shadows.
 */
package com.garrovia.sdmail.social;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garrovia.sdmail.MallTest;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers for the social screens' tests: list rows, dialogs and toasts. */
abstract class SocialTest extends MallTest {

	/** Data rows of a list, without its header and footer views; 0 while it has no adapter. */
	static int rows(ListView lv) {
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** The view the list's adapter gives for position pos (headers counted). */
	static View row(ListView lv, int pos) {
		// Asks the adapter for a new view with no convertView each call, not the one on screen, so
		// a click on it reaches only the handlers the adapter attaches.
		return lv.getAdapter().getView(pos, null, lv);
	}

	static void clickRow(ListView lv, int pos) {
		lv.performItemClick(row(lv, pos), pos, pos);
	}

	static void longClickRow(ListView lv, int pos) {
		// Calls the long-click listener directly; this fails with a NullPointerException if the
		// list has none.
		lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, pos), pos, pos);
	}

	/** Taps the XListView's load-more footer. */
	static void loadMore(ListView lv) {
		((ViewGroup) row(lv, lv.getAdapter().getCount() - 1)).getChildAt(0).performClick();
	}

	/**
	 * Checks the footer at the adapter's last position, which is visible only while the list shows
	 * it.
	 */
	static boolean footerShown(ListView lv) {
		return ((ViewGroup) row(lv, lv.getAdapter().getCount() - 1)).getChildAt(0).getVisibility() == View.VISIBLE;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Waits for a toast with this text, then forgets the toasts so that the next wait needs a new one. */
	static void waitToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}
}

package com.garrovia.sdmail.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.AskDetailForOfferInfoActivity;
import com.garrovia.sdmail.activity.AskPriceForNeedActivity;
import com.garrovia.sdmail.activity.AskPriceForOfferActivity;
import com.garrovia.sdmail.activity.CommunicationSqareActivity;
import com.garrovia.sdmail.activity.FillAskPriceTableActivity;
import com.garrovia.sdmail.activity.FillOfferPriceTableActivity;
import com.garrovia.sdmail.activity.NeedInfoActivity;
import com.garrovia.sdmail.activity.OfferInfoActivity;
import com.garrovia.sdmail.activity.OfferPriceForNeedActivity;
import com.garrovia.sdmail.activity.OfferPriceForOfferActivity;
import com.garrovia.sdmail.activity.StoreTypeSelectActivity;
import com.garrovia.sdmail.model.AskPriceForOrfer;
import com.garrovia.sdmail.model.OfferPriceBean;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The communication square, its two tabbed screens and the two forms (issue 9). These screens start
 * the account area's StoreTypeSelectActivity, CommonRegisterActivity and FindPasswordBackActivity.
 */
public class CommunicationSquareTest extends SocialTest {

	/** The device's media store, which turns the camera's file Uri into a content Uri: it keeps the file here. */
	public static class MediaStand extends ContentProvider {
		/**
		 * Returns an empty Bundle instead of null for every method call. The other overrides are
		 * inert: queries and inserts return null, and updates and deletes report 0 rows.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			return new Bundle();
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		@Override
		public String getType(Uri u) {
			return null;
		}

		@Override
		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		@Override
		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/**
	 * Sets the text directly, with no key events, so only the form's checks at submit time are
	 * exercised.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Works only for explicit intents. The camera and crop intents carry just an action, so they
	 * are checked with getAction instead.
	 */
	private static String target(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/**
	 * Reads the intent a tab was built with from its TabSpec, so a tab's screen can be checked
	 * without launching it.
	 */
	private static String tabContent(TabHost host, String tag) {
		return target(shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent());
	}

	/**
	 * First page of asks the given seller has received, read from the server. Tests use it to seed
	 * a quote form with a real bean.
	 */
	private static AskPriceForOrfer askReceived(String user, int index) {
		return ParserJson.ask_price_list_for_orfer(NetUtil.getAskForOrferList(context(), user, 14, 1))
				.getStoreAskPricelist().get(index);
	}

	@Test
	public void theSquareOpensNeedAndOfferInfo() {
		login("both", "both123");
		CommunicationSqareActivity a = start(CommunicationSqareActivity.class);
		// Each click is checked right after it, so the started intents are taken in the order the
		// buttons were pressed.
		a.findViewById(R.id.tv_need).performClick();
		assertEquals(NeedInfoActivity.class.getName(), target(nextStarted(a)));
		a.findViewById(R.id.tv_orfer).performClick();
		assertEquals(OfferInfoActivity.class.getName(), target(nextStarted(a)));
	}

	@Test
	public void needInfoSwitchesTabsWithTheirHighlightAndOpensTheAskForm() {
		login("both", "both123");
		NeedInfoActivity a = start(NeedInfoActivity.class);
		TabHost host = a.getTabHost();
		assertEquals(AskPriceForNeedActivity.class.getName(), tabContent(host, "ask"));
		assertEquals(OfferPriceForNeedActivity.class.getName(), tabContent(host, "orfer"));
		a.findViewById(R.id.tv_orfer_price).performClick();
		assertEquals("orfer", host.getCurrentTabTag());
		a.findViewById(R.id.tv_top_right).performClick();
		assertEquals(FillAskPriceTableActivity.class.getName(), target(nextStarted(a)));

		// Started with from=push, the screen opens on the quotes tab and paints that tab's label
		// blue, which is where a quote push notification sends the user.
		NeedInfoActivity pushed = start(NeedInfoActivity.class,
				new Intent(context(), NeedInfoActivity.class).putExtra("from", "push"));
		assertEquals("orfer", pushed.getTabHost().getCurrentTabTag());
		TextView orfer = pushed.findViewById(R.id.tv_orfer_price);
		assertEquals(pushed.getResources().getColor(R.color.blue), ((ColorDrawable) orfer.getBackground()).getColor());
	}

	@Test
	public void offerInfoHostsAsksReceivedAndQuotesSent() {
		login("both", "both123");
		OfferInfoActivity a = start(OfferInfoActivity.class);
		assertEquals(AskPriceForOfferActivity.class.getName(), tabContent(a.getTabHost(), "ask"));
		assertEquals(OfferPriceForOfferActivity.class.getName(), tabContent(a.getTabHost(), "orfer"));
		a.findViewById(R.id.tv_orfer_price).performClick();
		assertEquals("orfer", a.getTabHost().getCurrentTabTag());
	}

	@Test
	public void anAskWithAPhotoReachesTheSellersOfItsCategory() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStand.class, MediaStore.AUTHORITY);
		login("both", "both123");
		// The ask list is opened first and kept, so the test can later see it refresh from 1 row
		// to 2 after the form submits.
		AskPriceForNeedActivity list = start(AskPriceForNeedActivity.class);
		ListView xlv = list.findViewById(R.id.xlv);
		waitFor(() -> rows(xlv) == 1);

		FillAskPriceTableActivity a = start(FillAskPriceTableActivity.class);
		assertEquals("数码之家", ((TextView) a.findViewById(R.id.tv_store_name)).getText().toString());
		type(a, R.id.et_connection_person, "王经理");
		type(a, R.id.et_phone, "13800000003");
		type(a, R.id.et_title, "采购香蕉");
		type(a, R.id.et_product_name, "海南香蕉");
		type(a, R.id.et_count, "300");
		a.findViewById(R.id.bt_commit).performClick();
		// All text fields are filled, so the category is the first check that fails. It has to be
		// picked on its own screen.
		waitToast("请选择分类");
		a.findViewById(R.id.ll_type).performClick();
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(StoreTypeSelectActivity.class.getName(), target(pick.intent));
		// The category screen's result is given back with code 41 and the type id and name, and
		// the form shows the name it received.
		shadowOf(a).callOnActivityResult(pick.requestCode, 41,
				new Intent().putExtra("type_id", "1").putExtra("type_name", "食品生鲜"));
		assertEquals("食品生鲜", ((TextView) a.findViewById(R.id.tv_catagery)).getText().toString());

		a.findViewById(R.id.ll_upload).performClick();
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_camera).performClick();
		IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The capture result carries no data. The form goes on from its own file Uri and asks for
		// a crop next.
		shadowOf(a).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop's output Uri is a file path. The test writes an 8×8 JPEG at quality 90 there,
		// standing in for the crop screen, and keeps its bytes to compare with the upload.
		Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		byte[] jpeg;
		try (FileOutputStream os = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
		}
		jpeg = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(out.getPath()));
		// Reporting the crop as done makes the form load that file, and the preview becomes
		// visible.
		shadowOf(a).callOnActivityResult(crop.requestCode, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_pic).getVisibility());

		a.findViewById(R.id.bt_commit).performClick();
		waitToast("提交成功");
		assertTrue(a.isFinishing());
		// The form finishes on success, and the list opened earlier refreshes to 2 rows, the new
		// ask first.
		waitFor(() -> rows(xlv) == 2);
		assertEquals("采购香蕉", text(row(xlv, 1), R.id.tv_title));

		// Seller 10002 receives the ask with the typed count and the asker's id, 10003.
		AskPriceForOrfer received = askReceived("10002", 0);
		assertEquals("采购香蕉", received.getTitle());
		assertEquals("300", received.getProductNum());
		assertEquals("10003", received.getAskstoreId());
		// The image URL the server returns serves as many bytes as the JPEG written at the crop
		// step, so the photo went up whole.
		try (InputStream in = new URL(received.getProuctImg()).openStream()) {
			assertEquals(jpeg.length, in.readAllBytes().length);
		}
		// Account 10001 receives none of it on its first page.
		assertEquals(0, ParserJson.ask_price_list_for_orfer(NetUtil.getAskForOrferList(context(), "10001", 14, 1))
				.getStoreAskPricelist().size());
	}

	@Test
	public void theAskFormChecksItsFieldsAndShowsTheServersReason() {
		login("both", "both123");
		FillAskPriceTableActivity a = start(FillAskPriceTableActivity.class);
		// A blank form fails on the contact first, so the checks run in field order and stop at
		// the first failure.
		a.findViewById(R.id.bt_commit).performClick();
		waitToast("联系人不能为空");
		type(a, R.id.et_connection_person, "王经理");
		type(a, R.id.et_phone, "13800000003");
		// This title is 17 characters (ten, then seven more), which the form rejects as too long.
		type(a, R.id.et_title, "一二三四五六七八九十一二三四五六七");
		a.findViewById(R.id.bt_commit).performClick();
		waitToast("标题信息过长");
		type(a, R.id.et_title, "采购");
		type(a, R.id.et_product_name, "香蕉");
		// A count of a single space counts as empty, so the count is trimmed before the check.
		type(a, R.id.et_count, " ");
		a.findViewById(R.id.bt_commit).performClick();
		waitToast("数量不能为空");
	}

	@Test
	public void asksReceivedOpenTheirDetailAndTheQuoteForm() {
		login("seller", "seller123");
		AskPriceForOfferActivity a = start(AskPriceForOfferActivity.class);
		ListView xlv = a.findViewById(R.id.xlv);
		waitFor(() -> rows(xlv) == 1);
		View row = row(xlv, 1);
		assertEquals("采购苹果", text(row, R.id.tv_title));
		assertEquals("数码之家", text(row, R.id.tv_store_name));
		clickRow(xlv, 1);
		Intent detail = nextStarted(a);
		assertEquals(AskDetailForOfferInfoActivity.class.getName(), target(detail));
		assertEquals("1", detail.getStringExtra("id"));

		// The row's action button opens the quote form for a result and passes the whole
		// received-ask bean, whose id is "1".
		row.findViewById(R.id.bt_action).performClick();
		IntentForResult form = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(FillOfferPriceTableActivity.class.getName(), target(form.intent));
		assertEquals("1", ((AskPriceForOrfer) form.intent.getSerializableExtra("data")).getId());
		// Result code 21 is the code the quote form sets on success, as the next test shows. The
		// row then marks the ask as quoted without reloading.
		shadowOf(a).callOnActivityResult(form.requestCode, 21, null);
		assertEquals("已报价", text(row(xlv, 1), R.id.tv_state));
	}

	@Test
	public void aQuoteReachesTheAskerAfterTheFormsChecks() {
		login("seller", "seller123");
		FillOfferPriceTableActivity a = start(FillOfferPriceTableActivity.class,
				new Intent(context(), FillOfferPriceTableActivity.class).putExtra("data", askReceived("10002", 0)));
		assertEquals("采购苹果", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("200", ((TextView) a.findViewById(R.id.tv_count)).getText().toString());
		// This ask has a count, so the count is shown and the note view stays hidden.
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_count).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.tv_note).getVisibility());
		type(a, R.id.et_connection_person, "张老板");
		// "12345" fails the phone check. The price is still empty, so the phone is checked before
		// the price.
		type(a, R.id.et_mobile, "12345");
		a.findViewById(R.id.bt_commit).performClick();
		waitToast("请输入正确的电话号码");
		type(a, R.id.et_mobile, "13800000002");
		// A price with two decimal points is rejected as invalid, while "8.50" below passes.
		type(a, R.id.et_price, "9.9.9");
		a.findViewById(R.id.bt_commit).performClick();
		waitToast("单价不合法");
		type(a, R.id.et_price, "8.50");
		type(a, R.id.et_note, "包邮");
		a.findViewById(R.id.bt_commit).performClick();
		waitToast("提交成功");
		// On success the form sets result code 21 and finishes, which is what the received-asks
		// list reacts to.
		assertEquals(21, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());

		// The asker, 10003, now receives the quote with the typed price. The bean's store name
		// holds the contact name typed into the form.
		OfferPriceBean got = ParserJson.orfer_price_list(NetUtil.getRecieveForNeedList(context(), "10003", 14, 1))
				.getReportprice().get(0);
		assertEquals("8.50", got.getPrice());
		assertEquals("张老板", got.getStoreName());

		FillOfferPriceTableActivity again = start(FillOfferPriceTableActivity.class,
				new Intent(context(), FillOfferPriceTableActivity.class).putExtra("data", askReceived("10002", 0)));
		type(again, R.id.et_connection_person, "张老板");
		type(again, R.id.et_mobile, "13800000002");
		type(again, R.id.et_price, "8");
		again.findViewById(R.id.bt_commit).performClick();
		// A second quote on the same ask is refused by the server, and its reason is shown as the
		// toast.
		waitToast("您已经报过价了");
		// After the refused submit the button shows its normal label again, so the user can retry.
		assertEquals("提交", ((TextView) again.findViewById(R.id.bt_commit)).getText().toString());
	}
}

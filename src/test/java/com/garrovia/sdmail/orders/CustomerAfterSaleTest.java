/*
 * Tests the buyer's after-sale screens against the test server. It covers a refund request with a
 * photo from camera and crop, including refusal of an amount above what was paid; an appraisal
 * that needs every text and saves its ratings; and the group order list, which shows a pay button
 * only for unpaid orders. Orders are made through the checkout helper and then changed directly on
 * the server before each screen opens.
 */
package com.garrovia.sdmail.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.OrderAppraisalActivity;
import com.garrovia.sdmail.activity.OrderDrawbackCustomerActivity;
import com.garrovia.sdmail.activity.OrderGroupCustomerActivity;
import com.garrovia.sdmail.activity.WebActivity;
import com.garrovia.sdmail.util.NetUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import mall.OrderRoutes;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

public class CustomerAfterSaleTest extends OrdersTestBase {

	private static void loaded(Activity a) {
		// The screens load their order asynchronously, so the checks start only once the progress
		// layout is hidden.
		waitFor(() -> a.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
	}

	private static void choose(Activity a, int row, int item) {
		a.findViewById(row).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, item, item);
		// Runs pending work once, so the choice is applied before the next step reads the screen.
		waitFor(() -> true);
	}

	@Test
	public void refundAsksTheTypedAmountWithAPhotoAndRefusesMoreThanPaid() throws Exception {
		login("buyer", "buyer123");
		String id = checkout("1002");
		OrderRoutes.markPaid(server.data(), id);
		OrderDrawbackCustomerActivity a = start(OrderDrawbackCustomerActivity.class,
				new Intent(context(), OrderDrawbackCustomerActivity.class).putExtra("orderid", id));
		loaded(a);
		// The cap of 23.8 is the paid amount of a 1002 order, 15.8 plus 8.0 freight.
		assertEquals("*退款金额 最多￥23.8", ((TextView) a.findViewById(R.id.tv_money)).getText().toString());
		a.findViewById(R.id.bt_submit).performClick();
		// Submitting before any choice is made is refused on the device.
		assertEquals("请选择是否到货", toast());
		// These choices are saved as hwStatus "1" and backReason "03" in the checks below.
		choose(a, R.id.ll_receive, 1);
		choose(a, R.id.ll_type, 0);
		choose(a, R.id.ll_reason, 2);

		// Mounting emulated external storage lets the screen create a file for the camera and crop
		// output.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		// camera, then the crop into a new file that becomes the first photo
		choose(a, R.id.ll_upload, 1);
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		// Request code 2 marks the crop step, which writes to the Uri in EXTRA_OUTPUT.
		assertEquals(2, crop.requestCode);
		Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A drawable from the project is copied to the crop output, so a real image file exists
		// when the crop result arrives.
		Files.copy(Paths.get("src/main/res/drawable/defalt_product1.png"), Paths.get(out.getPath()),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv1).getVisibility());

		((EditText) a.findViewById(R.id.et_money)).setText("30");
		a.findViewById(R.id.bt_submit).performClick();
		waitFor(() -> "提交失败".equals(toast()));
		((EditText) a.findViewById(R.id.et_money)).setText("10.5");
		((EditText) a.findViewById(R.id.et_detail)).setText("不新鲜");
		a.findViewById(R.id.bt_submit).performClick();
		waitFor(a::isFinishing);
		assertEquals(300, shadowOf(a).getResultCode());
		OrderRoutes.Order o = order(id);
		assertEquals(10.5, o.backAmount, 0);
		assertEquals("不新鲜", o.serviceReason);
		assertEquals("1", o.hwStatus);
		assertEquals("03", o.backReason);
		// The single cropped photo is stored with the request, and the service status becomes
		// "01".
		assertEquals(1, o.images.size());
		assertEquals("01", o.serviceStatus);
		// Removes the photo file so that later tests start without it.
		new File(out.getPath()).delete();
	}

	@Test
	public void appraisalNeedsEveryTextAndStoresTheRatings() {
		login("buyer", "buyer123");
		String id = checkout("1001", "1002");
		// The order status is set directly on the server before the screen opens.
		order(id).orderStatus = "07";
		OrderAppraisalActivity a = start(OrderAppraisalActivity.class,
				new Intent(context(), OrderAppraisalActivity.class).putExtra("orderid", id));
		loaded(a);
		a.findViewById(R.id.bt_submit).performClick();
		// Product texts are checked before the store text; each missing text gives its own toast.
		assertEquals("请输入对商品的评价内容！", toast());
		View products = a.findViewById(R.id.ll_group_product);
		android.view.ViewGroup g = (android.view.ViewGroup) products;
		((EditText) g.getChildAt(0).findViewById(R.id.et_content)).setText("很甜");
		((EditText) g.getChildAt(1).findViewById(R.id.et_content)).setText("a-b 好");
		a.findViewById(R.id.bt_submit).performClick();
		assertEquals("请输入对店铺的评价内容！", toast());
		((EditText) a.findViewById(R.id.et_content_product)).setText("发货快");
		// The store's middle rating is chosen, which is saved as "2"; the other store rating stays
		// "5".
		a.findViewById(R.id.ll_zhongping_seller).performClick();
		a.findViewById(R.id.bt_submit).performClick();
		waitFor(a::isFinishing);
		assertEquals(300, shadowOf(a).getResultCode());
		OrderRoutes.Order o = order(id);
		assertTrue(o.userApp);
		// The store entry is keyed by the literal "storeId" and holds two ratings followed by the
		// text. Product 1002's entry holds its rating and text.
		assertEquals(List.of("2", "5", "发货快"), o.appraisal.get("storeId"));
		assertEquals(List.of("5", "a-b 好"), o.appraisal.get("1002"));
	}

	@Test
	public void groupOrdersListUnpaidOnesWithAPayButton() {
		login("buyer", "buyer123");
		NetUtil.commitOrderForGroupBuy(context(), "10001", "G1", ADDR);
		// Two group orders are made, and the first key in the map is then marked paid.
		NetUtil.commitOrderForGroupBuy(context(), "10001", "G1", ADDR);
		String paid = OrderRoutes.groupOrders(server.data()).keySet().iterator().next();
		OrderRoutes.markPaid(server.data(), paid);
		OrderGroupCustomerActivity a = start(OrderGroupCustomerActivity.class);
		ListView lv = a.findViewById(R.id.xlistview);
		// The adapter count includes header and footer views, so two orders give 2 plus those
		// counts.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2 + lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		// Row positions are shifted by the header count. The unpaid order comes first and the paid
		// one second.
		View unpaid = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		View done = lv.getAdapter().getView(lv.getHeaderViewsCount() + 1, null, lv);
		assertEquals(View.GONE, done.findViewById(R.id.bt_pay).getVisibility());
		unpaid.findViewById(R.id.bt_pay).performClick();
		Intent pay = nextStarted(a);
		assertEquals(WebActivity.class.getName(), pay.getComponent().getClassName());
		// Pay opens WebActivity with the unpaid order's id, not the paid one's.
		assertTrue(!paid.equals(pay.getStringExtra("orderId")));
	}
}

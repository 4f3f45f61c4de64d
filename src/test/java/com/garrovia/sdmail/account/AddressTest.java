/*
 * Tests the address screens and the store-type picker against the test server's address data.
 * Server lists are read back through AccountRoutes.addresses as "id:default:name" strings, so one
 * comparison covers order, the default flag and the name. Tests start AccountManagerActivity,
 * AddressManagerActivity or AddressDetailAndModifyActivity, whose "from" extra (account, order,
 * add, detail) sets how the screen acts, then tick row checkboxes, press header buttons, and wait
 * for toasts, result codes or server state. Buyer 10001 starts with two addresses, the first one
 * default; tests that change server lists by hand do so before the screen's next request.
 */
package com.garrovia.sdmail.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garrovia.sdmail.MallTest;
import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.AccountManagerActivity;
import com.garrovia.sdmail.activity.AddressDetailAndModifyActivity;
import com.garrovia.sdmail.activity.AddressManagerActivity;
import com.garrovia.sdmail.activity.StoreTypeSelectActivity;
import com.garrovia.sdmail.model.AddressItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mall.AccountRoutes;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AddressTest extends MallTest {

	/** The server's addresses of a user, as "id:default:name" in order. */
	private List<String> addresses(String userId) {
		// A user with no entry yields an empty list rather than null, so it prints as [].
		List<String> out = new ArrayList<>();
		for (Map<String, Object> a : AccountRoutes.addresses(server.data()).getOrDefault(userId, new ArrayList<>())) {
			// Joins the map's addressId, isDefault and userName; a missing key prints as null.
			out.add(a.get("addressId") + ":" + a.get("isDefault") + ":" + a.get("userName"));
		}
		return out;
	}

	private static ListView loaded(Activity a, int rows) {
		ListView lv = a.findViewById(R.id.address_listview);
		// Waits for both the adapter count and laid-out children, since tick() needs child rows
		// and the count can be reached before layout.
		waitFor(() -> lv.getCount() == rows && lv.getChildCount() > 0);
		return lv;
	}

	private static CheckBox tick(ListView lv, int row) {
		// Takes the checkbox from the visible child at that index, so row numbers match positions
		// only while every row fits on screen.
		return lv.getChildAt(row).findViewById(R.id.address_check);
	}

	@Test
	public void manageAddressesSetTheDefaultAndDeleteTheTickedOnes() {
		login("buyer", "buyer123");
		AccountManagerActivity account = start(AccountManagerActivity.class);
		// No click is made: the intent is taken right after the account screen starts and must
		// carry from=account.
		Intent manage = nextStarted(account);
		assertEquals("account", manage.getStringExtra("from"));
		AddressManagerActivity manager = start(AddressManagerActivity.class, manage);
		ListView lv = loaded(manager, 2);
		assertTrue(tick(lv, 0).isChecked()); // the default comes ticked

		// The ticks alone decide which address the buttons act on. Clearing row 0 and ticking row
		// 1 moves the default from id 1 to id 2.
		tick(lv, 0).setChecked(false);
		tick(lv, 1).setChecked(true);
		manager.findViewById(R.id.address_setdefault).performClick();
		waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		// The server list keeps its order; only the isDefault flags swap.
		assertEquals("[1:false:张三, 2:true:李四]", addresses("10001").toString());

		tick(lv, 1).setChecked(false);
		tick(lv, 0).setChecked(true);
		// Delete asks for confirmation first; its positive button sends the request, and the list
		// drops to the one remaining address.
		manager.findViewById(R.id.iv_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> lv.getCount() == 1);
		assertEquals("[2:true:李四]", addresses("10001").toString());

		// A row opens the detail; 新增 opens the add screen.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent detail = shadowOf(manager).getNextStartedActivity();
		assertEquals("detail", detail.getStringExtra("from"));
		assertEquals("2", detail.getStringExtra("addressId"));
		manager.findViewById(R.id.tv_top_right).performClick();
		assertEquals("add", shadowOf(manager).getNextStartedActivity().getStringExtra("from"));
	}

	@Test
	public void anOrderPicksAnAddress() {
		login("buyer", "buyer123");
		AddressManagerActivity manager = start(AddressManagerActivity.class,
				new Intent(context(), AddressManagerActivity.class).putExtra("from", "order"));
		ListView lv = loaded(manager, 2);
		// With from=order, a row click ends in result code 31 instead of opening the detail, and
		// its data extra is the picked AddressItem; row 1 is the address with id 2.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		assertEquals(31, shadowOf(manager).getResultCode());
		AddressItem item = (AddressItem) shadowOf(manager).getResultIntent().getSerializableExtra("data");
		assertEquals("2", item.getAddressId());
		assertEquals("13900000001", item.getMobile());
	}

	@Test
	public void addingAnAddressStoresItWithTheUsersArea() {
		login("seller", "seller123");
		// Afterwards the seller's only address is the new one, with id 4 and made default.
		AddressDetailAndModifyActivity add = start(AddressDetailAndModifyActivity.class,
				new Intent(context(), AddressDetailAndModifyActivity.class).putExtra("from", "add"));
		TextView city1 = add.findViewById(R.id.tv_address_city1);
		// The user's area fills the city field after start, so the test waits for it before
		// filling the form.
		waitFor(() -> "北京市".equals(city1.getText().toString()));
		fill(add, "中山路 1号", "赵六", "13700000000", "100010");
		add.findViewById(R.id.tv_top_right).performClick();
		waitFor(add::isFinishing);
		// A successful add finishes with result code 11.
		assertEquals(11, shadowOf(add).getResultCode());
		assertEquals("[4:true:赵六]", addresses("10002").toString());
	}

	@Test
	public void viewingAnAddressThenEditingItSavesTheChange() {
		login("buyer", "buyer123");
		AddressDetailAndModifyActivity detail = start(AddressDetailAndModifyActivity.class,
				new Intent(context(), AddressDetailAndModifyActivity.class).putExtra("from", "detail").putExtra("addressId", "2"));
		EditText street = detail.findViewById(R.id.et_street);
		// Detail mode loads the address into read-only fields; the first press of the right header
		// button turns editing on and the second saves.
		waitFor(() -> "科技园南路8号".equals(street.getText().toString()));
		assertEquals("广东省 深圳市 南山区", ((EditText) detail.findViewById(R.id.et_address)).getText().toString());
		assertFalse(street.isEnabled());
		detail.findViewById(R.id.tv_top_right).performClick();
		assertTrue(street.isEnabled());
		((EditText) detail.findViewById(R.id.et_recieve_persion)).setText("李四四");
		detail.findViewById(R.id.tv_top_right).performClick();
		waitFor(detail::isFinishing);
		// Saving changes only the name of id 2; order and default flags stay as seeded.
		assertEquals("[1:true:张三, 2:false:李四四]", addresses("10001").toString());
		// The stored area of the second entry is the same string the detail screen showed.
		assertEquals("广东省 深圳市 南山区", AccountRoutes.addresses(server.data()).get("10001").get(1).get("userArea"));
	}

	@Test
	public void addRefusesBadFieldsAndASixthAddressAndRetriesTheArea() {
		// Not logged in, the user's area fails; its retry loads the area once the user is known.
		AddressDetailAndModifyActivity add = start(AddressDetailAndModifyActivity.class,
				new Intent(context(), AddressDetailAndModifyActivity.class).putExtra("from", "add"));
		waitFor(() -> add.findViewById(R.id.hint_retry).isShown());
		login("buyer", "buyer123");
		add.findViewById(R.id.hint_retry).performClick();
		waitFor(() -> "北京市".equals(((TextView) add.findViewById(R.id.tv_address_city1)).getText().toString()));

		// A seven-digit phone number is refused on the device before any request, which is why the
		// toast is checked without waiting.
		fill(add, "中山路1号", "赵六", "1370000", "100010");
		add.findViewById(R.id.tv_top_right).performClick();
		assertEquals("电话号码格式不正确", ShadowToast.getTextOfLatestToast());
		// A four-digit postcode is refused the same way.
		fill(add, "中山路1号", "赵六", "13700000000", "1000");
		add.findViewById(R.id.tv_top_right).performClick();
		assertEquals("邮政编码格式不正确", ShadowToast.getTextOfLatestToast());

		// With five addresses the server refuses a sixth, and the manager no longer opens the add screen.
		for (int i = 0; i < 3; i++) {
			// These three entries, holding only an addressId, join the buyer's two to make five,
			// so the server refuses another add.
			AccountRoutes.addresses(server.data()).get("10001").add(new HashMap<>(Map.of("addressId", "9" + i)));
		}
		fill(add, "中山路1号", "赵六", "13700000000", "100010");
		add.findViewById(R.id.tv_top_right).performClick();
		waitFor(() -> "您最多可以添加5个收货地址".equals(ShadowToast.getTextOfLatestToast()));
		// The refused add leaves the count at five.
		assertEquals(5, addresses("10001").size());
		AddressManagerActivity manager = start(AddressManagerActivity.class,
				new Intent(context(), AddressManagerActivity.class).putExtra("from", "account"));
		loaded(manager, 5);
		// The manager checks the count itself; its toast ends in a full-width exclamation mark,
		// unlike the server's message above.
		manager.findViewById(R.id.tv_top_right).performClick();
		assertEquals("您最多可以添加5个收货地址！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedSetDefaultResetsTheButton() {
		login("buyer", "buyer123");
		AddressManagerActivity manager = start(AddressManagerActivity.class,
				new Intent(context(), AddressManagerActivity.class).putExtra("from", "account"));
		loaded(manager, 2);
		// This removes the ticked default, id 1, from the server while the screen still shows it,
		// so the set-default request fails.
		AccountRoutes.addresses(server.data()).get("10001").remove(0);
		manager.findViewById(R.id.address_setdefault).performClick();
		waitFor(() -> "设置失败".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure the button is back to its idle label.
		assertEquals("设为默认地址", ((TextView) manager.findViewById(R.id.address_setdefault)).getText().toString());
	}

	@Test
	public void aStoreTypeIsPicked() {
		login("both", "both123");
		StoreTypeSelectActivity types = start(StoreTypeSelectActivity.class);
		ListView lv = types.findViewById(R.id.lv_type);
		// The server offers three store types.
		waitFor(() -> lv.getCount() == 3);
		// performItemClick with a null view still reaches the item listener; position 1 returns
		// type id 2 with result code 41.
		lv.performItemClick(null, 1, 1);
		assertEquals(41, shadowOf(types).getResultCode());
		assertEquals("2", shadowOf(types).getResultIntent().getStringExtra("type_id"));
		assertEquals("数码家电", shadowOf(types).getResultIntent().getStringExtra("type_name"));
	}

	/**
	 * Sets all four form fields; each call replaces every value, so each validation case starts
	 * from a full form.
	 */
	private static void fill(Activity a, String street, String name, String tel, String postcode) {
		((EditText) a.findViewById(R.id.et_street)).setText(street);
		((EditText) a.findViewById(R.id.et_recieve_persion)).setText(name);
		((EditText) a.findViewById(R.id.et_tel)).setText(tel);
		((EditText) a.findViewById(R.id.et_postcode)).setText(postcode);
	}
}

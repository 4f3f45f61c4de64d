/*
 * Collects an inquiry form (contact, phone, title, product, count, category, remark and an
 * optional cropped photo), checks it and posts it from a background task. onClick routes taps: the
 * category row starts StoreTypeSelectActivity for a result, the upload row opens the ShowMenu
 * popup, and the commit button runs the checks and then commitAskPriceTable. Camera and gallery
 * results come back through onActivityResult, which crops the image into a new file and previews
 * it. The shared fields littlePicPath, littlePicPath_cache and type_id carry the photo paths and
 * the chosen category from those results to the submit call.
 */
package com.garrovia.sdmail.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.MyApplication;
import com.garrovia.sdmail.R;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.FileUtils;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.PhotoUtils;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.util.ToolsUtil;
import com.garrovia.sdmail.view.SelectePhotoType;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * 此activity用于填写并提交询价单
 * 
 */

public class FillAskPriceTableActivity extends BaseActivityWithTopView
		implements OnClickListener {
	private EditText et_connection_person;
	private EditText et_phone;
	private EditText et_title;
	private EditText et_product_name;
	private EditText et_count;
	private EditText et_remark;
	private Button bt_commit;
	private LinearLayout ll_upload;
	private LinearLayout ll_type;
	private TextView tv_upload;
	private TextView tv_store_name;
	private TextView tv_catagery;
	/**
	 * Source image for the crop: the path returned by PhotoUtils.takePicture, or the file path
	 * resolved from a gallery Uri.
	 */
	private String littlePicPath;
	/**
	 * Crop output file, the one whose bytes are uploaded; it stays null when no photo was cropped.
	 */
	private String littlePicPath_cache;
	private ImageView iv_pic;
	/**
	 * Set only by the category result in onActivityResult; while it is empty the commit checks
	 * stop at "请选择分类".
	 */
	private String type_id;
	private String type_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to be called before any content is set, so it comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fill_ask_price_table_layout);
		super.onCreate(savedInstanceState);
		setTitle("填写询价单");
		setLeftTextView("返回", new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		initView();
	}

	private void initView() {
		tv_store_name = getView(R.id.tv_store_name);
		tv_store_name.setText(ToolsUtil.nullToString(SharedUtil
				.getStoreName(mContext)));
		et_connection_person = getView(R.id.et_connection_person);
		et_phone = getView(R.id.et_phone);
		et_title = getView(R.id.et_title);
		et_product_name = getView(R.id.et_product_name);
		et_count = getView(R.id.et_count);
		et_remark = getView(R.id.et_remark);
		tv_catagery = getView(R.id.tv_catagery);
		tv_upload = getView(R.id.tv_upload);
		bt_commit = getView(R.id.bt_commit);
		bt_commit.setOnClickListener(this);
		ll_upload = getView(R.id.ll_upload);
		ll_upload.setOnClickListener(this);
		ll_type = getView(R.id.ll_type);
		ll_type.setOnClickListener(this);
		iv_pic = getView(R.id.iv_pic);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_type:
			Intent intentType = new Intent(mContext,
					StoreTypeSelectActivity.class);
			// onActivityResult accepts this result only when both this request code and
			// Constants.responseCodeForStoreType match and data is present.
			startActivityForResult(intentType, Constants.requestCodeForStoreType);
			break;
		case R.id.ll_upload:
			// Hides the keyboard so it does not sit over the photo popup.
			ToolsUtil.hideSoftKeyboard(mContext, ll_upload);
			showDialog();
			break;
		case R.id.bt_commit:
			// The checks run in order, and the first failure shows its toast and stops. Limits are
			// on trimmed length: 16 for contact, phone, title and product, and 15 for count. The
			// category must be chosen. The remark may be empty but can be at most 128. For
			// example, a 17-character title gives "标题信息过长" only after contact and phone have
			// passed.
			if (ToolsUtil.isEmpty(et_connection_person.getText().toString()
					.trim())) {
				Toast.makeText(mContext, "联系人不能为空", 1000).show();
			} else if (et_connection_person.getText().toString().trim()
					.length() > 16) {
				Toast.makeText(mContext, "联系人信息过长", 1000).show();
			} else if (ToolsUtil.isEmpty(et_phone.getText().toString().trim())) {
				Toast.makeText(mContext, "联系电话不能为空", 1000).show();
			} else if (et_phone.getText().toString().trim().length() > 16) {
				Toast.makeText(mContext, "正输入正确的联系电话", 1000).show();
			} else if (ToolsUtil.isEmpty(et_title.getText().toString().trim())) {
				Toast.makeText(mContext, "标题不能为空", 1000).show();
			} else if (et_title.getText().toString().trim().length() > 16) {
				Toast.makeText(mContext, "标题信息过长", 1000).show();
			} else if (ToolsUtil.isEmpty(et_product_name.getText().toString()
					.trim())) {
				Toast.makeText(mContext, "商品不能为空", 1000).show();
			} else if (et_product_name.getText().toString().trim().length() > 16) {
				Toast.makeText(mContext, "商品名信息过长", 1000).show();
			} else if (ToolsUtil.isEmpty(et_count.getText().toString().trim())) {
				Toast.makeText(mContext, "数量不能为空", 1000).show();
			} else if (et_count.getText().toString().trim().length() > 15) {
				Toast.makeText(mContext, "数量信息过长", 1000).show();
			} else if (ToolsUtil.isEmpty(type_id)) {
				Toast.makeText(mContext, "请选择分类", 1000).show();
			} else if (et_remark.getText().toString().trim().length() > 128) {
				Toast.makeText(mContext, "备注信息过长,请简短输入", 1000).show();
			} else {
				// The progress dialog shown here is dismissed in the UI runnable posted back from
				// the task.
				showTopDialog(this);
				commitAskPriceTable();
			}
			break;
		}
	}

	private void commitAskPriceTable() {
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

			@Override
			public void onTaskNumChanged(int taskNum) {

			}

			@Override
			public void execute() {
				// Runs inside the task manager's execute, away from the UI thread. Field values
				// are sent untrimmed, unlike in the checks. Only the count is URL-encoded, and the
				// photo is read from littlePicPath_cache.
				String result = NetUtil.commitAskTableInfo(mContext,
						SharedUtil.getUserId(mContext),
						et_phone.getText().toString(),
						et_connection_person.getText().toString(),
						et_title.getText().toString(),
						type_id,
						et_product_name.getText().toString(),
						URLEncoder.encode(et_count.getText().toString()),
						ToolsUtil.getStreamFromBitMap(littlePicPath_cache),
						et_remark.getText().toString());
				// On runNumber 1 it shows success, asks the application's
				// communicationListenerService to refresh its list and finishes. Any other parsed
				// query shows its reason, and an unparsed result shows a generic failure.
				final QueryBean back = ParserJson.query(result);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						dismissTopDialog();
						if (back != null && back.getQuery() != null
								&& back.getQuery().getRunNumber() == 1) {
							Toast.makeText(mContext, "提交成功", 1000).show();
							MyApplication.getInstance().communicationListenerService.refreshList();
							finish();
						} else if (back != null && back.getQuery() != null) {
							Toast.makeText(mContext,
									ToolsUtil.nullToString(back.getQuery().getReson()),
									1000).show();
						} else {
							Toast.makeText(mContext, "提交失败", 1000).show();
						}

					}
				});
			}
		});

	}

	/**
	 * Anchors the photo-source popup to the view with id R.id.parent.
	 */
	protected void showDialog() {
		ToolsUtil.hideSoftInput(mContext);
		ShowMenu showMenu = new ShowMenu(mContext, findViewById(R.id.parent),
				R.layout.camera_pic_popwindow);
		showMenu.createView();
	}

	/**
	 * Popup actions. Camera and gallery start only when ToolsUtil.isAvailableSpace passes, and
	 * each button closes the popup afterwards.
	 */
	class ShowMenu extends SelectePhotoType {

		public ShowMenu(Activity context, View view, int resource) {
			super(context, view, resource);
		}

		@Override
		public void onExitClick(View v) {
			canceView();
		}

		@Override
		public void onCamera(View v) {
			if (ToolsUtil.isAvailableSpace(mContext)) {
				// The returned path is kept so that the camera result can feed it to the crop
				// step.
				littlePicPath = PhotoUtils.takePicture(mContext);
			}
			canceView();
		}

		@Override
		public void onPic(View v) {
			if (ToolsUtil.isAvailableSpace(mContext)) {
				PhotoUtils.selectPhoto(mContext);
			}
			canceView();
		}
	}

	/**
	 * Request codes: 0 is a gallery pick, 1 is a camera shot, 2 is a finished crop, plus the
	 * category picker. The checks are separate ifs, so each is
	 * tested on every result.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// finish() does not return here, so the checks below still run and super is still called.
		if (202 == requestCode) {
			finish();
		}

		// picked from gallery: resolve the file path, then crop
		if (requestCode == 0 && resultCode == RESULT_OK) {
			// With no Uri there is nothing to resolve, so it returns early and skips
			// super.onActivityResult.
			if (data.getData() == null) {
				return;
			}
			Uri uri = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			// Looks up the MediaStore DATA column to turn the content Uri into a file path for the
			// crop intent.
			Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
			if (actualimagecursor != null) {
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				if (actualimagecursor.getCount() > 0
						&& actualimagecursor.moveToFirst()) {
					littlePicPath = actualimagecursor
							.getString(actual_image_column_index);
					// A fresh name per crop (external storage root + random UUID +
					// "littlePic.jpg") keeps an earlier crop from being overwritten. The cropped
					// image returns with request code 2.
					littlePicPath_cache = Environment
							.getExternalStorageDirectory().toString()
							+ File.separator
							+ UUID.randomUUID().toString()
							+ "littlePic.jpg";
					startActivityForResult(PhotoUtils.getZoomIntent(
							Uri.fromFile(new File(littlePicPath)),
							Uri.fromFile(FileUtils
									.createNewFile(littlePicPath_cache))), 2);
				}
			}
		}

		// cropped image is ready: show it
		if (requestCode == 2 && resultCode == RESULT_OK) {
			tv_upload.setVisibility(View.GONE);
			// Decodes the cropped file and shows it in place of the upload hint.
			iv_pic.setImageBitmap(BitmapFactory.decodeFile(littlePicPath_cache));
			iv_pic.setVisibility(View.VISIBLE);
		}

		// photo taken with the camera: crop it
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// The path stays null when the space check skipped takePicture, and then no crop
			// starts.
			if (littlePicPath != null) {
				littlePicPath_cache = Environment.getExternalStorageDirectory()
						.toString()
						+ File.separator
						+ UUID.randomUUID().toString() + "littlePic.jpg";
				startActivityForResult(PhotoUtils.getZoomIntent(
						Uri.fromFile(new File(littlePicPath)),
						Uri.fromFile(FileUtils
								.createNewFile(littlePicPath_cache))), 2);
			}
		}
		if (data != null
				&& resultCode == Constants.responseCodeForStoreType
				&& requestCode == Constants.requestCodeForStoreType) {
			type_id = data.getStringExtra("type_id");
			type_name = data.getStringExtra("type_name");
			tv_catagery.setText(type_name);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}

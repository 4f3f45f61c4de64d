/*
 * Shows an inquiry passed in as the serializable extra "data" and lets the user submit a price
 * quote for it. onCreate binds views, reads the extra, then fills the read-only fields, in that
 * order, because setDefalseData dereferences data. The commit button checks the input and sets its
 * own label to "提交中", which also acts as the busy flag that ignores repeat taps. It then runs
 * commitData on a background task, whose UI callback resets the label and, on success, returns
 * Constants.responseCodeForCommitOfferPrice to the caller.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.AskPriceForOrfer;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.util.ToolsUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 此activity用于填写并提交报价单
 * 
 */
public class FillOfferPriceTableActivity extends BaseActivityWithTopView
		implements OnClickListener {

	private EditText et_connection_person;
	private EditText et_mobile;
	private EditText et_price;
	private EditText et_note;
	private Button bt_commit;
	/**
	 * The inquiry being quoted. Its id and asking-store id are sent with the quote, and it must be
	 * present for setDefalseData.
	 */
	private AskPriceForOrfer data;
	private TextView tv_title;
	private TextView tv_time;
	private TextView tv_product_name;
	private TextView tv_count;
	private TextView tv_note;
	private ImageView iv_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fill_offer_price_table);
		super.onCreate(savedInstanceState);
		initView();
		getIntentData();
		setDefalseData();
	}

	private void setDefalseData() {
		// The product image is loaded through the base class's loadImg.
		loadImg(data.getProuctImg(), iv_img, 600.0F);
		tv_title
		.setText(ToolsUtil.nullToString(data.getTitle()));
		tv_time.setText(ToolsUtil.nullToString(data
				.getCreateTime()));
		tv_product_name.setText(ToolsUtil
				.nullToString(data.getProductName()));
		tv_count
				.setText(ToolsUtil.nullToString(data.getProductNum()));
		// The remark text is filled in but its view is kept hidden.
		tv_note.setVisibility(View.GONE);
		tv_note.setText(ToolsUtil.nullToString(data.getRemark()));
	}

	private void getIntentData() {
		data = (AskPriceForOrfer) getIntent().getSerializableExtra("data");
	}

	private void initView() {
		setTitle("填写报价单");
		setLeftTextView("返回", new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		et_connection_person = getView(R.id.et_connection_person);
		et_mobile = getView(R.id.et_mobile);
		et_price = getView(R.id.et_price);
		et_note = getView(R.id.et_note);
		tv_title = getView(R.id.tv_title);
		tv_time = getView(R.id.tv_time);
		tv_product_name = getView(R.id.tv_product_name);
		tv_count = getView(R.id.tv_count);
		tv_note = getView(R.id.tv_note);
		bt_commit = getView(R.id.bt_commit);
		bt_commit.setOnClickListener(this);
		iv_img = getView(R.id.iv_img);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.ll_type:
			// Request code 202 is the one onActivityResult treats as a signal to finish.
			skipForResult(CommonRegisterActivity.class,
					202);
			break;
		case R.id.ll_upload:
			skipForResult(FindPasswordBackActivity.class,
					201);
			break;
		case R.id.bt_commit:
			// While the label reads "提交中" a request is in flight and taps are ignored.
			if (!"提交中".equals(bt_commit.getText().toString().trim())) {
				// Checks stop at the first failure: contact at most 12 characters, and mobile 7 to
				// 12 trimmed characters (so a 6-digit "123456" is rejected). Note is at most 128,
				// and price must be present, at most 12 characters untrimmed and pass
				// ToolsUtil.isDecimal.
				if (ToolsUtil.isEmpty(et_connection_person.getText()
						.toString().trim())) {
					Toast.makeText(mContext, "联系人不能为空", 1000).show();
				} else if (et_connection_person.getText().toString().trim()
						.length() > 12) {
					Toast.makeText(mContext, "联系人长度过长", 1000).show();
				} else if (ToolsUtil.isEmpty(et_mobile.getText().toString()
						.trim())) {
					Toast.makeText(mContext, "电话号码不能为空", 1000).show();
				} else if (et_mobile.getText().toString().trim().length() < 7
						|| et_mobile.getText().toString().trim().length() > 12) {
					Toast.makeText(mContext, "请输入正确的电话号码", 1000).show();
				} else if (et_note.getText().toString().trim().length() > 128) {
					Toast.makeText(mContext, "备注输入过长", 1000).show();
				} else if (ToolsUtil.isEmpty(et_price.getText().toString()
						.trim())) {
					Toast.makeText(mContext, "单价不能为空", 1000).show();
				} else if (et_price.getText().toString().length() > 12) {
					Toast.makeText(mContext, "单价输入过长", 1000).show();
				} else if (!ToolsUtil.isDecimal(et_price.getText().toString()
						.trim())) {
					Toast.makeText(mContext, "单价不合法", 1000).show();
				}

				else {
					bt_commit.setText("提交中");
					commitData();

				}
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (202 == requestCode) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void commitData() {
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

			@Override
			public void onTaskNumChanged(int taskNum) {

			}

			@Override
			public void execute() {
				// Unlike the inquiry form, all text fields are trimmed before sending.
				String result = NetUtil.commitOfferTableInfo(mContext,
						SharedUtil.getUserId(mContext), data.getId(),
						data.getAskstoreId(), et_connection_person.getText()
								.toString().trim(), et_mobile.getText()
								.toString().trim(), et_price.getText()
								.toString().trim(), et_note.getText()
								.toString().trim());

				final QueryBean back = ParserJson.query(result);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The label is reset before the outcome is checked, so a failed submit can
						// be retried.
						bt_commit.setText("提交");
						if (back != null && back.getQuery() != null
								&& back.getQuery().getRunNumber() == 1) {
							Toast.makeText(mContext, "提交成功", 1000).show();
							// Tells the starting activity that a quote was submitted.
							setResult(Constants.responseCodeForCommitOfferPrice);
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

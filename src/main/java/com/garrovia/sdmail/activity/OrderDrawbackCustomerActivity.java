/*
 * Lets a customer request a refund for one order. It loads the refund options and maximum amount
 * for the order id passed in the intent. The user picks arrival status, refund type and reason
 * from dialogs, attaches up to three cropped photos, and submits everything in a background task.
 * Each option map from the server is split into a values array and a keys array; the dialogs show
 * the values and store the key at the same index into status, typeKey and reasonKey, which submit
 * then checks. Photos go from the gallery or camera through a crop step into picpathList, whose
 * three slots also drive the three thumbnails.
 */
package com.garrovia.sdmail.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.cache.ImageManager;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.inter.MyDialogInterface;
import com.garrovia.sdmail.inter.MyDialogInterface2;
import com.garrovia.sdmail.model.ApplyDrawbackBack;
import com.garrovia.sdmail.model.ApplyDrawbackBean;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.FileUtils;
import com.garrovia.sdmail.util.MyDialogUtil;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.PhotoUtils;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.util.ToolsUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** 
 * @description 客户端申请退款
 */
public class OrderDrawbackCustomerActivity extends BaseActivityWithTopView implements View.OnClickListener, View.OnLongClickListener {
	private String orderid;
	private ImageView iv1, iv2, iv3;
	private TextView tv_receive, tv_receive2, tv_type, tv_type2, tv_reason, tv_reason2, tv_money;
	private EditText et_money, et_detail;
	private View ll_receive, ll_type, ll_reason, ll_upload;
	private Button bt_submit;
	/**
	 * Three slots, one per thumbnail iv1 to iv3; an empty string marks a free slot, otherwise the
	 * slot holds the path of a cropped image file.
	 */
	private List<String> picpathList;// 存放图片状态
	/**
	 * photoPath carries the camera output path from takePicture to the request-code 1 result;
	 * littlePicPath_cache carries the crop target file from zoomImage to the request-code 2
	 * result.
	 */
	private String photoPath, littlePicPath_cache;// 保存拍照图片路径
	/**
	 * Parallel arrays built from the server maps: index i of a values array is what the user sees,
	 * and index i of the matching keys array is what gets sent.
	 */
	private String[] statusValues, statusKeys, reasonValues, reasonKeys,
			typeValues, typeKeys, orderValues, orderKeys;
	/**
	 * These start unset and are filled only by the choice dialogs; submit refuses to send while
	 * ToolsUtil.StringIsNull reports any of them as empty.
	 */
	private String status, typeKey, reasonKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_drawback_customer1);
		super.onCreate(savedInstanceState);

		// Order matters: the slot list must exist before any photo loads, and initView must bind
		// the views before setTextViewStyle and setImageViewSize use them. initData runs last
		// because its callback writes into those views.
		getIntentData();
		setList();
		initView();
		setTextViewStyle();
		setImageViewSize();
		ToolsUtil.hideSoftInput(mContext);
		initData();
	}

	/**
	 * @Description:获取intent数据;void
	 */
	private void getIntentData() {
		orderid = getIntent().getStringExtra("orderid");
	}

	/**
	 * @Description:设置集合数据;void
	 */
	private void setList() {
		picpathList = new ArrayList<String>();
		picpathList.add("");
		picpathList.add("");
		picpathList.add("");
	}

	/**
	 * @Description:设置textView的style;void
	 */
	private void setTextViewStyle() {
		ToolsUtil.setTextColorRedAndBlack(tv_receive, "*", " 是否到货");
		ToolsUtil.setTextColorRedAndBlack(tv_type, "*", " 退款类型");
		ToolsUtil.setTextColorRedAndBlack(tv_reason, "*", " 退款原因");
	}

	/**
	 * @Description:设置图片大小;void
	 */
	private void setImageViewSize() {
		// Three square thumbnails share the display width minus 40, with integer division; for
		// example, a width of 1080 gives (1080 - 40) / 3 = 346 per side.
		int size = (ToolsUtil.getDisplayWidth(mContext) - 40) / 3;
		setImageViewSize(iv1, size);
		setImageViewSize(iv2, size);
		setImageViewSize(iv3, size);
	}

	/**
	 * @Description:设置图片大小;void
	 */
	private void setImageViewSize(ImageView iv, int size) {
		// Reuses the params inflated from the layout, so the view must already carry layout params
		// from its parent.
		ViewGroup.LayoutParams params = iv.getLayoutParams();
		params.width = size;
		params.height = size;
		iv.setLayoutParams(params);
	}

	/**
	 * @Description:获取数据
	 */
	private void initData() {
		// Shows the loading state before the request; the callback hides it, or shows it again
		// with a message when there is no data or the request fails.
		setLoadingShow(true, true, 0, null, null);

		// The request and JSON parsing run in execute on the data task manager, and every view
		// change is posted back through runOnUiThread.
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
					@Override
					public void onTaskNumChanged(int taskNum) {
					}

					@Override
					public void execute() {
						// 执行网络请求
						String result = NetUtil.applyDrawback(
								OrderDrawbackCustomerActivity.this.mContext,
								SharedUtil.getUserId(mContext), orderid);
						// 解析json数据
						final ApplyDrawbackBack back = ParserJson.applyDrawback(result);
						// 与UI线程交互，设置UI显示
						OrderDrawbackCustomerActivity.this.runOnUiThread(new Runnable() {
									public void run() {
										setLoadingShow(false, false, 0, null,null);
										// Success means a parsed response whose query run number
										// equals 1. A null result, a missing query or any other
										// number falls to the connect-error branch, whose retry
										// simply calls initData again.
										if (back != null && back.getQuery() != null&& back.getQuery().getRunNumber() == 1) {// 成功
											if (back.getOrderList() != null && back.getOrderList().size() > 0) {
												// Only the first order bean is used; its maps fill
												// the option arrays, and the first value of the
												// order map is shown as the maximum refund amount.
												setData(back.getOrderList().get(0));
												if (orderValues != null && orderValues.length > 0) {
													ToolsUtil.setTextColorRedAndBlack(tv_money,"*退款金额 ", "最多￥"+ orderValues[0]);
												}
											}else {// 数据为空
												setLoadingShow(true, false, 0,Constants.data_null, null);										
											}
										} else {
											setLoadingShow(true, false, 0,
													Constants.connect_error,
													new View.OnClickListener() {
														@Override
														public void onClick(View v) {
															initData();
														}
													});
										}
									}
								});

					}
				});
	}

	/**
	 * @Description:设置需要的数据;void
	 */
	private void setData(ApplyDrawbackBean bean) {
		// Each map becomes a values array and a keys array taken from the same map, so the dialogs
		// can pair a shown value with its key by position.
		Map<String, String> backGood = bean.getBackGood();
		Map<String, String> backReason = bean.getBackReason();
		Map<String, String> orderMap = bean.getOrderMap();
		// This local status holds the arrival-status map and hides the status field, which keeps
		// the key the user chose.
		Map<String, String> status = bean.getHwStatus();

		// 退款类型值的集合
		typeValues = backGood.values().toArray(new String[] {});
		// 退款类型key的集合
		typeKeys = backGood.keySet().toArray(new String[] {});
		// 退款原因值的集合
		reasonValues = backReason.values().toArray(new String[] {});
		// 退款原因key的集合
		reasonKeys = backReason.keySet().toArray(new String[] {});
		// 退款金额值的集合
		orderValues = orderMap.values().toArray(new String[] {});
		// 退款金额key的集合
		orderKeys = orderMap.keySet().toArray(new String[] {});

		statusValues = status.values().toArray(new String[] {});
		statusKeys = status.keySet().toArray(new String[] {});
	}

	/**
	 * @Description:初始化view;void
	 */
	private void initView() {
		tv_receive = getView(R.id.tv_receive);
		ll_receive = getView(R.id.ll_receive);
		tv_receive2 = getView(R.id.tv_receive2);
		tv_type = getView(R.id.tv_type);
		ll_type = getView(R.id.ll_type);
		tv_type2 = getView(R.id.tv_type2);
		tv_reason = getView(R.id.tv_reason);
		ll_reason = getView(R.id.ll_reason);
		tv_reason2 = getView(R.id.tv_reason2);
		tv_money = getView(R.id.tv_money);

		et_money = getView(R.id.et_money);
		et_detail = getView(R.id.et_detail);

		ll_upload = getView(R.id.ll_upload);
		iv1 = getView(R.id.iv1);
		iv2 = getView(R.id.iv2);
		iv3 = getView(R.id.iv3);

		bt_submit = getView(R.id.bt_submit);

		// The rows open the choice dialogs and the photo picker, while a long press on a thumbnail
		// offers to delete it.
		ll_receive.setOnClickListener(this);
		ll_type.setOnClickListener(this);
		ll_reason.setOnClickListener(this);
		ll_upload.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		iv1.setOnLongClickListener(this);
		iv2.setOnLongClickListener(this);
		iv3.setOnLongClickListener(this);

		setTitle("申请退款");
		setLeftTextView("返回", new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_type:// 退款类型
			selectType();
			break;
		case R.id.ll_upload:// 添加图片
			selectPhoto();
			break;
		case R.id.bt_submit:// 提交
			submit();
			break;
		case R.id.ll_receive:// 是否到货
			ifReceive();
			break;
		case R.id.ll_reason:// 退款原因
			selectReson();
			break;
		}
	}

	/**
	 * @Description:删除;void
	 */
	private void delete(final int position, final ImageView iv) {
		MyDialogUtil.alertDialog2(mContext, "确定删除吗？", new MyDialogInterface() {
					@Override
					public void dialogCallBack() {
						// Freeing the slot lets loadImage fill it again, and getStreamFromBitMap
						// sends an empty string for it.
						picpathList.set(position, "");
						iv.setVisibility(View.GONE);
						Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is read as a gallery pick: the returned content URI is queried for its
		// DATA column to get a file path, which is then passed to the crop step.
		if (requestCode == 0
				&& resultCode == Activity.RESULT_OK) {
			if (data.getData() == null)
				return;
			Uri uri = data.getData(); // 得到uri，后面就是将uri转化成file的过程。
			String[] proj = { Images.Media.DATA };
			Cursor cursor = managedQuery(uri, proj, null, null, null);
			if (cursor != null) { // 获取图片的路径
				int column_index = cursor
						.getColumnIndexOrThrow(Images.Media.DATA);
				int count = cursor.getCount();
				if (count > 0 && cursor.moveToFirst()) {
					String picPath = cursor.getString(column_index);
					// picPath已经取得，调用图片缩放函数
					zoomImage(picPath);
				}
			}
		}
		// Request code 1 is read as the camera result; the photo comes from photoPath, which was
		// stored when the capture started.
		if (requestCode == 1&& resultCode == Activity.RESULT_OK) {
			if (photoPath != null) {
				zoomImage(photoPath);
			}
		}
		// Request code 2 is the crop result. The thumbnail loads only when the crop succeeded and
		// its output file exists, and both paths are cleared whatever the outcome so the next pick
		// starts fresh.
		if(requestCode==2){
			if (resultCode == Activity.RESULT_OK&& new File(littlePicPath_cache).exists()) {
				loadImage();
			}
			littlePicPath_cache = null;
			photoPath=null;
		}
	}

	/**
	 * @Description:缩放图片
	 */
	private void zoomImage(String littlePicPath) {	
		// Each crop gets a new file in the external storage root named with a random UUID, so the
		// paths already held in picpathList are not overwritten.
		littlePicPath_cache = Environment.getExternalStorageDirectory().toString()+ File.separator + UUID.randomUUID().toString() + "littlePic.jpg";
		// Starts the crop under request code 2, reading the chosen image and writing into the new
		// file.
		startActivityForResult(PhotoUtils.getZoomIntent(Uri.fromFile(new File(littlePicPath)),Uri.fromFile(FileUtils.createNewFile(littlePicPath_cache))), 2);
	}

	/**
	 * @Description:加载图片
	 */
	private void loadImage() {
		Bitmap bitmap = ImageManager.instantiate().getBitmapFromPath(littlePicPath_cache, 100);
		// If the bitmap cannot be decoded, no slot is taken and no thumbnail is shown.
		if (bitmap == null)
			return;		
		// Fills the first free slot and shows its thumbnail. With slots [path, "", ""] the new
		// path goes to index 1 and iv2 becomes visible; after slot 0 is deleted, the next image
		// lands in slot 0 again.
		for (int i = 0; i < picpathList.size(); i++) {
			if ("".equals(picpathList.get(i))) {
				picpathList.set(i, littlePicPath_cache);
				if (i == 0) {
					iv1.setVisibility(View.VISIBLE);
					iv1.setBackgroundDrawable(new BitmapDrawable(bitmap));
				} else if (1 == i) {
					iv2.setVisibility(View.VISIBLE);
					iv2.setBackgroundDrawable(new BitmapDrawable(bitmap));
				} else {
					iv3.setVisibility(View.VISIBLE);
					iv3.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
				break;
			}
		}
	}

	/**
	 * @Description:提交给服务器;void
	 */
	private void submit() {
		String backAmount = et_money.getText().toString().trim();
		String serviceReason = et_detail.getText().toString().trim();
		String backIntegralStr = "";// 始终为空
		// Checks run in order, so only the first problem is reported: arrival status, refund type,
		// refund reason, then a detail text over 128 characters.
		if (ToolsUtil.StringIsNull(status)) {
			Toast.makeText(mContext, "请选择是否到货", Toast.LENGTH_SHORT).show();
		} else if (ToolsUtil.StringIsNull(typeKey)) {// 退款类型
			Toast.makeText(mContext, "请选择退款类型", Toast.LENGTH_SHORT).show();
		} else if (ToolsUtil.StringIsNull(reasonKey)) {// 退款原因
			Toast.makeText(mContext, "请选择退款原因", Toast.LENGTH_SHORT).show();
		} else if (serviceReason.length() > 128) {
			Toast.makeText(mContext, "退款申请说明过长", Toast.LENGTH_SHORT).show();
		} else {
			// All three slots are converted to upload strings here on the UI thread, and an empty
			// slot sends an empty string. The amount may still be blank at this point.
			submitToNet(backAmount, serviceReason, typeKey, reasonKey, status,
							backIntegralStr, getStreamFromBitMap(0),
					getStreamFromBitMap(1), getStreamFromBitMap(2));
		}
	}
	
	/**
	 * @Description:获得图片的输出流;String
	 */
	private String getStreamFromBitMap(int i){
		String picPath=picpathList.get(i);
		if(ToolsUtil.StringIsNull(picPath)){
			return "";
		}else{
			return ToolsUtil.getStreamFromBitMap(picPath);
		}
	}

	/**
	 * @Description:提交数据到服务器，发送包括图片的网络请求，以下参数是String类型;void
	 */
	private void submitToNet(final String backAmount,
			final String serviceReason, final String backGood,
			final String backReason, final String hwStatus,
			final String backIntegralStr, final String image1,
			final String image2, final String image3) {
		setLoadingShow(true, true, 0, null, null);
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
					@Override
					public void onTaskNumChanged(int taskNum) {
					}

					// When the amount field was left blank, the first value of the order map,
					// which is the shown maximum, is sent instead.
					@Override
					public void execute() {
						// 执行网络请求
						String result = NetUtil
								.drawback_submit_customer(
										OrderDrawbackCustomerActivity.this.mContext,
										SharedUtil
												.getUserId(OrderDrawbackCustomerActivity.this.mContext),
										orderid, ToolsUtil.StringIsNull(backAmount) ? orderValues[0] : backAmount, serviceReason,
										backGood, backReason, hwStatus,
										backIntegralStr, image1, image2, image3);
						// 解析json数据
						final QueryBean bean = ParserJson.query(result);
						// 与UI线程交互，设置UI显示
						OrderDrawbackCustomerActivity.this.runOnUiThread(new Runnable() {
														public void run() {
															setLoadingShow(false,false, 0, null, null);
															if (bean != null
																	&& bean.getQuery() != null
																	&& bean.getQuery().getRunNumber() == 1) {// 成功
																Toast.makeText(mContext, "提交成功",Toast.LENGTH_SHORT).show();
																// Result code 300 with an empty intent tells the
																// calling screen the refund went through; on failure
																// the screen stays open with the entered data.
																setResult(300,new Intent());
																finish();
															} else {
																Toast.makeText(mContext, "提交失败",Toast.LENGTH_SHORT).show();
															}
														}
													});
					}
				});
	}

	/**
	 * @Description:是否到货;void
	 */
	private void ifReceive() {
		// Lists the arrival-status values; the chosen index sets the label and stores the key at
		// the same index.
		MyDialogUtil.alertDialogList(mContext, "是否收到货物", statusValues,
				new MyDialogInterface2() {
					@Override
					public void dialogCallBack(int which) {
						tv_receive2.setText(statusValues[which]); // 到货状态
						status = statusKeys[which];// Key
					}
				}, true, true);
	}

	/**
	 * @Description:选择退款原因;void
	 */
	private void selectReson() {
		// Same pattern as the arrival dialog, filling tv_reason2 and reasonKey.
		MyDialogUtil.alertDialogList(mContext, "选择退款原因", reasonValues,
				new MyDialogInterface2() {
					@Override
					public void dialogCallBack(int which) {
						tv_reason2.setText(reasonValues[which]); // 退款原因
						reasonKey = reasonKeys[which];// Key
					}
				}, true, true);
	}

	/**
	 * @Description:选择退款类型;void
	 */
	private void selectType() {
		// Same pattern again, filling tv_type2 and typeKey.
		MyDialogUtil.alertDialogList(mContext, "选择退款类型", typeValues,
				new MyDialogInterface2() {
					@Override
					public void dialogCallBack(int which) {
						tv_type2.setText(typeValues[which]); // 退款类型
						typeKey = typeKeys[which];// Key
					}
				}, true, true);
	}

	/**
	 * @Description:选择照片;void
	 */
	private void selectPhoto() {
		// When all three slots hold a path there is nowhere to put another image, so the picker is
		// not opened.
		if (!"".equals(picpathList.get(0)) && !"".equals(picpathList.get(1))
				&& !"".equals(picpathList.get(2))) {
			Toast.makeText(mContext, "最多上传3张", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!ToolsUtil.isAvailableSpace(this)) {
			Toast.makeText(mContext, "空间不足", Toast.LENGTH_SHORT).show();
			return;
		}
		MyDialogUtil.alertDialogList(mContext, "上传图片",
				new String[] { "本地上传", "拍照上传" }, new MyDialogInterface2() {
					@Override
					public void dialogCallBack(int which) {
						// Index 0 is the gallery option and any other index is the camera; for the
						// camera, the returned output path is kept in photoPath for the
						// request-code 1 result.
						if (which == 0) {// 选择照片
							PhotoUtils.selectPhoto(OrderDrawbackCustomerActivity.this.mContext);
						} else {// 拍照
							photoPath = PhotoUtils
									.takePicture(OrderDrawbackCustomerActivity.this.mContext);
						}
					}
				}, true, true);
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.iv1:
			delete(0, iv1);
			break;
		case R.id.iv2:
			delete(1, iv2);
			break;
		case R.id.iv3:
			delete(2, iv3);
			break;
		}
		// Returns false, so the long click is reported as not consumed.
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports the screen's resume to the analytics agent, paired with the pause report in
		// onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

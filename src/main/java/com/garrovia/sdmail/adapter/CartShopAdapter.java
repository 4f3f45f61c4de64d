/*
 * Binds each cart entry to a row that shows the image, name, spec pairs, price, count and a check
 * box, and wires the row's controls to the fragment and the server. The minus and plus controls
 * work out the new count from the bound bean and pass it to updateCount. updateCount queues a
 * request with the task manager and sends each outcome back through the adapter's handler. The
 * check box flips the bean's own flag in the shared list and gives the whole list back to the
 * fragment through CartInter, as getView also does on every bind. Tapping the product area opens
 * the product screen with request code 200.
 */
package com.garrovia.sdmail.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.ProductInfoActivity;
import com.garrovia.sdmail.fragment.CartFragment;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.inter.CartInter;
import com.garrovia.sdmail.model.CartBean;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.ToolsUtil;

import java.util.List;

/**
 * Adapter for cart rows. It never changes an item's count locally: a quantity change
 * goes to the server and the fragment reloads the list.
 */
public class CartShopAdapter extends BaseAdapterWithLoadImage {

	/**
	 * This is the same list object the fragment passed in. check() changes the beans in it, and
	 * the same list is handed back to the fragment.
	 */
	private List<CartBean> mList;
	/**
	 * Made when the adapter is built, so each post in updateCount runs on the looper of the thread
	 * that built the adapter.
	 */
	private Handler handler = new Handler();
	/**
	 * Holds the holder of the row bound most recently, since each getView call reassigns it. The
	 * listeners below read this field when they fire.
	 */
	private ViewHolder holder;
	/**
	 * Refers to the same object as cartFragment, seen through CartInter.
	 */
	private CartInter inter;
	private CartFragment cartFragment;

	private class ViewHolder {
		CheckBox bt_radio;
		ImageView iv_product;
		TextView tv_product_name;
		TextView tv_product_mode;
		TextView tv_product_price;
		TextView tv_number;
		View ll_jian;
		View ll_jia;
		View ll_product;
		View ll_radio;
	}

	/**
	 * The fragment must be attached to an activity when this runs, because both the inflater and
	 * the context come from getActivity().
	 */
	public CartShopAdapter(CartFragment cartFragment, List<CartBean> list) {
		inflater = (LayoutInflater) cartFragment.getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		mContext = cartFragment.getActivity();
		inter = cartFragment;
		this.cartFragment = cartFragment;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Gives the whole list to the fragment on every bind, before this row is filled.
		inter.RadioButtonListner(mList);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_cart_buy, null);
			holder = new ViewHolder();
			holder.bt_radio = convertView.findViewById(R.id.bt_radio);
			holder.iv_product = convertView.findViewById(R.id.iv_product);
			holder.tv_product_name = convertView.findViewById(R.id.tv_product_name);
			holder.tv_product_mode = convertView.findViewById(R.id.tv_product_mode);
			holder.tv_product_price = convertView.findViewById(R.id.tv_product_price);
			holder.tv_number = convertView.findViewById(R.id.tv_number);
			holder.ll_jian = convertView.findViewById(R.id.ll_jian);
			holder.ll_jia = convertView.findViewById(R.id.ll_jia);
			holder.ll_radio = convertView.findViewById(R.id.ll_radio);
			holder.ll_product = convertView.findViewById(R.id.ll_product);
			convertView.setTag(holder);
		} else {
			// A recycled row reuses the views it looked up when it was first inflated, which are
			// stored in its tag.
			holder = (ViewHolder) convertView.getTag();
		}
		final CartBean bean = mList.get(position);
		loadImg(bean.getPic(), holder.iv_product, 60, R.drawable.defalt_product1);
		holder.tv_product_name.setText(bean.getProduct_name());
		// Joins both spec name/value pairs into one line, for example "Color Red  Size L".
		holder.tv_product_mode.setText(bean.getSpecName1() + " " + bean.getSpecValue1() + "  "
				+ bean.getSpecName2() + " " + bean.getSpecValue2());
		ToolsUtil.setTextColorRed(holder.tv_product_price,
				"￥" + ToolsUtil.setToTwoPoint(bean.getPrice()));
		holder.tv_number.setText("" + bean.getCount());
		holder.bt_radio.setChecked(bean.isCheck());
		holder.tv_number.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String num1 = s.toString();
				// When the count is cleared, a warning toast is shown and the bean's count is
				// written back. That text is not empty, so the watcher takes the other branch the
				// next time it fires.
				if (!num1.equals("")) {
					int num = Integer.valueOf(num1);
				} else {
					Toast.makeText(mContext, "订单数量不能为空", Toast.LENGTH_SHORT).show();
					holder.tv_number.setText("" + bean.getCount());
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		holder.ll_jian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The lowest count is 1. At 1 the tap only shows a toast and sends nothing. At 3
				// the tap sends 2.
				if (bean.getCount() > 1) {
					int count = bean.getCount() - 1;
					updateCount(bean.getProduct_id(), count);
				} else {
					Toast.makeText(mContext, "不能减少", Toast.LENGTH_SHORT).show();
				}
			}
		});
		holder.ll_jia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No upper bound is checked here; a count of 3 sends 4. A shortage is reported by
				// the server's no_stock reply.
				int count = bean.getCount() + 1;
				updateCount(bean.getProduct_id(), count);
			}
		});
		holder.ll_product.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ProductInfoActivity.class);
				intent.putExtra("productId", bean.getProduct_id());
				// Started from the fragment's activity, so the result for code 200 arrives in that
				// activity's onActivityResult.
				cartFragment.getActivity().startActivityForResult(intent, 200);
			}
		});
		holder.bt_radio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				check(holder.bt_radio, bean);
			}
		});
		return convertView;
	}

	/**
	 * Keeps the check state on the bean rather than on the view, so it survives row recycling, and
	 * then reports the list to the fragment.
	 */
	private void check(CheckBox bt_radio, CartBean bean) {
		if (bean.isCheck()) {
			bean.setCheck(false);
		} else {
			bean.setCheck(true);
		}
		inter.RadioButtonListner(mList);
	}

	/**
	 * Sends the new absolute count as a string, not a change. A runNumber of 1 reloads the
	 * fragment. A runNumber of 0 with reason no_stock shows a stock warning. Any other reply shows
	 * its reason. A missing or unparsable reply shows Constants.connect_error.
	 */
	private void updateCount(final String id, final int count) {
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			public void onTaskNumChanged(int taskNum) {
			}

			public void execute() {
				String result = NetUtil.shop_num(mContext, id, count + "");
				final QueryBean bean = ParserJson.query(result);
				if (bean != null && bean.getQuery() != null) {
					if (bean.getQuery().getRunNumber() == 1) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								// The fragment may have been detached while the request was in
								// flight. In that case the reload is skipped.
								if (cartFragment.getActivity() == null) return;
								cartFragment.initData(false, true);
							}
						});
					} else if (bean.getQuery().getRunNumber() == 0
							&& "no_stock".equals(bean.getQuery().getReson())) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(mContext, "库存不足", Toast.LENGTH_SHORT).show();
							}
						});
					} else {
						handler.post(new Runnable() {
							@Override
							public void run() {
								// String.valueOf shows a null reason as the text "null".
								Toast.makeText(mContext, String.valueOf(bean.getQuery().getReson()),
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				} else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext, Constants.connect_error, Toast.LENGTH_SHORT)
									.show();
						}
					});
				}
			}
		});
	}
}

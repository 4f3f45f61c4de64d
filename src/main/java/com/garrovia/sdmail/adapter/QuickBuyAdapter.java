/*
 * Binds a list of QuickBuyBean items to purchase rows, and lets the user change a row's buy count,
 * toggle its selection or open its product page. Each row shows the store, product, spec, prices,
 * buy count, a selection button and an image. Row views are reused through a ViewHolder kept as
 * the row's tag. The count and selection handlers write into the bean list and then call
 * notifyDataSetChanged, so getView rebinds the visible rows from the beans instead of the handlers
 * editing views. The list is the one passed to the constructor, so these edits are visible to
 * whoever else holds it.
 */
package com.garrovia.sdmail.adapter;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.ProductInfoActivity;
import com.garrovia.sdmail.fragment.QuickBuyFragment;
import com.garrovia.sdmail.model.QuickBuyBean;
import com.garrovia.sdmail.util.ToolsUtil;

import java.util.List;

public class QuickBuyAdapter extends BaseAdapterWithLoadImage {
	private QuickBuyFragment quickBuyFragment;
	private List<QuickBuyBean> list = null;

	public QuickBuyAdapter(QuickBuyFragment quickBuyFragment,
			List<QuickBuyBean> list) {
		this.quickBuyFragment = quickBuyFragment;
		// mContext comes from the fragment's activity, so the fragment must be attached when the
		// adapter is built; getActivity returns null otherwise.
		this.mContext = quickBuyFragment.getActivity();
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * One holder field serves all calls; each getView points it at the holder of the row being
	 * bound.
	 */
	private ViewHolder viewHolder = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row inflates the layout and caches its child views in the tag; a recycled row
		// takes the cached holder, so the lookups run once per row view.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(quickBuyFragment.getActivity())
					.inflate(R.layout.item_quick_buy, null);
			viewHolder.tv_store_name = convertView.findViewById(R.id.tv_store_name);
			viewHolder.iv_product = convertView.findViewById(R.id.iv_product);
			viewHolder.tv_product_name = convertView.findViewById(R.id.tv_product_name);
			viewHolder.tv_product_mode = convertView.findViewById(R.id.tv_product_mode);
			viewHolder.tv_list_price = convertView.findViewById(R.id.tv_list_price);
			viewHolder.tv_unit_price = convertView.findViewById(R.id.tv_unit_price);
			viewHolder.tv_number = convertView.findViewById(R.id.tv_number);
			viewHolder.ll_jian = convertView.findViewById(R.id.ll_jian);
			viewHolder.ll_radio = convertView.findViewById(R.id.ll_radio);
			viewHolder.ll_jia = convertView.findViewById(R.id.ll_jia);
			viewHolder.bt_radio = convertView.findViewById(R.id.bt_radio);
			viewHolder.ll_product = convertView.findViewById(R.id.ll_product);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final QuickBuyBean bean = list.get(position);
		// 设置商家名字
		viewHolder.tv_store_name.setText(bean.getStoreName());
		// 设置商品名字
		viewHolder.tv_product_name.setText(bean.getProductName());
		// 设置规格
		String text1 = "";
		String text2 = "";
		// Each spec half is built only when both its label and its value are non-empty; a size
		// label "Size" with value "L" and no colour gives "Size：L" followed by four spaces.
		if (!ToolsUtil.isEmpty(bean.getSpecSize())
				&& !ToolsUtil.isEmpty(bean.getSpecValue1())) {
			text1 = bean.getSpecSize() + "：" + bean.getSpecValue1();
		}
		if (!ToolsUtil.isEmpty(bean.getSpecColor())
				&& !ToolsUtil.isEmpty(bean.getSpecValue2())) {
			text2 = bean.getSpecColor() + "：" + bean.getSpecValue2();
		}
		viewHolder.tv_product_mode.setText(Html.fromHtml(text1 + "    " + text2));
		// 设置市场价
		viewHolder.tv_list_price.setText("市场价：￥" + bean.getListPrice());
		ToolsUtil.setTextViewLineCenter(viewHolder.tv_list_price);
		// 设置商城价
		ToolsUtil.setTextColorBlackAndRed(viewHolder.tv_unit_price, "商城价：",
				"￥" + ToolsUtil.setToTwoPoint(bean.getPrice()));
		// 设置数量
		int buycount = bean.getBuycount();
		// Only a positive count is shown; zero leaves the view empty.
		viewHolder.tv_number.setText(buycount > 0 ? buycount + "" : "");
		// 设置选择框
		if (bean.isCheck()) {
			viewHolder.bt_radio.setBackgroundResource(R.drawable.radio_selected);
		} else {
			viewHolder.bt_radio.setBackgroundResource(R.drawable.radio_normal);
		}
		// 设置图片
		loadImg(bean.getImageUrl(), viewHolder.iv_product, 100,
				R.drawable.defalt_product1);
		// 减
		viewHolder.ll_jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int count = list.get(position).getBuycount();

				// Decrements only while the count is above 1; at 1 a tap just shows a toast.
				if (count > 1) {
					list.get(position).setBuycount(count - 1);
					notifyDataSetChanged();

				} else {
					Toast.makeText(mContext, "不能减少", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 加
		viewHolder.ll_jia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int count = list.get(position).getBuycount();
				// The upper bound is the bean's quantity: with quantity 3 and count 3 a tap shows
				// the out-of-stock toast and the count stays 3.
				if (count < bean.getQuantity()) {
					list.get(position).setBuycount(count + 1);
					notifyDataSetChanged();
				} else {
					Toast.makeText(mContext, "库存不足", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 进入商品详情
		viewHolder.ll_product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Items whose status is false are not opened; a no-permission toast is shown
				// instead.
				if (!bean.isStatus()) {
					Toast.makeText(mContext, "无权限购买此商品", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				Intent intent = new Intent(mContext, ProductInfoActivity.class);
				intent.putExtra("productId", bean.getProductId());
				// Started from the fragment's activity with request code 200, so the result goes
				// to that activity's onActivityResult.
				quickBuyFragment.getActivity().startActivityForResult(intent,
						200);

			}
		});

		// 选择
		viewHolder.ll_radio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				check(viewHolder.bt_radio, bean);
			}
		});
		return convertView;
	}

	/** 选择 */
	private void check(Button bt_radio, QuickBuyBean bean) {
		// The check flag is toggled only for items whose status is true. notifyDataSetChanged runs
		// in every branch, and the rebind in getView sets the button background again from
		// isCheck.
		if (!bean.isStatus()) {
			Toast.makeText(mContext, "无权限购买此商品", Toast.LENGTH_SHORT).show();
		} else if (bean.isCheck()) {
			bean.setCheck(false);
			bt_radio.setBackgroundResource(R.drawable.checkbox_n);
		} else {
			bean.setCheck(true);
			bt_radio.setBackgroundResource(R.drawable.checkbox_y);
		}
		notifyDataSetChanged();
	}

	final static class ViewHolder {
		private TextView tv_store_name;
		private ImageView iv_product;
		private TextView tv_product_name;
		private TextView tv_product_mode;
		private TextView tv_list_price;
		private TextView tv_unit_price;
		private TextView tv_number;
		private View ll_jian;
		private View ll_radio;
		private View ll_jia;
		private Button bt_radio;
		private View ll_product;

	}

}

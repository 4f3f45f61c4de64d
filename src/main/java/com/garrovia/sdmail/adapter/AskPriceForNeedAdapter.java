/*
 * Binds rows for the inquiries the user sent and is the base for the received-inquiry list.
 * getView fills the shared fields, then bindState sets the action and state labels, and onAction
 * decides what the action button does; subclasses override only those two. Rows whose status is
 * "1" show the state label instead of the button.
 */
package com.garrovia.sdmail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.inter.OfferPriceInter;
import com.garrovia.sdmail.model.AskListBean;
import com.garrovia.sdmail.util.ToolsUtil;

import java.util.List;

/**
 * 发出的询价列表：未关闭的询价可以关闭
 */
public class AskPriceForNeedAdapter extends BaseAdapterWithLoadImage {
	/**
	 * The wildcard type lets subclasses pass a list of an AskListBean subtype. The adapter only
	 * reads from it.
	 */
	protected List<? extends AskListBean> mList;
	/**
	 * Must be set through setOfferPriceInter before a button is tapped, because onAction calls it
	 * directly.
	 */
	protected OfferPriceInter inter;

	public AskPriceForNeedAdapter(Context context, List<? extends AskListBean> list) {
		this.mContext = context;
		this.mList = list;
	}

	public void setOfferPriceInter(OfferPriceInter inter) {
		this.inter = inter;
	}

	@Override
	public int getCount() {
		return mList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows store their holder as the tag, so recycled rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_ask_price, null);
			holder = new ViewHolder();
			holder.iv_img = convertView.findViewById(R.id.iv_img);
			holder.tv_title = convertView.findViewById(R.id.tv_title);
			holder.tv_product = convertView.findViewById(R.id.tv_product);
			holder.tv_store_name = convertView.findViewById(R.id.tv_store_name);
			holder.tv_time = convertView.findViewById(R.id.tv_time);
			holder.bt_action = convertView.findViewById(R.id.bt_action);
			holder.tv_state = convertView.findViewById(R.id.tv_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AskListBean bean = mList.get(position);
		loadImg(bean.getProuctImg(), holder.iv_img, 100, R.drawable.defalt_product1);
		holder.tv_title.setText(ToolsUtil.nullToString(bean.getTitle()));
		holder.tv_product.setText(ToolsUtil.nullToString(bean.getProductName()) + " × "
				+ ToolsUtil.nullToString(bean.getProductNum()));
		holder.tv_time.setText(ToolsUtil.nullToString(bean.getCreateTime()));
		// Hidden on every bind so a recycled row never keeps a store name. bindState runs after
		// this and may show it again.
		holder.tv_store_name.setVisibility(View.GONE);
		// 状态"1"：已关闭（本页）或已报价（收到的询价）
		boolean open = !"1".equals(bean.getStatus());
		// Any status other than "1", including null, counts as open and shows the button.
		holder.bt_action.setVisibility(open ? View.VISIBLE : View.GONE);
		holder.tv_state.setVisibility(open ? View.GONE : View.VISIBLE);
		bindState(holder, bean);
		// The listener is replaced on every bind, so a recycled row acts on its current position.
		holder.bt_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAction(position);
			}
		});
		return convertView;
	}

	protected void bindState(ViewHolder holder, AskListBean bean) {
		holder.bt_action.setText("关闭");
		holder.tv_state.setText("已关闭");
	}

	protected void onAction(int position) {
		inter.closeAskPrice(position);
	}

	protected class ViewHolder {
		ImageView iv_img;
		TextView tv_title;
		TextView tv_product;
		TextView tv_store_name;
		TextView tv_time;
		Button bt_action;
		TextView tv_state;
	}
}

/*
 * Shows received inquiries with the same rows as AskPriceForNeedAdapter. It adds the asking
 * store's name and turns the action into quoting, which passes the row position to
 * intoCommitOfferView.
 */
package com.garrovia.sdmail.adapter;

import android.content.Context;
import android.view.View;

import com.garrovia.sdmail.model.AskListBean;
import com.garrovia.sdmail.model.AskPriceForOrfer;
import com.garrovia.sdmail.util.ToolsUtil;

import java.util.List;

/**
 * 收到的询价列表：显示询价方，未报价的询价可以报价
 */
public class AskPriceForOrferAdapter extends AskPriceForNeedAdapter {

	public AskPriceForOrferAdapter(Context context, List<AskPriceForOrfer> list) {
		super(context, list);
	}

	@Override
	protected void bindState(ViewHolder holder, AskListBean bean) {
		// Shown here because the base getView hides it just before calling bindState.
		holder.tv_store_name.setVisibility(View.VISIBLE);
		holder.tv_store_name.setText(ToolsUtil.nullToString(bean.getStoreName()));
		holder.bt_action.setText("报价");
		holder.tv_state.setText("已报价");
	}

	@Override
	protected void onAction(int position) {
		inter.intoCommitOfferView(position);
	}
}

/*
 * Builds one row per ordered product, where the user rates the product and writes a review, and
 * writes both straight into lists held by OrderAppraisalActivity. Each row's text watcher replaces
 * the review entry at its position in getListContent, and its rating listener stores a whole-star
 * rating string in getListRating. The Context must be an OrderAppraisalActivity whose two lists
 * already have an entry for every position, because both lists are written by index.
 */
package com.garrovia.sdmail.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.OrderAppraisalActivity;
import com.garrovia.sdmail.model.OrderAppraisalBean;

import java.util.List;

public class OrderAppraisalAdapter extends BaseAdapterWithLoadImage {

	/**
	 * Only the remaining-character label uses this limit; once the text is longer than 80
	 * characters the label keeps its last value.
	 */
	private int maxNumber = 80;

	private List<OrderAppraisalBean> mList;

	public OrderAppraisalAdapter(Context context, List<OrderAppraisalBean> list) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		mContext = context;
	}

	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored, so listeners attached
		// for one row never fire for another position.
		View view = inflater.inflate(R.layout.order_appraisal_product, null);

		ImageView iv_product = view.findViewById(R.id.iv_product);
		TextView tv_product_name = view.findViewById(R.id.tv_product_name);
		final TextView tv_sum = view.findViewById(R.id.tv_sum);
		final RatingBar ratingbar_product = view.findViewById(R.id.ratingbar_product);
		final EditText et_content = view.findViewById(R.id.et_content);
		OrderAppraisalBean bean = mList.get(position);
		loadImg(bean.getProdPict(), iv_product, 100,
				R.drawable.defalt_product1);
		tv_product_name.setText(bean.getProdName());

		final int itemPosition = position;
		et_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// With 30 characters typed the label reads 50 remaining; the review entry is then
				// swapped by remove and add at the same index, which keeps the list size
				// unchanged.
				if (s.length() <= maxNumber) {
					tv_sum.setText("还可以输入" + (maxNumber - s.length()) + "个字");
				}
				((OrderAppraisalActivity) mContext).getListContent().remove(
						itemPosition);
				((OrderAppraisalActivity) mContext).getListContent().add(
						itemPosition, s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
		((OrderAppraisalActivity) mContext).getListRating().set(itemPosition,
				String.valueOf((int) ratingbar_product.getRating()));
		// The initial rating was stored at itemPosition just above on every getView call, and
		// this listener overwrites that entry.
		ratingbar_product
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						if (rating == 0) {
							ratingbar_product.setRating(1);
							((OrderAppraisalActivity) mContext)
									.getListRating().set(itemPosition,
											String.valueOf(1));
						} else {
							// Ratings round up to whole stars, so 3.5 becomes 4, and a zero rating
							// is forced back to 1, so this listener never stores 0.
							rating = (int) Math.ceil(rating);
							ratingbar_product.setRating(rating);
							((OrderAppraisalActivity) mContext)
									.getListRating().set(itemPosition,
											String.valueOf((int) rating));
						}

					}
				});


		return view;
	}

}

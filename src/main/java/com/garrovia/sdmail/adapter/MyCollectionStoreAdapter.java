/*
 * Lists favourited stores as swipeable SlideView rows that show a picture, name, business scope
 * and creation time, with a delete area that cancels the favourite. Binding follows the same path
 * as the product list, but the cancel request sends the store id with type "store", and a
 * successful reply refreshes the list through MyCollectionActivity. The adapter is also the slide
 * listener for every row and remembers the last row slid open, so opening one row closes the one
 * that was open before.
 */
package com.garrovia.sdmail.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.MyCollectionActivity;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.MyCollectionBean;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.view.slideview.SlideView;

import java.util.List;

public class MyCollectionStoreAdapter extends BaseAdapterWithLoadImage implements View.OnClickListener,
        SlideView.OnSlideListener {

    private List<MyCollectionBean> mList;

    public MyCollectionStoreAdapter(Context context, List<MyCollectionBean> list) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        mList = list;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        SlideView slideview = (SlideView) convertView;
        Holder holder;

        if (slideview == null) {
            View itemView = View.inflate(mContext, R.layout.item_mycollection_store, null);
            slideview = new SlideView(mContext);
            slideview.setContentView(itemView);
            holder = new Holder(slideview);
            slideview.setOnSlideListener(this);
            slideview.setTag(holder);
        } else {
            holder = (Holder) slideview.getTag();
        }

        // Every bind records this row on the bean and shrinks it, since the reused SlideView may
        // have been left open for another position.
        MyCollectionBean item = mList.get(position);
        item.slideView = slideview;
        item.slideView.shrink();
        loadImg(mList.get(position).getCopy().getSmallPic(), holder.iv_pic, 160, R.drawable.defalt_store1);
        holder.tv_store_name.setText(mList.get(position).getCopy().getStoreName());
        holder.tv_sale_range.setText(mList.get(position).getCopy().getBusinessScope());
        holder.tv_date.setText(mList.get(position).getCopy().getCreateTime());
        holder.deleteHolder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                collectcancel(position);
            }
        });

        return slideview;
    }

    /**
     * Runs on the data task manager; the store id is read from mList at execution time, so the
     * list must not have shifted since binding. A parsed reply with runNumber 1 triggers the
     * reload on the UI thread; anything else, including a null parse result, shows the failure
     * toast.
     */
    private void collectcancel(final int position) {
        TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

            @Override
            public void execute() {
                String result = NetUtil.cancelfavoriteproduct(mContext, SharedUtil.getUserId(mContext), mList.get(position)
                        .getCopy().getStoreId(), "store");

                QueryBean queryId = ParserJson.query(result);

                if (queryId != null && queryId.getQuery() != null && queryId.getQuery().getRunNumber() == 1) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ((MyCollectionActivity) mContext).getCollectionList();
                        }
                    });

                } else {
                    ((Activity) mContext).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(mContext, "取消收藏失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }

            @Override
            public void onTaskNumChanged(int num) {

            }
        });
    }

    class Holder {
        private ImageView iv_pic;
        private TextView  tv_store_name, tv_date, tv_sale_range;
        public ViewGroup  deleteHolder;

        Holder(View view) {
            iv_pic = view.findViewById(R.id.iv_pic);
            tv_store_name = view.findViewById(R.id.tv_store_name);
            tv_sale_range = view.findViewById(R.id.tv_sale_range);
            tv_date = view.findViewById(R.id.tv_date);
            deleteHolder = view.findViewById(R.id.holder);
        }

    }

    /**
     * The row most recently reported as slid open, shared across all rows of this adapter; it
     * starts null and is only ever replaced, never cleared.
     */
    private SlideView mLastSlideViewWithStatusOn;

    @Override
    public void onSlide(View view, int status) {

        // A slide event from any other row shrinks the remembered open row first: with row A open,
        // any slide event from row B closes A even before B reports that it is open.
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }

        // status 2: the item has been slid open
        if (status == SLIDE_STATUS_ON) {
            // Only an on status updates the remembered row, so a row that is slid but never
            // reaches that status leaves the earlier reference in place.
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }

    @Override
    public void onClick(View v) {

    }

}

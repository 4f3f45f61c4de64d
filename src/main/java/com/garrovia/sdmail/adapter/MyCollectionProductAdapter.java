/*
 * Shows favourited products as swipeable rows, each wrapped in a SlideView whose delete area
 * cancels that favourite. getView builds or reuses a row, fills it from the bean's getCopy() data
 * and wires the delete click to collectcancel, which posts a task through TaskManagerFactory's
 * data task manager. That task calls the server, parses the reply with ParserJson, and goes back
 * to the UI thread to either reload the list through MyCollectionActivity or show a failure toast.
 * The Context passed in must be a MyCollectionActivity, because both the reload and runOnUiThread
 * cast it.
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

import java.util.ArrayList;
import java.util.List;

public class MyCollectionProductAdapter extends BaseAdapterWithLoadImage implements View.OnClickListener,
        SlideView.OnSlideListener {

    /**
     * The constructor replaces this empty default with the caller's own list rather than a copy,
     * so the caller and the adapter see the same items.
     */
    private List<MyCollectionBean> mList = new ArrayList<MyCollectionBean>();

    @SuppressWarnings("deprecation")
    public MyCollectionProductAdapter(Context context, List<MyCollectionBean> list) {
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

        SlideView slideView = (SlideView) convertView;
        Holder holder;

        // A new row is a SlideView wrapping item_mycollection_product; the Holder and this adapter
        // as slide listener are attached once here and reused whenever that convertView comes
        // back.
        if (slideView == null) {
            View itemView = View.inflate(mContext, R.layout.item_mycollection_product, null);
            slideView = new SlideView(mContext);
            slideView.setContentView(itemView);
            holder = new Holder(slideView);
            slideView.setOnSlideListener(this);
            slideView.setTag(holder);
        } else {
            holder = (Holder) slideView.getTag();
        }

        MyCollectionBean item = mList.get(position);
        // The bean keeps a reference to the row view that now shows it, and shrink runs on every
        // bind because a reused SlideView may still be in the state left by a different position.
        item.slideView = slideView;
        item.slideView.shrink();
        holder.tv_note.setText(mList.get(position).getCopy().getProdName());
        holder.tv_store_name.setText("店铺："+mList.get(position).getCopy().getStoreName());
        loadImg(mList.get(position).getCopy().getSmallPic(), holder.iv_pic, 160, R.drawable.defalt_product1);
        holder.deleteHolder.setOnClickListener(this);
        // Clicking the delete area cancels the favourite at this row's position, captured as a
        // final int when the row was bound.
        holder.deleteHolder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                collectcancel(position);
            }
        });

        return slideView;
    }

    /**
     * The request runs in execute on the task manager, and mList.get(position) is read there, so
     * the position must still point to the same item when the task runs. Success means the parsed
     * query reports runNumber 1; a null result, a missing query or any other number shows the
     * "取消收藏失败" toast.
     */
    private void collectcancel(final int position) {
        TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

            @Override
            public void execute() {
                String result = NetUtil.cancelfavoriteproduct(mContext, SharedUtil.getUserId(mContext), mList.get(position)
                        .getCopy().getProductId(), "product");

                QueryBean queryId = ParserJson.query(result);

                if (queryId != null && queryId.getQuery() != null && queryId.getQuery().getRunNumber() == 1) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ((MyCollectionActivity) mContext).getCollectionList();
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
        private TextView  tv_store_name;
        private TextView  tv_note;
        public ViewGroup  deleteHolder;

        /**
         * Views are looked up once for each new row and reused on every later bind of that row.
         */
        Holder(View view) {
            iv_pic = view.findViewById(R.id.iv_pic);
            tv_store_name = view.findViewById(R.id.tv_store_name);
            tv_note = view.findViewById(R.id.tv_note);
            deleteHolder = view.findViewById(R.id.holder);
        }

    }

    @Override
    public void onSlide(View view, int status) {

    }

    @Override
    public void onClick(View v) {

    }

}

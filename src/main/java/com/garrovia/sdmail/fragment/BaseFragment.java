/*
 * Gives fragments shared helpers: a dialog pinned to the top of the screen and kept in one field,
 * a typed view lookup, and a loading/hint panel built on the progress_layout view. The two
 * setLoadingShow overloads differ only in where they find that panel: one searches a given parent
 * view, the other the whole hosting activity. Both pass it to loadingShow, which toggles a
 * spinner, an optional top loading strip, a hint text and an image-plus-button row.
 * dismissTopDialog closes nothing until showTopDialog has run, because the field starts null.
 */
package com.garrovia.sdmail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.view.MyTopDialog;

public class BaseFragment extends Fragment {

    /**
     * Holds the last dialog created; each showTopDialog call replaces it, so dismissTopDialog can
     * only close the most recent one.
     */
    protected MyTopDialog topDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /*
    显示上弹窗
     */
    protected void showTopDialog(Context mContext) {
        topDialog = new MyTopDialog(mContext, R.style.MyDialog);
        // TOP | CENTER_HORIZONTAL pins the dialog window to the top edge, centred across the
        // screen.
        topDialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        if (!topDialog.isShowing()) {
            topDialog.show();
        }
    }

    /*
    隐藏上弹窗
     */
    protected void dismissTopDialog() {
        // The null check covers calls made before any showTopDialog.
        if (topDialog != null && topDialog.isShowing()) {
            topDialog.dismiss();
        }
    }

	/**
	 * The generic return type lets callers assign the result without a cast. The type is inferred
	 * from the assignment target, so a wrong id only fails with ClassCastException where the
	 * result is assigned.
	 */
	protected <A extends View> A getView(View view, int resourceID) {
        return view.findViewById(resourceID);
    }





    /**
     * 加载显示页面 和 提示 加载状态
     * <p/>
     * 在这里默认是不显示 顶部 加载条
     */
    public void setLoadingShow(View parentView, boolean isShow, boolean hasProgress, int resId, String hintContent, OnClickListener clickListener, boolean... showLoadingTop) {
        View progressView = parentView.findViewById(R.id.progress_layout);
        loadingShow(isShow, hasProgress, resId, hintContent, clickListener, progressView, showLoadingTop);
    }

    /**
     * 加载显示页面 和 提示 加载状态
     *
     * @param resId         >0改图片 <=0图片默认
     */
    public void setLoadingShow(boolean isShow, boolean hasProgress, int resId, String hintContent, OnClickListener clickListener, boolean... showLoadingTop) {
        View progressView = getActivity().findViewById(R.id.progress_layout);
        loadingShow(isShow, hasProgress, resId, hintContent, clickListener, progressView, showLoadingTop);
    }

    /**
     * Hiding returns right after setting the panel GONE, so the inner widgets keep whatever state
     * the last show left. Each show sets the spinner, hint text and image/button row again. The
     * top strip and its transparent background are only ever turned on here.
     */
    public void loadingShow(boolean isShow, boolean hasProgress, int resId, String hintContent, OnClickListener clickListener, View progressView, boolean... showLoadingTop) {

        if (!isShow) {
            if (progressView != null && progressView.getVisibility() == View.VISIBLE) {
                progressView.setVisibility(View.GONE);
            }
            return;
        }
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }

        View progress = progressView.findViewById(R.id.hint_progress);

        if (hasProgress) {
            progress.setVisibility(View.VISIBLE);
        } else {
            progress.setVisibility(View.GONE);
        }

        // showLoadingTop is varargs and only its first element is read. Calling with no extra
        // argument leaves the strip as it was.
        if (showLoadingTop != null && showLoadingTop.length > 0 && showLoadingTop[0]) {
            progressView.setBackgroundColor(getResources().getColor(R.color.transparent));
            LinearLayout ll_loading = progressView.findViewById(R.id.ll_loading_top);
            ll_loading.setVisibility(View.VISIBLE);
        }

        TextView tv_hint = progressView.findViewById(R.id.hint_text);
        // A null hint and an empty hint both hide the text line.
        if (hintContent == null || "".equals(hintContent)) {
            tv_hint.setVisibility(View.GONE);
        } else {
            tv_hint.setVisibility(View.VISIBLE);
            tv_hint.setText(hintContent);
        }


        ImageView iv_hint = progressView.findViewById(R.id.hint_img);

        Button btn = progressView.findViewById(R.id.hint_retry);
        // A null listener hides both the image and the button, so a plain loading state offers no
        // action.
        if (clickListener == null) {
            iv_hint.setVisibility(View.GONE);
            btn.setVisibility(View.GONE);

        } else {
            iv_hint.setVisibility(View.VISIBLE);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(clickListener);
            // resId above zero uses the caller's image and the shopping label; CartFragment's
            // empty cart passes R.drawable.cart_shop this way. Zero or less falls back to
            // content_error with the retry label.
            if (resId > 0) {
                iv_hint.setBackgroundResource(resId);
                btn.setText("    开始购物    ");
            } else {
                iv_hint.setBackgroundResource(R.drawable.content_error);
                btn.setText("重试");
            }

        }

    }


}

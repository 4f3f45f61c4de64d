/*
 * Pager adapter for an ad banner. It reports an almost endless page count and maps each page to
 * one of a shared list of ImageViews by position modulo list size; the caller owns and refills
 * that list.
 */
package com.garrovia.sdmail.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 广告位的无限循环 PagerAdapter：页数固定，第 n 页显示第 n % size 张图
 */
public class LoadingAdapter extends PagerAdapter {

	private ArrayList<ImageView> list;

	public LoadingAdapter(ArrayList<ImageView> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// 固定不变：调用方刷新时会清空同一个列表，而页数变化必须通知 ViewPager
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// An empty list yields a blank View, so the pager still has a view to add. With 3 images,
		// page 7 shows image 7 % 3 = 1.
		View view = list.isEmpty() ? new View(container.getContext()) : list.get(position % list.size());
		// 图片少于3张时同一个 ImageView 会用在两个位置上
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}
}

/*
 * Fragment that shows a menu tree in one ListView. show binds a list of MenuItem and a click
 * handler: a click either replaces the list with the clicked item's children or, for a leaf,
 * passes the item to the listener. setMenuItems takes effect only if called before onCreateView,
 * while the listener is read at click time.
 */
package com.garrovia.sdmail.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garrovia.sdmail.inter.CascadingMenuViewOnSelectListener;
import com.garrovia.sdmail.model.MenuItem;

import java.util.ArrayList;

/**
 * 级联菜单：列出菜单项，点有子项的进入下一级，点末级项回调选中
 */
public class CascadingMenuFragment extends Fragment {

	/**
	 * Starts empty, so a fragment without setMenuItems shows an empty list.
	 */
	private ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
	private CascadingMenuViewOnSelectListener listener;

	public static CascadingMenuFragment getInstance() {
		return new CascadingMenuFragment();
	}

	public void setMenuItems(ArrayList<MenuItem> menuItems) {
		this.menuItems = menuItems;
	}

	public void setMenuViewOnSelectListener(CascadingMenuViewOnSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final ListView lv = new ListView(getActivity());
		show(lv, menuItems);
		return lv;
	}

	private void show(final ListView lv, final ArrayList<MenuItem> items) {
		lv.setAdapter(new ArrayAdapter<MenuItem>(getActivity(), android.R.layout.simple_list_item_1, items));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MenuItem item = items.get(position);
				// An item with null or empty children counts as a leaf. Going down a level rebinds
				// the same ListView, so the previous level is replaced in place.
				if (item.getChildMenuItems() != null && item.getChildMenuItems().size() > 0) {
					show(lv, item.getChildMenuItems());
				} else if (listener != null) {
					listener.getValue(item);
				}
			}
		});
	}
}

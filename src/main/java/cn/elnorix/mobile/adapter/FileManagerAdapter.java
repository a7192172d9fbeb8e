/*
 * Backs the file manager list with FileItem rows, each showing an icon, a name and a selection
 * checkbox. Items are added one at a time through add and emptied through clear, and each change
 * calls notifyDataSetChanged while notifyEnabled is set. The overridden notifyDataSetChanged sets
 * that flag back to true after every notification.
 */
package cn.elnorix.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.element.Container;
import cn.elnorix.mobile.model.FileItem;

import java.util.ArrayList;
import java.util.List;

public final class FileManagerAdapter extends BaseAdapter {
	/**
	 * 获得数据源
	 */
	private List items;
	private Context context;
	private LayoutInflater inflater;

	public FileManagerAdapter(Context packageContext) {
		this.context = packageContext;
		this.inflater = ((Container) context).getLayoutInflater();
		this.items = new ArrayList();
	}

	public final FileItem itemAt(int position) {
		return (FileItem) this.items.get(position);
	}

	/**
	 * 清空列表
	 */
	public final void clear() {
		// When a pending list exists, changes go into it under lock instead of into the displayed
		// items.
		if (this.pendingItems != null) {
			synchronized (lock) {
				this.pendingItems.clear();
			}
		} else {
			this.items.clear();
		}
		if (this.notifyEnabled)
			notifyDataSetChanged();
	}

	public final void add(FileItem object) {
		if (this.pendingItems != null) {
			synchronized (lock) {
				this.pendingItems.add(object);
				if (this.notifyEnabled)
					notifyDataSetChanged();
				return;
			}
		}
		this.items.add(object);
		if (this.notifyEnabled)
			notifyDataSetChanged();
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int position) {
		return itemAt(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position,android.view.View convertView, ViewGroup parent) {
		ImageView iv;
		TextView tv;
		CheckBox cb;
		FileItem item = itemAt(position);
		View view = convertView;
		// A recycled row is reused as is, so every field below is rebound on each call to show
		// this position's item.
		if (view == null) {
		    view = this.inflater.inflate(R.layout.mbfilemanagerwindowadapter, parent, false);
		}
		cb = (CheckBox) view.findViewById(R.id.mfmwaCheckBox);
		iv = (ImageView) view.findViewById(R.id.mfmwaImageView);
		iv.setImageResource(item.getIconRes());
		tv = (TextView) view.findViewById(R.id.mfmwaTextView);
		tv.setText(item.toString());
		// Folders get no checkbox, so only files can be shown as selected.
		if (item.getType().equals("folder"))
		      cb.setVisibility(View.GONE);
		else
		      cb.setVisibility(View.VISIBLE);
		// The checked state comes from the item, not the view, so a recycled row does not keep the
		// previous row's tick.
		cb.setChecked(item.isSelected());
		return view;
	}

	private boolean notifyEnabled = true;
	private ArrayList pendingItems;
	private final Object lock = new Object();

	public final void notifyDataSetChanged() {
	    super.notifyDataSetChanged();
	    this.notifyEnabled = true;
	}
}

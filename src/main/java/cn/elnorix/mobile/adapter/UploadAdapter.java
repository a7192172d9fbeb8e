/*
 * List adapter that shows one row per attached OptionItem, displaying its name. clear, removeAt
 * and add change the list and then call notifyDataSetChanged so the bound list view redraws.
 */
package cn.elnorix.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.element.Container;
import cn.elnorix.mobile.element.form.OptionItem;

import java.util.ArrayList;
import java.util.List;

public final class UploadAdapter extends BaseAdapter {

	private List files = new ArrayList ();

	private Context context;

	public UploadAdapter (Context ctx){
		this.context = ctx;
	}

	public void clear() {
		files.clear();
		notifyDataSetChanged();
	}
	
	public void removeAt(int position){
		files.remove(position);
		notifyDataSetChanged();
	}
	
	public void add(OptionItem item){
		files.add(item);
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the live list; changing it directly skips notifyDataSetChanged, so the view is not
	 * refreshed until something else triggers it.
	 */
	public List getItems(){
		return files;
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int index, View view, ViewGroup parent) {
		if (view == null) {
			LayoutInflater inflater = ((Container) context)
					.getLayoutInflater();
			// Passing the parent with false gives the row the parent's layout parameters without
			// attaching it; the list view attaches it itself.
			view = inflater.inflate(R.layout.mbuploadadapter, parent,
					false);
		}
		TextView fileNameTextView = (TextView) view.findViewById(
				R.id.fileNameTextView);
		fileNameTextView.setText(((OptionItem)files.get(index)).getName());
		return view;
	}
}

/*
 * Adapter for a multi-select list: each row shows a name beside a checkbox. Both a checkbox click
 * (UserFieldCheckListener) and a row click (UserFieldRowListener) record the new state in the
 * OptionItem through setItemChecked. getCheckedNames and getCheckedValues then read the checked
 * items back as semicolon-separated strings.
 */
package cn.elnorix.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.element.Container;
import cn.elnorix.mobile.element.form.OptionItem;

import java.util.ArrayList;

/**
 * 用户字段 适配器
 */
public final class UserFieldAdapter extends BaseAdapter {

	/**
	 * Filled once in the constructor and index-aligned with items. getView reads row text from
	 * names, not from items.
	 */
	private ArrayList names= new ArrayList();
	private ArrayList values = new ArrayList();
	private ArrayList items;
	private Context context;

	/**
	 * Names and values are copied once here, so later changes to the items' names do not reach the
	 * row text, while getCount and checked state still use the shared items list.
	 */
	public UserFieldAdapter(Context context, ArrayList items){
		this.items = items;
		this.context = context;
		int len = items.size();
		for(int i=0; i<len ; i++){
			OptionItem item = (OptionItem) items.get(i);
			names.add(item.getName());
			values.add(item.getValue());
		}
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	private OptionItem getItemAt(int i){
		return ((OptionItem) items.get(i));
	}

	@Override
	public Object getItem(int i){
		return getItemAt(i);
	}

	@Override
	public long getItemId(int i){
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = ((Container) context).getLayoutInflater();
			convertView = inflater.inflate(R.layout.mbuserfieldadapter, null);
		}

		/**
		 * 复选框
		 */
		final CheckBox cb = (CheckBox) convertView.findViewById(
				R.id.userFieldAdapterCheckBox);
		// Each listener captures the position at bind time; rebinding a recycled row replaces it
		// with one for the new position.
		cb.setOnClickListener(new UserFieldCheckListener(this, position));
		cb.setChecked(((OptionItem)items.get(position)).isChecked());

		/**
		 * 显示值
		 */
		final TextView descr = (TextView) convertView.findViewById(
				R.id.userFieldAdapterTextView);
		descr.setText((CharSequence) names.get(position));
		// A bare number is taken as scaled pixels by TextView.
		descr.setTextSize(25);

		convertView.setOnClickListener(new UserFieldRowListener(this, cb, position));

		return convertView;
	}

	/**
	 * For checked items named Ann and Bob this returns Ann;Bob; with none checked it returns an
	 * empty string.
	 */
	public String getCheckedNames(){
		StringBuffer sb = new StringBuffer();
		int len = items.size();
		for(int i = 0; i<len; i++){
			OptionItem item = (OptionItem) items.get(i);
			if(item.isChecked()){//被选中了
				sb.append(item.getName() + ";");
			}
		}
		if(sb.lastIndexOf(";") != -1){
			sb.deleteCharAt(sb.lastIndexOf(";"));
		}
		return sb.toString();
	}
	
	public String getCheckedValues(){
		StringBuffer sb = new StringBuffer();
		int len = items.size();
		for(int i = 0; i<len; i++){
			OptionItem item = (OptionItem) items.get(i);
			if(item.isChecked()){//被选中了
				sb.append(item.getValue() + ";");
			}
		}
		if(sb.lastIndexOf(";") != -1){
			sb.deleteCharAt(sb.lastIndexOf(";"));
		}
		return sb.toString();	
	}

	/**
	 * Only updates the item and does not call notifyDataSetChanged; the clicked checkbox already
	 * shows the new state.
	 */
	public void setItemChecked(boolean checked, int position){
		getItemAt(position).setChecked(checked);
	}

}

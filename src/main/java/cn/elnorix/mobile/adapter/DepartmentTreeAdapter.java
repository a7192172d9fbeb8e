/*
 * List adapter that shows each OptionItem in the caller's list as a checkbox labelled with its
 * value. getView tags each checkbox with its row position and attaches a DepartmentCheckListener,
 * which writes clicks back into the item. The items therefore hold the checked state, and
 * getCheckedIds reads it from them.
 */
package cn.elnorix.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.element.Container;
import cn.elnorix.mobile.element.form.OptionItem;

import java.util.ArrayList;

public final class DepartmentTreeAdapter extends BaseAdapter {

	/**
	 * Read directly by DepartmentCheckListener; the constructor replaces this default with the
	 * caller's list, so both share one list.
	 */
	ArrayList items = new ArrayList();
    private Context context;
	
    public DepartmentTreeAdapter(Context ctx, ArrayList data){
    	this.context = ctx;
        this.items = data;
    }
    
    @Override
    public int getCount() {
        return items.size();
    }
    
    @Override
    public Object getItem(int position){
        return getNodeAt(position);
    }
    
    @Override
    public long getItemId(int position){ return position; }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		// Get the item at this position
		final OptionItem item = getNodeAt(position);

		/*
		 * First let's verify the convertView is not null
		 */
		if (convertView == null) {
			/*
			 * This a new view we inflate the new layout
			 */
			LayoutInflater inflater = ((Container) context).getLayoutInflater();
			convertView = inflater.inflate(R.layout.mbtreedepartmentfieldadapter, null);
		}
			/*
			 * Now we can fill the layout with the right values
			 */
			final CheckBox cb = (CheckBox) convertView.findViewById(
					R.id.treedepartmentfieldadapterCheckBox);

			cb.setTag(position);
			cb.setOnClickListener(new DepartmentCheckListener(this));
			// Recycled rows are re-tagged and restored from the item on every bind; setChecked
			// does not fire the click listener, so this does not write back.
			cb.setChecked(item.isChecked());
			cb.setText(item.getValue());

		return convertView;
    }
	
	private OptionItem getNodeAt(int position) {
		return ((OptionItem) items.get(position));
	}
	

	/**
	 * 取得被选中的条目id拼装成用;分隔的字符串并返回
	 */
	public String getCheckedIds(){
		// For checked values A and C this returns A;C; with none checked it returns an empty
		// string.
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
	
	public ArrayList getItems(){
		return items;
	}

}

/*
 * Adapter for a list of Question entries taken from a Conversation. Each row is built by
 * createItemView and kept in viewCache by position instead of being recycled. Rows show option
 * labels built by the Conversation: the first option becomes a subtitle and the rest go into a
 * detail block that collapsePrevious and selection mode hide again. In selection mode getView
 * turns the right-hand icon into a checkbox that reflects each Question's selected flag, and
 * takeCheckedItems collects the selected keys and clears those flags.
 */
package cn.elnorix.mobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.element.MbViewWindow;
import cn.elnorix.mobile.model.Conversation;
import cn.elnorix.mobile.model.Question;
import cn.elnorix.mobile.util.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public final class ViewWindowAdapter extends BaseAdapter {

	List items = new ArrayList ();

	/**
	 * 存储view的缓存，防止视图重复加载
	 * */
	HashMap viewCache = new LinkedHashMap();
	
	/**
	 * 当前展开的条目视图
	 */
	View expandedView;

	/**
	 * 选择模式
	 */
	boolean selectionMode = false;

	/**
	 * Reused by takeCheckedItems, which clears it on each call, so a caller keeps the same list
	 * object and sees it emptied next time.
	 */
	private ArrayList checkedItems = new ArrayList();
	private MbViewWindow activity;
	private Conversation dataSource;
	
	public ViewWindowAdapter(Context activity, Conversation data){
		// The context must be an MbViewWindow; any other context makes this cast throw.
		this.activity = (MbViewWindow) activity;
		dataSource = data;
		items = data.getEntries();
	}
		
		
	
	private View createItemView(int position){
		LayoutInflater inflater = activity.getLayoutInflater();
		View convertView = inflater.inflate(R.layout.mbviewwindowadapter, null);
		final Question question = getItemAt(position);
			
		TextView items_number = (TextView) convertView.findViewById(R.id.listview_number);
		// Rows are numbered from one: position 0 shows 1.
		items_number.setText(String.valueOf(position+1));
		
		ImageView item_title_imageview = (ImageView) convertView.findViewById(R.id.item_title_imageview);
		if(question.isExpanded()){
			item_title_imageview.setVisibility(View.GONE);
			LinearLayout item_title_detail = (LinearLayout) convertView.findViewById(R.id.item_title_detail);
			item_title_detail.setPadding(10, 0, 0, 0);
		}
		
		/**
		 * 字段1
		 * */
		TextView first_textfield = (TextView) convertView.findViewById(R.id.first_textfield);
		/**
		 * 字段2
		 * */
		TextView secend_textfield = (TextView) convertView.findViewById(R.id.secend_textfield);
		
		if(question.hasChoice()){
			String fieldName = dataSource.buildLabel(question);
			first_textfield.setText(fieldName);
		}

		if(question.hasOptions()){
			String subTitle = dataSource.buildLabelAt(question, 0);
			secend_textfield.setText(subTitle);
		}
		
		
		final ImageView view_right_imagview = (ImageView) convertView.findViewById(R.id.view_right_imagview);
		view_right_imagview.setTag(position);
		
		final LinearLayout item_detail = (LinearLayout) convertView.findViewById(R.id.item_detail);
		
		view_right_imagview.setOnClickListener(new ExpandRowClickListener(this, view_right_imagview));
		
		// Option 0 is already the subtitle, so detail lines start at 1: a question with three
		// options gets a subtitle and two detail lines.
		for(int i=1 ;i< question.getOptions().size();i++){
			TextView detailText = new TextView(activity);
			detailText.setPadding(0,ImageUtils.pxToDp(activity, 3.0F),0,ImageUtils.pxToDp(activity, 3.0F));
			detailText.setTextSize(ImageUtils.pxToSp(activity, 16.0F));
			detailText.setTextColor(Color.WHITE);
			detailText.setText(dataSource.buildLabelAt(question, i));
			item_detail.addView(detailText);	
		}
		
		return convertView;
	}

	public Question getItemAt(int position){
		return (Question) items.get(position);
	}
	

	
	public void collapsePrevious(View convertView){
		// Only collapses when a different row was expanded; expandedView itself is left pointing
		// at that row.
		if (expandedView != null && !convertView.equals(expandedView)) {
			ImageView preView_right_imagview = (ImageView) expandedView
					.findViewById(R.id.view_right_imagview);
			LinearLayout preViewitem_detail = (LinearLayout) expandedView
					.findViewById(R.id.item_detail);
			if (preViewitem_detail.getVisibility() != View.GONE) {
				preViewitem_detail.setVisibility(View.GONE);
				preView_right_imagview
						.setImageResource(R.drawable.list_item_opt);
			}
		}
	}
	
	/**
	 * viewCache is keyed by position and is not cleared here. Cached rows are reused unless their
	 * Question is visible (replaced by Conversation.addEntry).
	 */
	public void setDataSource(Conversation data){
		dataSource = data;
		items = data.getEntries();
		notifyDataSetChanged();
	}
	
	/**
	 * Only sets the flags; callers must refresh the list for the icons to change.
	 */
	public void setAllChecked(boolean checked){
		for (int i = 0; i < getCount(); i++) {
			getItemAt(i).setSelected(checked);
		}
	}	
	
	public boolean isSelectionMode() {
		return selectionMode;
	}
	
	@Override
	public int getCount() {
		return items.size();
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
		final Question question = (Question) items.get(position);
		
		// The convertView passed in is ignored: a cached row is returned unless its Question is
		// marked visible, which forces one rebuild and clears the flag.
		if(viewCache.get(position) != null){
			if(question.isVisible()){
				question.setVisible(false);
				convertView = createItemView(position);
				// Removing before putting moves the key to the end of the LinkedHashMap's
				// insertion order.
				viewCache.remove(position);
				viewCache.put(position, convertView);
			}else{
				convertView = (View) viewCache.get(position);
			}
		}else{
			convertView = createItemView(position);
			viewCache.put(position, convertView);
		}
		
		final ImageView view_right_imagview = (ImageView) convertView.findViewById(R.id.view_right_imagview);
		
		// Selection mode first hides any expanded detail block, then shows a checked or empty
		// checkbox icon from the Question's selected flag.
		if(selectionMode){
			view_right_imagview.setClickable(true);
			if(expandedView != null){
				ImageView preView_right_imagview = (ImageView) expandedView.findViewById(R.id.view_right_imagview);
				LinearLayout preViewitem_detail = (LinearLayout) expandedView.findViewById(R.id.item_detail);
				if(preViewitem_detail.getVisibility() != View.GONE){
					preViewitem_detail.setVisibility(View.GONE);
					preView_right_imagview.setImageResource(R.drawable.list_item_opt);
				}
			}
			
			if(question.isSelected()){
				view_right_imagview.setImageResource(R.drawable.checkbox_checked);
				question.setSelected(true);
			}else{
				view_right_imagview.setImageResource(R.drawable.checkbox_none);
				question.setSelected(false);
			}
		}else{
			// Outside selection mode, questions without multiple options get a disabled icon that
			// cannot be clicked.
			if(!question.hasMultipleOptions()){
				view_right_imagview.setImageResource(R.drawable.btn_web_forward_disable);
				view_right_imagview.setClickable(false);
			}else{
				view_right_imagview.setImageResource(R.drawable.list_item_opt);
			}
		}
		
		return convertView;
	}
	
	public void setSelectionMode(boolean on){
		selectionMode = on;
		notifyDataSetChanged();
	}
	
	/**
	 * Clears every selected flag without notifying, like setAllChecked.
	 */
	public void uncheckAll(){
		if(items.size()>0){
			for(int i=0; items.size()>i ; i++){
				Question q = (Question) items.get(i);
				q.setSelected(false);
			}
		}
	}
	
	/**
	 * Keys come back in list order and their flags are cleared, so with questions 1 and 3 selected
	 * one call returns their two keys and a second call returns an empty list.
	 */
	public ArrayList takeCheckedItems(){
		checkedItems.clear();
		if(items.size()>0){
			for(int i=0; items.size()>i ; i++){
				Question q = (Question) items.get(i);
				if(q.isSelected()){//取出被选中的
					checkedItems.add(q.getKey());
					q.setSelected(false);//取出了之后就将选择状态改为未选中
				}
			}
		}
		return checkedItems;
	}
}

/*
 * Handles taps on category group rows. A group with children toggles the expanded flag kept in the
 * adapter, restyles its row background and asks the hosting window to resize the list. A childless
 * group is posted to the window the same way a child tap is.
 */
package cn.elnorix.mobile.ui;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.element.MbLaunchWindow;
import cn.elnorix.mobile.element.MbSearchWindow;
import cn.elnorix.mobile.model.TreeNode;

final class CategoryGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final CategoryListView view;
	
	CategoryGroupClickListener(CategoryListView view) {
		this.view = view;
	}
	
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		TreeNode group = view.adapter.getGroupItem(groupPosition);
		
		if (group.getChildren().size() > 0) {
			boolean expand = false;
			// The adapter must hold a Boolean for every group position. A stored false means the
			// group is collapsed, so this tap expands it; a stored true collapses it.
			Object check = view.adapter.getExpandedStates().get(groupPosition);
			if (!((Boolean) check).booleanValue()) 
				expand = true; 

			view.adapter.setExpanded(groupPosition, expand);
			v = view.adapter.getGroupView(groupPosition, expand, null, parent);

			if (expand && view.adapter.getGroupCount()==1){	//如果只有一条记录则设置第一条、最后一条的背景图片
				RelativeLayout rl_backImage = (RelativeLayout)v.findViewById(R.id.backgroupImage);
				rl_backImage.setBackgroundResource(R.drawable.listview_top);
				view.adapter.notifyDataSetChanged();
			}else if (expand && groupPosition == view.adapter.getGroupCount() - 1) {
				RelativeLayout rl_backImage = (RelativeLayout)v.findViewById(R.id.backgroupImage);
				rl_backImage.setBackgroundResource(R.drawable.listview_center);
				view.adapter.notifyDataSetChanged();
			}
			
			//---适配界面---
			if(view.context instanceof MbLaunchWindow){	//登陆模块
				MbLaunchWindow.setListHeight(view);
			}else if(view.context instanceof MbSearchWindow){//搜索模块
				MbSearchWindow.setListHeight(view);
			}
		} else {
			view.postToWindow(group);
		}
		
		// Returning false lets ExpandableListView go on to expand or collapse the group itself.
		return false;
	}

}

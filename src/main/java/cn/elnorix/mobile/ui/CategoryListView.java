/*
 * Expandable menu list built from an AppInfo: a title header, one MenuGroup per top-level
 * TreeNode, and click listeners that end in postToWindow. postToWindow turns a chosen node into a
 * Message for the hosting window's handler, so the context decides where selections go. The two
 * click listener classes read the public adapter and context fields directly.
 */
package cn.elnorix.mobile.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.adapter.MenuExpandableAdapter;
import cn.elnorix.mobile.adapter.MenuGroup;
import cn.elnorix.mobile.element.MbLaunchWindow;
import cn.elnorix.mobile.element.MbSearchWindow;
import cn.elnorix.mobile.model.AppInfo;
import cn.elnorix.mobile.model.TreeNode;

import java.util.ArrayList;
import java.util.List;

public final class CategoryListView extends ExpandableListView {
	
	public ArrayList items = new ArrayList();
	private ArrayList groupList = new ArrayList();
	public MenuExpandableAdapter adapter;
	public TextView headerView;
	private LinearLayout headerLayout;
	
	public Context context;
	
	public CategoryListView(Context context, AppInfo appInfo) {
		super(context);
		this.context = context;
		String title = appInfo.getTitle();

		headerLayout = new LinearLayout(this.context);
		headerLayout.setClickable(false);
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		headerLayout.setGravity(Gravity.CENTER);
		headerView = new TextView(this.context);
		headerView.setText(title);
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		headerParams.setMargins(5,5,0,5);
		headerView.setLayoutParams(headerParams);
		headerView.setTextAppearance(this.context, R.style.listview_title);
		headerLayout.addView(headerView);
		this.addHeaderView(headerLayout);
		
		// These are the top-level nodes, and bindGroups turns each one into a group.
		this.groupList = appInfo.getNodes();
		//---其他属性---
		this.setGroupIndicator(null);
		this.setCacheColorHint(Color.TRANSPARENT);
		this.setDividerHeight(0);
		this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		
		//---绑定Adapter---
		this.adapter = new MenuExpandableAdapter(context);
		// Groups are filled before setAdapter, so the adapter already has its data when the list
		// first binds it.
		this.bindGroups(this.groupList);
		this.setAdapter(adapter);
	}
	
	/**
	 * Appends to the adapter's current group list and sets that list back, so any groups already
	 * there stay ahead of the new ones. A node with no children leaves the MenuGroup's children
	 * field at its default. The click listeners are also installed here.
	 */
	private void bindGroups(ArrayList groups) {
		List parentItems = this.adapter.getGroups();
		MenuGroup node = null;
		for (int i = 0; i < groups.size(); i++) {
			node = new MenuGroup();
			node.head = (TreeNode)groups.get(i);
			ArrayList children = node.head.getChildren(); 
			if ( children.size() > 0 )
				node.children = children;
			parentItems.add(node);
		}
		this.adapter.setGroups(parentItems);
		
		//---事件处理---
		this.setOnChildClickListener(new CategoryChildClickListener(this));
		this.setOnGroupClickListener(new CategoryGroupClickListener(this));
	}
	
	public final LinearLayout getHeaderLayout(){
		return this.headerLayout;
	}

	/**
	 * Only an MbLaunchWindow or MbSearchWindow context receives the node. For any other context
	 * the message is built and then dropped.
	 */
	public final void postToWindow(TreeNode node) {
		Message msg = new Message();
		msg.obj = node;
		//---特别注意判断跳转至window---
		if(this.context instanceof MbLaunchWindow){
			((MbLaunchWindow)this.context).getStatusHandler().sendMessage(msg);
		}else if(this.context instanceof MbSearchWindow){
			((MbSearchWindow)this.context).getSearchHandler().sendMessage(msg);
		}
	}
}

/*
 * Expandable list for either the global inbox or the to-do notices, chosen by constructor. Both
 * variants share the header and the adapter, and this class acts as its own child, group and
 * expand listener. Child taps open a form window for a Notice or a message window for an
 * InboxMessage. Group taps flip the adapter's expanded flag and ask MbHomePageWindow to remeasure.
 * Expanding a group collapses all the others, so at most one stays open.
 */
package cn.elnorix.mobile.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elnorix.mobile.adapter.TreeMenuAdapter;
import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.element.MbHomePageWindow;
import cn.elnorix.mobile.element.MbMessageWindow;
import cn.elnorix.mobile.model.AppInfo;
import cn.elnorix.mobile.model.Inbox;
import cn.elnorix.mobile.model.InboxMessage;
import cn.elnorix.mobile.model.MessageGroup;
import cn.elnorix.mobile.model.Notice;
import cn.elnorix.mobile.model.Operation;
import cn.elnorix.mobile.model.Params;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class TodoListView extends ExpandableListView implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupExpandListener {

	private TreeMenuAdapter adapter;
	public TextView headerView;
	private LinearLayout headerLayout;
	
	//---保存界面类型---
	private String category = "";
	
	public Context context;
	private Map expandedGroups = new HashMap();

	
	/**
	 * 构造函数（全局消息）
	 * @param context
	 * @param inbox
	 */
	public TodoListView(Context context, Inbox inbox) {
		// In the inbox variant the header shows the inbox title and the adapter is built in
		// TYPE_GLOBAL mode.
		super(context);
		this.context = context;
		category = Inbox.TYPE_GLOBAL;
		
		addHeader(inbox.title);
		this.setGroupIndicator(null);
		this.setCacheColorHint(Color.TRANSPARENT);
		this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
		
		this.adapter = new TreeMenuAdapter(context, inbox,Inbox.TYPE_GLOBAL);
		this.setAdapter(adapter);
		
		this.setOnChildClickListener(this);
		this.setOnGroupClickListener(this);
		this.setOnGroupExpandListener(this);
	}


	/**
	 * 构造函数（待办通知）
	 * @param context
	 * @param todos
	 */
	public TodoListView(Context context, ArrayList todos) {
		// In the to-do variant the header text is fixed and the adapter is built in
		// MessageGroup.TYPE_WIDGET mode, while category records AppInfo.TYPE_APPLICATION.
		super(context);
		this.context = context;
		category = AppInfo.TYPE_APPLICATION;
		
		addHeader("待办");
		this.setGroupIndicator(null);
		this.setCacheColorHint(Color.TRANSPARENT);
		this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
		
		this.adapter = new TreeMenuAdapter(context, todos,MessageGroup.TYPE_WIDGET);
		this.setAdapter(adapter);
		
		this.setOnChildClickListener(this);
		this.setOnGroupClickListener(this);	
		this.setOnGroupExpandListener(this);
	}

	/**
	 * Adds a gray header row with white title text as the list's header view and keeps it for
	 * getHeaderLayout.
	 */
	private void addHeader(String title){
		headerLayout = new LinearLayout(context);
		headerLayout.setBackgroundColor(Color.GRAY);

		headerLayout.setOrientation(LinearLayout.VERTICAL);
		headerLayout.setGravity(Gravity.CENTER);

		headerView = new TextView(context);
		headerView.setText(title);
		headerView.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		headerParams.setMargins(5,5,0,5);
		headerView.setLayoutParams(headerParams);
		headerLayout.addView(headerView);

		addHeaderView(headerLayout);
	}

	public LinearLayout getHeaderLayout(){
		return this.headerLayout;
	}
	
	public TreeMenuAdapter getTodoAdapter() {
		return this.adapter;
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Object item = adapter.getChild(groupPosition, childPosition);
		if (item instanceof Notice){
			((Notice)item).setRead("true");
			Params params = new Params();
			params.putValue("_docid",((Notice)item).getTitle());
			params.putValue("application",((Notice)item).getContent());

			Operation operation = new Operation();
			operation.setApplication("890");
			operation.setParams(params);
			Intent it = new Intent();
			it.putExtra("action", operation);
			it.setClass(context, MbFormWindow.class);
			context.startActivity(it);
		}else if (item instanceof InboxMessage){
			Intent it = new Intent();
			// The whole InboxMessage is passed to MbMessageWindow as the "Message" extra.
			it.putExtra("Message",(InboxMessage)item);
			it.setClass(context, MbMessageWindow.class);
			context.startActivity(it);
		}
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id){

		boolean expand = false;
		// The adapter needs a Boolean for every group position. False means collapsed, so this tap
		// marks the group expanded; true marks it collapsed.
		Object check = adapter.getExpanded().get(groupPosition);
		if (!((Boolean) check).booleanValue())
			expand = true;

		adapter.setExpanded(groupPosition, expand);
		v = adapter.getGroupView(groupPosition, expand, null, parent);

		// Remeasuring runs before the list performs the expand or collapse, because
		// ExpandableListView does that only after this listener returns false.
		MbHomePageWindow.measureListHeight(this);
		return false;
	}

	@Override
	public void onGroupExpand(int groupPosition) {

		// Makes the list an accordion: every other group is collapsed and flagged false, and this
		// group is flagged true. For example, when group 1 of groups 0–2 expands, groups 0 and 2
		// collapse and the adapter's flags match the screen.
		for (int i = 0; i < adapter.getGroupCount(); i++){
			if (groupPosition != i) {
				this.collapseGroup(i);
				adapter.setExpanded(i, false);
			}else{
				adapter.setExpanded(i, true);
			}
		}
	}
}

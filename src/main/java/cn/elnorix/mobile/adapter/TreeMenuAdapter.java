/*
 * Feeds an expandable message list whose shape depends on type. With Inbox.TYPE_GLOBAL, the groups
 * are the inbox's MessageSection list and the children are their messages. With
 * MessageGroup.TYPE_WIDGET, the groups are MessageGroup items and the children are their items.
 * Any other type yields no groups and empty-string fallbacks. Each group row and child row is a
 * HomePageItemView built once per position and kept in a map, so later calls reuse it and only
 * refresh counts, read marks and the expand arrow.
 */
package cn.elnorix.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.model.Inbox;
import cn.elnorix.mobile.model.MessageGroup;
import cn.elnorix.mobile.model.MessageSection;
import cn.elnorix.mobile.model.Notice;
import cn.elnorix.mobile.ui.HomePageItemView;

import java.util.ArrayList;
import java.util.HashMap;

public final class TreeMenuAdapter extends BaseExpandableListAdapter {
	public ArrayList groups = new ArrayList();
	/**
	 * MessageGroup list used in widget mode.
	 */
	public ArrayList items = new ArrayList();
	/**
	 * MessageSection list used in global mode.
	 */
	public ArrayList subItems = new ArrayList();

	public String type = "";
	private HashMap groupViews = new HashMap();
	private HashMap childViews = new HashMap();

	/**
	 * One Boolean per group, starting false, readable through getExpanded.
	 */
	private ArrayList expanded = new ArrayList();

	public Context context;

	/**
	 * TreeMenuAdapter 的构造方法
	 */
	public TreeMenuAdapter(Context context, ArrayList items, String type) {
		super();
		this.context = context;
		this.items = items;
		// One collapsed flag per group passed in.
		for (int i = 0; i < this.items.size(); i++) {
			this.expanded.add(Boolean.valueOf(false));
		}

		this.type = type;
	}

	public TreeMenuAdapter(Context context, Inbox inbox, String type) {
		super();
		this.context = context;
		this.subItems = inbox.getSections();
		// One collapsed flag per inbox section.
		for (int i = 0; i < this.subItems.size(); i++) {
			this.expanded.add(Boolean.valueOf(false));
		}

		this.type = type;
	}

	public final ArrayList getExpanded() {
		return this.expanded;
	}

	public final void setExpanded(int groupPosition, boolean expanded) {
		// Removing and then inserting at the same index replaces the flag, so groupPosition must
		// already be in range.
		this.expanded.remove(groupPosition);
		this.expanded.add(groupPosition, Boolean.valueOf(expanded));
	}

	public final Object getChild(int groupPosition, int childPosition) {
		if (this.type.equals(Inbox.TYPE_GLOBAL))
			return ((MessageSection) this.subItems.get(groupPosition))
					.getMessages().get(childPosition);
		else if (this.type.equals(MessageGroup.TYPE_WIDGET)) {
			return ((MessageGroup) this.items.get(groupPosition)).getItems()
					.get(childPosition);
		}
		return "";
	}

	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;
		// 每个子节点一个缓存键
		String childPath = groupPosition + "-" + childPosition;
		// 取得第2级子节点
		Object node = getChild(groupPosition, childPosition);
		// Keys join group and child with a dash so that pairs stay distinct, for example 1-12 and
		// 11-2.
		if (this.childViews.get(childPath) != null) {
			view = (HomePageItemView) this.childViews.get(childPath);
		} else {
			view = new HomePageItemView(this.context, node);
			this.childViews.put(childPath, view);
		}

		// A reused view may have been built before the notice was read, so the read icon is hidden
		// on every call where the notice is read.
		if (((node instanceof Notice)) && (((Notice) node).isRead())) {
			((HomePageItemView) view).hideReadIcon();
		}
		return view;
	}

	public final int getChildrenCount(int groupPosition) {
		if (this.type.equals(Inbox.TYPE_GLOBAL))
			return ((MessageSection) this.subItems.get(groupPosition))
					.getCount();
		else if (this.type.equals(MessageGroup.TYPE_WIDGET)) {
			return ((MessageGroup) this.items.get(groupPosition)).getItemCount();
		}
		return 0;
	}

	public final Object getGroup(int groupPosition) {
		if (this.type.equals(Inbox.TYPE_GLOBAL))
			return this.subItems.get(groupPosition);
		else if (this.type.equals(MessageGroup.TYPE_WIDGET)) {
			return this.items.get(groupPosition);
		}
		return "";
	}

	public final int getGroupCount() {
		if (this.type.equals(Inbox.TYPE_GLOBAL))
			return this.subItems.size();
		else if (this.type.equals(MessageGroup.TYPE_WIDGET)) {
			return this.items.size();
		}
		return 0;
	}

	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = convertView;
		Object node = getGroup(groupPosition);

		// Group views are keyed by position and created only on the first request.
		if (this.groupViews.get(Integer.valueOf(groupPosition)) != null) {
			view = (HomePageItemView) this.groupViews.get(Integer
					.valueOf(groupPosition));
		} else {
			view = new HomePageItemView(this.context, node);
			this.groupViews.put(Integer.valueOf(groupPosition), view);
		}

		// In global mode the section count is pushed into the view on each call, so a reused view
		// shows current numbers.
		if (this.type.equals(Inbox.TYPE_GLOBAL)) {
			MessageSection section = (MessageSection) node;
			((HomePageItemView) view).setCount(section);
		}

		ImageView openMenuImage = (ImageView) view
				.findViewById(R.id.subicon_image);

		// The arrow is reset on every call because cached views keep their last image.
		if (isExpanded) {
			openMenuImage.setImageResource(R.drawable.btn_down);
		} else {
			openMenuImage.setImageResource(R.drawable.btn_right);
		}
		return view;
	}

	public final boolean hasStableIds() {
		return true;
	}

	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}

/*
 * Drives a two-level menu list whose groups are MenuGroup objects, each with a head TreeNode and a
 * list of child TreeNodes. Group and child rows are inflated from the same layout on every call.
 * Each row gets a background piece chosen by its place, an icon looked up from the node's label,
 * and the node's description as text. Alongside the groups, the adapter keeps a parallel list of
 * Boolean expanded states that setGroups fills and setExpanded overwrites, for callers to read.
 */
package cn.elnorix.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.model.TreeNode;
import cn.elnorix.mobile.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * MenuExpandableAdapter 的扩展菜单适配器
 */
public final class MenuExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Holds MenuGroup objects; every getter casts to that type.
	 */
	List groups = new ArrayList();

	Context context;

	private LayoutInflater inflater;

	/**
	 * One Boolean per group, read by callers through getExpandedStates.
	 */
	private ArrayList expandedStates = new ArrayList();

	private int minHeight = 0;

	public static int defaultHeight = 36;

	public MenuExpandableAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = ((Activity) this.context).getLayoutInflater();
		// Minimum row height: 44 dp converted to pixels for this device.
		this.minHeight = ImageUtils.dpToPx(context, 44.0F);
	}

	public final TreeNode getGroupItem(int position) {
		return ((MenuGroup) this.groups.get(position)).head;
	}

	public final TreeNode getChildItem(int groupPos, int childPos) {
		return (TreeNode) ((MenuGroup) this.groups.get(groupPos)).children
				.get(childPos);
	}

	public final List getGroups() {
		return this.groups;
	}

	public final void setExpanded(int groupPosition, boolean expanded) {
		// Removing by index and then inserting at the same index replaces the flag in place, so
		// groupPosition must already be a valid index.
		this.expandedStates.remove(groupPosition);
		this.expandedStates.add(groupPosition, Boolean.valueOf(expanded));
	}

	public final void setGroups(List groups) {
		this.groups = groups;
		// Appends one false per group to whatever states the list already holds.
		for (int i = 0; i < this.groups.size(); i++) {
			this.expandedStates.add(Boolean.valueOf(false));
		}
	}

	public final int getMinHeight() {
		return this.minHeight;
	}

	public final ArrayList getExpandedStates() {
		return this.expandedStates;
	}

	public final Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
		// A new row is inflated on every call; the view passed in is not reused.
		RelativeLayout childRL = (RelativeLayout) this.inflater.inflate(
				R.layout.mbmenuitemadapter, null, false);
		RelativeLayout backgroupRL = (RelativeLayout) childRL
				.findViewById(R.id.backgroupImage);
		int groupCount = getGroupCount();
		int childCount = getChildrenCount(groupPosition);
		// Only the very last child of the last group gets the bottom piece. For 3 groups where the
		// last has 2 children, only position (2, 1) does.
		if ((groupPosition == groupCount - 1)
				&& (childPosition == childCount - 1)) {
			backgroupRL.setBackgroundResource(R.drawable.listview_bottom);
		} else
			backgroupRL.setBackgroundResource(R.drawable.listview_center);

		ImageView childImageView = (ImageView) childRL
				.findViewById(R.id.menu_image);
		ImageView subImageView = (ImageView) childRL
				.findViewById(R.id.submenuicon_image);
		subImageView.setVisibility(View.GONE);
		TreeNode info = getChildItem(groupPosition, childPosition);
		int resId = 0;
		// The icon drawable is named d plus the label, so label 5 looks up d5. getIdentifier
		// returns 0 for an unknown name, and both that case and a null or empty label fall back to
		// d010.
		if ((info.getLabel() != null) && (!info.getLabel().equals(""))) {
			String drawIcon = "d" + info.getLabel();

			resId = this.context.getResources().getIdentifier(drawIcon,
					"drawable", this.context.getPackageName());
			if (resId == 0) {
				resId = this.context.getResources().getIdentifier("d010",
						"drawable", this.context.getPackageName());
			}
		} else {
			resId = this.context.getResources().getIdentifier("d010",
					"drawable", this.context.getPackageName());
		}

		childImageView.setImageDrawable(this.context.getResources()
				.getDrawable(resId));

		LinearLayout.LayoutParams childLP = (LinearLayout.LayoutParams) childImageView
				.getLayoutParams();
		// Shifts child icons 55 pixels right to indent them under their group; the cast requires
		// the icon's parent to be a LinearLayout.
		childLP.setMargins(55, 0, 0, 0);
		childImageView.setLayoutParams(childLP);

		TextView titleTextView = (TextView) childRL.findViewById(R.id.menu_Text);
		TreeNode node = getChildItem(groupPosition, childPosition);
		titleTextView.setText(node.getDescription());
		return childRL;
	}

	public final int getChildrenCount(int groupPosition) {
		return ((MenuGroup) this.groups.get(groupPosition)).children.size();
	}

	public final Object getGroup(int groupPosition) {
		return getGroupItem(groupPosition);
	}

	public final int getGroupCount() {
		return this.groups.size();
	}

	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		RelativeLayout groupRL = (RelativeLayout) this.inflater.inflate(
				R.layout.mbmenuitemadapter, null, false);
		ImageView iconImage = (ImageView) groupRL
				.findViewById(R.id.submenuicon_image);
		ImageView detailImageView = (ImageView) groupRL
				.findViewById(R.id.detail_image);
		int childCount = getChildrenCount(groupPosition);

		RelativeLayout backgroupRL = (RelativeLayout) groupRL
				.findViewById(R.id.backgroupImage);
		int groupCount = getGroupCount();
		// A lone group gets the single piece and the first group the top piece. The last group
		// gets the bottom piece only while collapsed, because when expanded its children follow
		// and the last child takes the bottom piece. All other groups get center pieces.
		if (groupCount == 1)
			backgroupRL.setBackgroundResource(R.drawable.listview_single);
		else if (groupPosition == 0)
			backgroupRL.setBackgroundResource(R.drawable.listview_top);
		else if (groupPosition == groupCount - 1) {
			if (!isExpanded)
				backgroupRL.setBackgroundResource(R.drawable.listview_bottom);
			else {
				backgroupRL.setBackgroundResource(R.drawable.listview_center);
			}
		} else
			backgroupRL.setBackgroundResource(R.drawable.listview_center);

		// The arrow shows only for groups with children, pointing down when expanded and right
		// when collapsed.
		if (childCount > 0) {
			iconImage.setVisibility(View.VISIBLE);
			detailImageView.setVisibility(View.GONE);
			if (isExpanded)
				iconImage.setImageResource(R.drawable.btn_down);
			else
				iconImage.setImageResource(R.drawable.btn_right);
		} else {
			iconImage.setImageDrawable(null);
		}

		ImageView categoryImageView = (ImageView) groupRL
				.findViewById(R.id.menu_image);
		TreeNode node = getGroupItem(groupPosition);

		int resId = 0;
		// Uses the same label-to-icon lookup and d010 fallback as child rows.
		if ((node.getLabel() != null) && (!node.getLabel().equals(""))) {
			String drawIcon = "d" + node.getLabel();

			resId = this.context.getResources().getIdentifier(drawIcon,
					"drawable", this.context.getPackageName());
			if (resId == 0) {
				resId = this.context.getResources().getIdentifier("d010",
						"drawable", this.context.getPackageName());
			}
		} else {
			resId = this.context.getResources().getIdentifier("d010",
					"drawable", this.context.getPackageName());
		}
		categoryImageView.setImageDrawable(this.context.getResources()
				.getDrawable(resId));

		TextView groupTextView = (TextView) groupRL.findViewById(R.id.menu_Text);
		groupTextView.setText(getGroupItem(groupPosition).getDescription());

		return groupRL;
	}

	/**
	 * Ids are positions, so they hold only while the group and child lists keep their order.
	 */
	public final boolean hasStableIds() {
		return true;
	}

	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}

/*
 * Forwards a tapped child row's TreeNode to the owning CategoryListView, which posts it to the
 * hosting window. Returning false leaves the list's own click handling in place.
 */
package cn.elnorix.mobile.ui;

import android.view.View;
import android.widget.ExpandableListView;

import cn.elnorix.mobile.model.TreeNode;

final class CategoryChildClickListener implements ExpandableListView.OnChildClickListener {

	final CategoryListView view;
	
	CategoryChildClickListener(CategoryListView view) {
		this.view = view;
	}
	
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		TreeNode child = view.adapter.getChildItem(groupPosition,childPosition);
		view.postToWindow(child);
		return false;
	}

}

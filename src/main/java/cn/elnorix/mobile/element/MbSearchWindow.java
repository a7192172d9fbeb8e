/*
 * Search screen. onCreate assigns mainLayout and then asks AppContext for the search menu. Results
 * come back through the handlers exposed by the getters. showSearchResults appends one
 * CategoryListView per category that has nodes, sizes each with setListHeight, and then dismisses
 * the dialog. setListHeight uses the same calculation as the one in MbLaunchWindow.
 */
package cn.elnorix.mobile.element;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.elnorix.mobile.ActivityApplication;
import cn.elnorix.mobile.AppContext;
import cn.elnorix.mobile.R;
import cn.elnorix.mobile.adapter.MenuExpandableAdapter;
import cn.elnorix.mobile.model.AppInfo;
import cn.elnorix.mobile.model.ItemFilter;
import cn.elnorix.mobile.model.Params;
import cn.elnorix.mobile.ui.CategoryListView;

import java.util.ArrayList;

/**
 * 搜索界面
 */
public class MbSearchWindow extends Container {

	/**
	 * 菜单列表容器
	 */
	public LinearLayout mainLayout;

	private Handler searchHandler = new ViewRouteHandler(this);

	private Handler resultHandler = new SearchMessageHandler(this);

	/**
	 * 按表头高度与展开状态设置列表高度
	 */
	public static void setListHeight(CategoryListView baseView) {
		// The height is the header's natural height, plus one min-height row per group, plus
		// min-height rows for each child of expanded groups, plus one divider per group and one
		// more. For example, a 20 px header, min height 30 and one expanded group with 2 children
		// give 20 + 30 + 60 = 110; a 1 px divider makes 112.
		MenuExpandableAdapter listAdapter = baseView.adapter;
		if (listAdapter != null) {
			int totalHeight = 0;
			View headerView = baseView.getHeaderLayout();
			headerView.measure(0, 0);
			totalHeight += headerView.getMeasuredHeight();

			for (int i = 0; i < listAdapter.getGroupCount(); i++) {
				ArrayList expandedList = listAdapter.getExpandedStates();
				// The expanded-state list must hold a Boolean for every group index, or the get or
				// the cast fails.
				boolean isExpanded = ((Boolean) expandedList.get(i)).booleanValue();
				totalHeight += listAdapter.getMinHeight();
				if (isExpanded) {
					totalHeight += listAdapter.getChildrenCount(i) * listAdapter.getMinHeight();
				}
			}

			ViewGroup.LayoutParams layoutParams = baseView.getLayoutParams();
			layoutParams.height = totalHeight + baseView.getDividerHeight() * (listAdapter.getGroupCount() + 1);

			Log.w("totalHeight", Integer.toString(totalHeight));

			baseView.setLayoutParams(layoutParams);
		}
	}

	/**
	 * 显示菜单
	 * 
	 * @param box
	 */
	public final void showSearchResults(ItemFilter box) {

		// mainLayout is not cleared, so each call appends after any views already there.
		ArrayList itemList = box.getAll();
		for (int i = 0; i < itemList.size(); i++) {
			AppInfo info = (AppInfo) itemList.get(i);
			if (info.getNodes() != null && info.getNodes().size() > 0) {
				CategoryListView baseView = new CategoryListView(this, info);
                setListHeight(baseView);
				mainLayout.addView(baseView);
			}
		}
        // Here the dialog is dismissed after the views are built.
        dismissDialog();
    }
	public final Handler getSearchHandler() {
		return searchHandler;
	}

	/**
	 * 获取结果Handler
	 * 
	 * @return the resultHandler
	 */
	public final Handler getResultHandler() {
		return resultHandler;
	}

	@Override
	public void onBackPressed() {
		ActivityApplication.getInstance().showExitDialog(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mbmenuwindow);

		mainLayout = (LinearLayout) findViewById(R.id.mainView);

		// Issued after mainLayout is assigned, because showSearchResults adds its views there.
		AppContext.getInstance().requestSearchMenu(new Params());
	}

}

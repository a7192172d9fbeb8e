/*
 * Shows a screen with three clickable sections (launch, processing, finished) and, once created,
 * asks AppContext for the launch menu. Server replies come back through the handlers exposed by
 * getStatusHandler and getUpdateHandler. showFilteredItems rebuilds listLayout with one
 * CategoryListView per category, each sized by setListHeight. showGroups rebuilds contentLayout
 * with one TitledListView per entry. updateDataList passes a message list to dataView. Each of
 * these three methods first calls dismissDialog, so any progress indicator is gone before the new
 * content appears.
 */
package cn.elnorix.mobile.element;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elnorix.mobile.ActivityApplication;
import cn.elnorix.mobile.AppContext;
import cn.elnorix.mobile.R;
import cn.elnorix.mobile.adapter.MenuExpandableAdapter;
import cn.elnorix.mobile.adapter.WorkListAdapter;
import cn.elnorix.mobile.model.AppInfo;
import cn.elnorix.mobile.model.ItemFilter;
import cn.elnorix.mobile.model.MessageBox;
import cn.elnorix.mobile.model.Params;
import cn.elnorix.mobile.ui.CategoryListView;
import cn.elnorix.mobile.ui.FinishedView;
import cn.elnorix.mobile.ui.TitledListView;
import cn.elnorix.resource.Res;

import java.util.ArrayList;
import java.util.Iterator;

public class MbLaunchWindow extends Container {

	/**
	 * Built around this window and handed out by getStatusHandler.
	 */
	private Handler statusHandler = new FormLaunchHandler(this);
	/**
	 * 响应请求消息
	 */
	private Handler dispatchHandler = new TaskDispatchHandler(this);


    LinearLayout launchLayout = null;
	LinearLayout processingLayout = null;
	LinearLayout finishedLayout = null;


	public LinearLayout mainLayout;

	TextView launchText = null;

	TextView processingText = null;

	TextView finishedText = null;

	LinearLayout listLayout = null;

	/**
	 * 应用布局中的内容容器。
	 */
	LinearLayout contentLayout = null;

	/**
	 * 已完成容器。
	 */
	FinishedView dataView = null;

	/**
	 * Starts empty and is replaced wholesale by showFilteredItems with the filter's enabled list.
	 */
	ArrayList expandedGroups = new ArrayList();

    /**
     * 当前查看的类型
     */
    int state = 0;

    /**
     * 生成类型节点
     *
     * @param info
     */
    public final void showGroups(MessageBox info) {

        // The dialog is dismissed before the views are rebuilt, even when the list turns out to be
        // empty.
        dismissDialog();

        ArrayList messages = info.getNotices();

        // 清空已有数据
        contentLayout.removeAllViews();

        // Entries whose message list is null or empty get no view. The rest are added in list
        // order.
        for (Iterator itr = messages.iterator(); itr.hasNext();) {
            AppInfo message = (AppInfo) itr.next();
            if (message.getMessages() != null && message.getMessages().size() > 0) {
                TitledListView baseView = new TitledListView(this, message);
                // 按表头高度与各行高度设置列表高度
                WorkListAdapter listAdapter = baseView.adapter;
                if (listAdapter != null) {
                    View headerView = baseView.getHeaderLayout();
                    // measure(0, 0) passes UNSPECIFIED for both dimensions, so the header reports
                    // its natural height before any layout pass.
                    headerView.measure(0, 0);
                    int totalHeight = headerView.getMeasuredHeight();
                    // For example, a 40 px header, a row height of 50 and 3 rows give 190. With a
                    // 2 px divider, the final height is 190 + 2 + 1 = 193. Only one divider is
                    // counted, not one per row.
                    totalHeight += listAdapter.getHeight() * listAdapter.getCount();

                    ViewGroup.LayoutParams layoutParams = baseView.getLayoutParams();
                    layoutParams.height = totalHeight + baseView.getDividerHeight() + 1;

                    Log.w("totalHeight", Integer.toString(totalHeight));

                    baseView.setLayoutParams(layoutParams);
                }
                // When the adapter is null, the view is still added at its default height.
                contentLayout.addView(baseView);
            }
        }
    }

	/**
	 * 按表头高度与展开状态设置列表高度
	 */
	public static void setListHeight(CategoryListView baseView) {
		// Static so that callers which build CategoryListViews can size them the same way.
		MenuExpandableAdapter listAdapter = baseView.adapter;
		if (listAdapter != null) {
			int totalHeight = 0;
			View headerView = baseView.getHeaderLayout();
			headerView.measure(0, 0);
			totalHeight += headerView.getMeasuredHeight();

			for (int i = 0; i < listAdapter.getGroupCount(); i++) {
				// The expanded-state list is read on every pass. It must hold a Boolean for each
				// group index, or the get or the cast fails.
				ArrayList expandedList = listAdapter.getExpandedStates();
				boolean isExpanded = ((Boolean) expandedList.get(i)).booleanValue();

				// Each group adds one min-height row. An expanded group adds one more min-height
				// row per child.
				totalHeight += listAdapter.getMinHeight();
				if (isExpanded) {
					totalHeight += listAdapter.getChildrenCount(i) * listAdapter.getMinHeight();
				}
			}

			ViewGroup.LayoutParams layoutParams = baseView.getLayoutParams();
			// Dividers are counted as groups + 1. For example: header 30, min height 40, two
			// groups, the first expanded with 3 children. That gives 30 + 40 + 120 + 40 = 230, and
			// a 1 px divider makes 233.
			layoutParams.height = totalHeight + baseView.getDividerHeight() * (listAdapter.getGroupCount() + 1);

			Log.w("totalHeight", Integer.toString(totalHeight));

			baseView.setLayoutParams(layoutParams);
		}
	}

	/**
	 * 服务器返回菜单树
	 *
	 * @param box
	 */
	public final void showFilteredItems(ItemFilter box) {

		dismissDialog();

		ArrayList itemList = box.getAll();

		// Replaced before any view is built, so the CategoryListViews created below are
		// constructed while the new enabled list is already in place.
		expandedGroups = box.getEnabled();

		// 清空已有数据
		listLayout.removeAllViews();
		// Only categories with a non-null, non-empty node list get a view. The old views were
		// removed just above, so repeated calls do not stack results.
		for (int i = 0; i < itemList.size(); i++) {
			AppInfo info = (AppInfo) itemList.get(i);
			if (info.getNodes() != null && info.getNodes().size() > 0) {
				CategoryListView baseView = new CategoryListView(this, info);
                setListHeight(baseView);
				listLayout.addView(baseView);
			}
		}
	}

	/**
	 * 隐藏主内容
	 */
	public final void hideContent() {
		// Each container is checked separately, so this is harmless when any of them was never
		// set.
		if (listLayout != null)
			listLayout.setVisibility(View.GONE);
		if (contentLayout != null)
			contentLayout.setVisibility(View.GONE);
        if(dataView != null)
            dataView.setVisibility(View.GONE);
	}

	/**
	 * 更新Task页面内容
	 * 
	 * @param box
	 */
	public final void updateDataList(MessageBox box) {

		dismissDialog();

		ArrayList dataList = box.getMessages();

		// dataView must already be set. The message list is passed through unchanged.
		dataView.loadItems(dataList);

	}

    public final int getState() {
        return state;
    }

    public final Handler getUpdateHandler() {
		return dispatchHandler;
	}

	public final Handler getStatusHandler() {
		return statusHandler;
	}
	
	@Override
	public void onBackPressed(){
		// Back opens the app-wide exit dialog instead of simply closing this screen.
		ActivityApplication.getInstance().showExitDialog(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mblaunchwindow);
		mainLayout = (LinearLayout) findViewById(R.id.main);

		launchLayout = (LinearLayout) findViewById(R.id.launch);
		processingLayout = (LinearLayout) findViewById(R.id.processing);
		finishedLayout = (LinearLayout) findViewById(R.id.finished);

		// Each section gets its own listener instance, all bound to this window.
		launchLayout.setOnClickListener(new LaunchTabClickListener(this));
		processingLayout.setOnClickListener(new LaunchTabClickListener(this));
		finishedLayout.setOnClickListener(new LaunchTabClickListener(this));

		launchText = (TextView)findViewById(R.id.launchText);
		// Labels come from Res translation keys rather than from layout strings.
		launchText.setText(Res.translate("flowprocess.launch"));

        processingText = (TextView)findViewById(R.id.processingText);
		processingText.setText(Res.translate("flowprocess.process"));

        finishedText = (TextView)findViewById(R.id.finishedText);
		finishedText.setText(Res.translate("flowprocess.finished"));

        // listLayout is created in code as a full-size vertical container and appended to
        // mainLayout. showFilteredItems and hideContent work on it.
        listLayout = new LinearLayout(this);
        listLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        listLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.addView(listLayout);

		// Issued last, after listLayout exists, because showFilteredItems writes into that
		// container.
		AppContext.getInstance().requestLaunchMenu(new Params());
	}

	
}

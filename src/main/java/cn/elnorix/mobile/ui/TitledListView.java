/*
 * A list of work items under a title header, built from an AppInfo's title and messages. The
 * context must be an MbLaunchWindow, since it is cast to one and OpenFormClickListener later
 * starts the form activity from it. Because the header holds position 0, that listener shifts
 * tapped positions down by one before reading the adapter. getAdapter returns the WorkListAdapter
 * field instead of the wrapper ListView builds when header views exist, so callers get the work
 * adapter directly.
 */
package cn.elnorix.mobile.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.adapter.WorkListAdapter;
import cn.elnorix.mobile.element.MbLaunchWindow;
import cn.elnorix.mobile.model.AppInfo;

import java.util.ArrayList;

/**
 * 文档数据列表的封装控件，支持点击列表项跳转到具体文档。
 * 
 */
public final class TitledListView extends ListView {

	private LinearLayout headerLayout;
	public TextView titleView;
	public MbLaunchWindow activity;

	public WorkListAdapter adapter;
	private ArrayList items = new ArrayList();

	public TitledListView(Context context, AppInfo info) {
		super(context);
		this.activity = (MbLaunchWindow) context;
		String title = info.getTitle();

		this.headerLayout = new LinearLayout(activity);
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		headerLayout.setGravity(Gravity.CENTER);
		titleView = new TextView(activity);
		titleView.setText(title);
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// Margins are left 5, top 5, right 0, bottom 5 pixels.
		titleLayoutParams.setMargins(5, 5, 0, 5);
		titleView.setLayoutParams(titleLayoutParams);
		titleView.setTextAppearance(activity, R.style.listview_title);
		headerLayout.addView(titleView);
		headerLayout.setEnabled(false);
		// The header is added before setAdapter because older Android versions reject header views
		// added after an adapter is set.
		this.addHeaderView(headerLayout);

		this.items = info.getMessages();
		this.setCacheColorHint(Color.TRANSPARENT);
		this.setDividerHeight(0);
		this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		this.adapter = new WorkListAdapter(activity, info.getMessages());
		this.setAdapter(adapter);

		this.setOnItemClickListener(new OpenFormClickListener(this));
	}

	public final LinearLayout getHeaderLayout() {
		return headerLayout;
	}

	/**
	 * Without this override a ListView with a header returns a header-wrapping adapter, whose
	 * positions are offset by one.
	 */
	@Override
	public final ListAdapter getAdapter() {
		return adapter;
	}
}

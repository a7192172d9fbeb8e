/*
 * Hosts the app's main pages as embedded child activities under a bottom tab bar. onCreate gives
 * each tab an equal share of the screen width, attaches a click listener to each tab view,
 * registers this window with ActivityApplication and opens tab 0. showTab maps indexes 0–4 to five
 * page classes. It starts each page through the local activity manager, wraps its decor view in a
 * LinearLayout and caches that wrapper in tabLayouts by index. Later calls hide all cached
 * wrappers and show the chosen one. Selecting the already selected tab discards its wrapper so the
 * page is rebuilt. Forwarding handlers are exposed through getters.
 */
package cn.elnorix.mobile.element;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elnorix.mobile.ActivityApplication;
import cn.elnorix.mobile.R;
import cn.elnorix.mobile.ui.MbMainTarBar;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 这是所有页面的父容器，所有页面通过此Activity创建
 * <p/>
 * <p/>
 * 配置主窗口布局
 */
public class MbMainWindow extends Container {

	/**
	 * 用于展示所有页面的容器
	 */
	public LinearLayout viewContainer;

	/**
	 * 标题
	 */
	private TextView titleView;

	/**
	 * 底部tab bar
	 */
	public MbMainTarBar tabBar;

	/**
	 * 已创建的页面
	 */
	public HashMap tabLayouts = new LinkedHashMap();

	/**
	 * 首页
	 */
	public Window homeWindow;

	/**
	 * Each Window field holds the embedded page started by showTab for that index.
	 */
	public Window launchWindow;

	public Window searchWindow;

	public Window contactWindow;

	public Window settingWindow;

	/**
	 * 项选择事件回调
	 */
	private Handler routeHandler = new MainRouteHandler(this);
	/**
	 * Each forwarding handler is bound to this window and exposed through its getter.
	 */
	private Handler homePageHandler = new HomePageForwardHandler(this);
	private Handler launchHandler = new LaunchForwardHandler(this);
    private Handler searchHandler = new SearchForwardHandler(this);
    private Handler contactHandler = new ContactForwardHandler(this);

	/**
	 * 根据index显示相应的页面
	 *
	 * @param index
	 */
	protected final void showTab(int index) {

		// Selecting the already selected tab removes its cached wrapper, so the code below creates
		// it again. The int key is boxed to an Integer, matching the put below.
		if (tabBar.getSelectedIndex() == index && tabLayouts.get(index) != null) {
			viewContainer.removeView((View) tabLayouts.get(index));
			tabLayouts.remove(index);
		}
		
		tabBar.selectTab(index);
		
		// Every cached wrapper is hidden first. The chosen one is shown again below, or newly
		// added.
		for(Iterator itr = tabLayouts.entrySet().iterator(); itr.hasNext();){
			Map.Entry pair = (Map.Entry)itr.next();
			LinearLayout imgLayout = (LinearLayout) pair.getValue();
			imgLayout.setVisibility(View.GONE);
		}
		
		// 若已经创建，则不再创建
		if (tabLayouts.get(index) != null) {
			((LinearLayout) tabLayouts.get(index)).setVisibility(View.VISIBLE);
		} else {
			LinearLayout imgLayout = new LinearLayout(this);
			imgLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			Intent intent = null;
			// Only indexes 0–4 produce an intent. Any other index leaves intent null, and putExtra
			// below then fails.
			if (index == 0) {
				intent = new Intent(this, MbHomePageWindow.class);
			} else if(index == 1){
				intent = new Intent(this, MbLaunchWindow.class);
			} else if(index == 2){
				intent = new Intent(this, MbSearchWindow.class);
			} else if(index == 3){
				intent = new Intent(this, MbContactWindow.class);
			} else if(index == 4){
				intent = new Intent(this, MbSettingWindow.class);
			}

			intent.putExtra("key", index);
			// With FLAG_ACTIVITY_CLEAR_TOP, the local activity manager finishes an existing child
			// with the same id and starts a new one. This is how a reselected tab gets a fresh
			// page.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			if(index == 0){
				// Each index uses a fixed child id ("homeActivity", "launchActivity" and so on),
				// so at most one embedded activity exists per tab.
				homeWindow = getLocalActivityManager().startActivity("homeActivity", intent);
				imgLayout.addView(homeWindow.getDecorView(), ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
			}
			else if(index == 1){
				launchWindow = getLocalActivityManager().startActivity("launchActivity", intent);
				imgLayout.addView(launchWindow.getDecorView(), ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
			}
			else if(index == 2){
				searchWindow = getLocalActivityManager().startActivity("searchActivity", intent);
				imgLayout.addView(searchWindow.getDecorView(), ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
			}
			else if(index == 3){
				contactWindow = getLocalActivityManager().startActivity("contactActivity", intent);
				imgLayout.addView(contactWindow.getDecorView(), ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
			}
			else if(index == 4){
				settingWindow = getLocalActivityManager().startActivity("settingActivity", intent);
				imgLayout.addView(settingWindow.getDecorView(), ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
			}
			
			viewContainer.addView(imgLayout);
			// Cached by index, so the next showTab for this index only makes the wrapper visible.
			tabLayouts.put(index, imgLayout);
		}
	}


	public final Handler getHomePageHandler() {
		return homePageHandler;
	}


	public final Handler getLaunchHandler() {
		return launchHandler;
	}


	/**
	 * An overload taking String, so a String argument resolves here and only updates titleView.
	 */
	public final void setTitle(String title) {
		titleView.setText(title);
	}

    public final Handler getSearchHandler() {
        return searchHandler;
    }

    public final Handler getContactHandler() {
        return contactHandler;
    }

    /**
	 * 窗口创建完成
	 *
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mbmainwindow);
		ActivityApplication.getInstance().addActivity(this);

		// 获取页面容器
		viewContainer = (LinearLayout) findViewById(R.id.mainView);
		titleView = (TextView) findViewById(R.id.mainTitle);
		tabBar = (MbMainTarBar) findViewById(R.id.mbTarBar);
		if (tabBar != null) {
			int winWidth = getWindowManager().getDefaultDisplay().getWidth();
			// Integer division gives each tab an equal width. For example, 480 px over 5 icons
			// gives 96 px each, and any remainder is dropped.
			int tabWidth = winWidth / tabBar.iconIds.length;
			tabBar.setTabWidth(tabWidth);
			tabBar.buildTabs();
			for (int i = 0; i < tabBar.iconIds.length; i++) {
				LinearLayout tabV = tabBar.getTabView(i);
				if (tabV != null) {
					tabV.setOnClickListener(new MainItemClickListener(this));
				}
			}
		}

		// Registered as the main window before the first tab's page is started.
		ActivityApplication.setMainWindow(this);

		// Opens the first page (index 0) when the window is created.
		showTab(0);
	}

	@Override
	public void onBackPressed() {
		ActivityApplication.getInstance().showExitDialog(this);
	}
}

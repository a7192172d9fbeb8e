/*
 * Shows a list screen for a Conversation page. onCreate reads an Operation from the "action" extra
 * and sends it as a processing request. showPage installs a page: it builds the ViewWindowAdapter,
 * one bottom-bar button per page operation, the title and the count. performAction dispatches a
 * menu operation on its application code, either opening a form or nested list, entering selection
 * mode or sending a request. onActivityResult resends or relaunches the action, or asks for a
 * single-row update, depending on what the launched screen returns.
 */
package cn.elnorix.mobile.element;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elnorix.mobile.ActivityApplication;
import cn.elnorix.mobile.AppContext;
import cn.elnorix.mobile.R;
import cn.elnorix.mobile.adapter.ViewWindowAdapter;
import cn.elnorix.mobile.model.Conversation;
import cn.elnorix.mobile.model.Operation;
import cn.elnorix.mobile.model.Params;
import cn.elnorix.mobile.ui.BottomBarItemView;
import cn.elnorix.mobile.util.StringUtils;
import cn.elnorix.resource.Res;

import java.util.ArrayList;

/**
 * 列表展示页面
 */
public class MbViewWindow extends Container {

	private LinearLayout loadView, refreshLayout;
	public LinearLayout listLayout;
	Conversation page;
	private TextView countView;
	Operation action;
	private ImageView backIcon;
	/**
	 * Holds the opening action's application code, which is reused when a "1" operation opens a
	 * nested list.
	 */
	public String actionType = "";
	/**
	 * Replaced by the opening action's params; getPageParams copies only isRelate and parentid
	 * from it.
	 */
	private Params searchParams = new Params();
	private ListView listView;
	ViewWindowAdapter listAdapter;
	ImageView allCheck;
	RelativeLayout titleLayout, titleMenuLayout;
	LinearLayout bottomLayout, bottomMenuLayout;
	public boolean selectAllFlag = false;
	private Button okButton, cancelButton;

	/**
	 * The getter names follow the field names, not the handler classes. getRefreshHandler returns
	 * the JsMessageHandler, and getOperationHandler returns the RefreshHandler.
	 */
	private Handler refreshHandler = new JsMessageHandler(this);
	private Handler dialogHandler = new DataMessageHandler(this);
	private Handler operationHandler = new RefreshHandler(this);
	private Handler actionHandler = new ShowViewHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Setup errors are only logged, which can leave the screen partly built.
		try {
			super.onCreate(savedInstanceState);
			ActivityApplication.getInstance().addActivity(this);

			setContentView(R.layout.mbviewwindow);

			// 返回按钮图标
			backIcon = (ImageView) findViewById(R.id.titleIcon);
			backIcon.setOnClickListener(new BackClickListener(this));

			// 刷新按钮
			refreshLayout = (LinearLayout) findViewById(R.id.view_refresh_layout);
			refreshLayout.setOnClickListener(new ActionClickListener(this));

			// 个数总数
			countView = (TextView) findViewById(R.id.view_count_textview);
			titleText = (TextView) findViewById(R.id.titletext);

			listLayout = (LinearLayout) findViewById(R.id.listViewLinearLayout);

			// ListView控件
			listView = (ListView) findViewById(R.id.view_list);
			listView.setOnItemClickListener(new ItemOpenListener(
					MbViewWindow.this));
			listView.setOnTouchListener(MbViewWindow.this);

			// 全选复选框控件
			allCheck = (ImageView) findViewById(R.id.view_all_check);
			// 顶部布局
			titleLayout = (RelativeLayout) findViewById(R.id.view_title_layout);
			// 底部布局
			bottomLayout = (LinearLayout) findViewById(R.id.view_bottom_layout);
			// 操作栏顶部布局
			titleMenuLayout = (RelativeLayout) findViewById(R.id.view_title_menuLayout);
			// 操作栏底部布局
			bottomMenuLayout = (LinearLayout) findViewById(R.id.view_bottom_menuLayout);
			// 确定Button控件
			okButton = (Button) findViewById(R.id.view_ok_button);
			// 取消Button控件
			cancelButton = (Button) findViewById(R.id.view_cancel_button);

			// Bottom menu
			menuBar = (LinearLayout) findViewById(R.id.menuBar);

			Intent intent = getIntent();

			// 列表加载图片
			loadView = (LinearLayout) findViewById(R.id.loadView);

			action = (Operation) intent
					.getSerializableExtra("action");

			if (action != null) {
				actionType = action.getApplication();
				searchParams = action.getParams();
			}

			// Without an action no request goes out, and the load view stays visible until
			// showPage hides it.
			if (action != null) {
				AppContext.getInstance().sendProcessingRequest(action);
			}

		} catch (Exception e) {
			Log.e(MbViewWindow.class.getName(), e.getMessage(), e);
		}
	}

	// 动作处理
	public final void performAction(final Operation menuAction) {

		if (menuAction == null) {
			return;
		}

		try {
			final Operation operation = new Operation(menuAction);
			Params p = getPageParams();
			operation.addParams(p);

			if (menuAction == null) {
				return;
			}

			// Code "2" opens MbFormWindow with request code 34, and its outcome comes back through
			// onActivityResult.
			if ("2".equals(operation.getApplication())) {

				Intent intent = new Intent();
				intent.putExtra("action", operation);
				intent.setClass(MbViewWindow.this, MbFormWindow.class);
				startActivityForResult(intent, 34);

			} else if ("3".equals(operation.getApplication())) {

				// Code "3" swaps the normal title and bottom bars for the selection bars and turns
				// on selection mode, with select-all reset to unchecked. listAdapter is only
				// created in showPage, so a page must already be shown.
				titleMenuLayout.setVisibility(View.VISIBLE);
				bottomMenuLayout.setVisibility(View.VISIBLE);
				titleLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);

				listAdapter.setSelectionMode(true);
				allCheck.setTag(null);
				allCheck.setImageResource(R.drawable.checkbox_none);

				// 确定Button的点击事件
				okButton.setOnClickListener(new SelectConfirmListener(
						MbViewWindow.this, menuAction));

				// 取消Button的点击事件
				cancelButton
						.setOnClickListener(new SelectCancelListener(this));

				allCheck.setOnClickListener(new CheckboxClickListener(this));

			} else if (menuAction.getApplication().equals("23")) {

				Intent intent = new Intent();
				// Code "23" also adds the params field, which onActivityResult fills from a form
				// that returns result code 23.
				operation.addParams(params);
				intent.putExtra("action", operation);
				intent.setClass(MbViewWindow.this, MbFormWindow.class);

				startActivityForResult(intent, 0);

			} else if (menuAction.getApplication().equals("1")) {
				Intent intent = new Intent();
				// Code "1" opens this same window class for a nested list, with the application
				// code replaced by the one this window was opened with.
				operation.setApplication(actionType);
				intent.putExtra("action", operation);
				intent.setClass(MbViewWindow.this, MbViewWindow.class);
				startActivityForResult(intent, 0);

			} else if (menuAction.getApplication().equals("18")) {

				// Codes "18" and "43" send the operation directly, while "32" and unknown codes
				// only post the no-action message.
				AppContext.getInstance().sendRequest(operation);

			} else if (menuAction.getApplication().equals("32")) {

				postMessage(Res.translate("no.action.error"));

			} else if (menuAction.getApplication().equals("43")) {
				AppContext.getInstance().sendRequest(operation);

			} else {
				postMessage(Res.translate("no.action.error"));
			}
		} catch (Exception e) {
			Log.e("IntentError", e.getMessage(), e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The form sets codes 9/11/33/35/41 with no data; only 23 and "change" carry data.
		if (data != null || resultCode != 23) {
			// Result 23 stores the returned params, adds them to the opening action and relaunches
			// it. Results 9, 11, 33, 35 and 41 resend the original processing request. Any other
			// code does nothing here.
			switch (resultCode) {
			case 23:
				params = (Params) data
						.getSerializableExtra("params");
				action.addParams(params);
				AppContext.getInstance().sendLaunchRequest(action);
				break;
			case 9:
				AppContext.getInstance().sendProcessingRequest(action);
				break;
			case 11:
				AppContext.getInstance().sendProcessingRequest(action);
				break;
			case 33:
				AppContext.getInstance().sendProcessingRequest(action);
				break;
			case 35:
				AppContext.getInstance().sendProcessingRequest(action);
				break;
			case 41:
				AppContext.getInstance().sendProcessingRequest(action);
				break;
			}

			// 更新操作
			if (data != null && data.getBooleanExtra("change", false)) {
				String docid = data.getStringExtra("_docid");
				Params params = new Params();
				params.putAll(action.getParams());
				params.putValue("_docid", docid);
				AppContext.getInstance().requestViewUpdate(params);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private Params params;

	// Relation parameters of the current search plus the page's own parameters
	public final Params getPageParams() {

		// isRelate and parentid are copied only when they are not blank, and then all of the
		// page's own params are added. page must already be set by showPage or updatePage.
		Params p = new Params();
		if (searchParams != null) {
			String isRelate = searchParams
					.getString("isRelate");
			String parentid = searchParams
					.getString("parentid");

			if (!StringUtils.isBlank(isRelate)) {
				p.putValue("isRelate", isRelate);
			}

			if (!StringUtils.isBlank(parentid)) {
				p.putValue("parentid", parentid);
			}

		}

		p.putAll(page.toParams());
		return p;
	}

	public final void showPage(Conversation newPage) {
		// page is replaced even with null, in which case nothing is rebuilt but the load view is
		// still hidden.
		page = newPage;
		if (null != page) {
			listAdapter = new ViewWindowAdapter(this, page);
			listView.setAdapter(listAdapter);
			// The old buttons are cleared first so that repeated calls don't stack menus. Each
			// page operation then becomes one button with an ItemClickListener.
			menuBar.removeAllViews();

			ArrayList<Operation> operations = page.getOperations();
			for (Operation operation : operations) {
				BottomBarItemView item = new BottomBarItemView(this, operation);
				item.setOnClickListener(new ItemClickListener(this));
				menuBar.addView(item);
			}
			titleText.setText(page.getTitle());
			countView.setText(page.getCount());
		}

		hideLoadView();
	}

	public final void updatePage(Conversation page) {
		// The existing adapter and menu are kept and only the data and count are swapped, so
		// showPage must have run once to create listAdapter.
		this.page = page;
		if (null != page) {
			listAdapter.setDataSource(page);
			countView.setText(page.getCount());
		}
	}

	public final void hideLoadView() {
		if (loadView.getVisibility() == View.VISIBLE) {
			loadView.setVisibility(View.GONE);

		}
	}

	public final Handler getRefreshHandler() {
		return refreshHandler;
	}

	public final Handler getOperationHandler() {
		return operationHandler;
	}

	public final Handler getDialogHandler() {
		return dialogHandler;
	}
}

/*
 * Lets a form pick records from a server view. onCreate reads the flags and the Operation from the
 * intent, builds the record list, the OK button and the drawer of picked values, and sends the
 * action as a processing request. Replies arrive through dataHandler, a DialogJsMessageHandler,
 * and through menuHandler; setData builds the list and updateData refreshes it in place.
 * submitSelection packs the choice into the result intent in one of three modes and finishes the
 * window.
 */
package cn.elnorix.mobile.element;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import cn.elnorix.mobile.ActivityApplication;
import cn.elnorix.mobile.AppContext;
import cn.elnorix.mobile.R;
import cn.elnorix.mobile.adapter.DialogListAdapter;
import cn.elnorix.mobile.model.Conversation;
import cn.elnorix.mobile.model.Operation;
import cn.elnorix.mobile.model.Params;
import cn.elnorix.mobile.model.Question;
import cn.elnorix.resource.Res;

import java.util.ArrayList;

/**
 * 视图对话框：从视图中选择记录，结果返回表单
 */
public class MbDialogViewWindow extends Container {

	/**
	 * Latest conversation given to setData or updateData, null included.
	 */
	Conversation dialogData;
	ImageView listIcon;
	LinearLayout listViewLayout;
	boolean multiSelect;
	boolean selectOne;
	private boolean allowViewDoc;
	DialogListAdapter multiSelectAdapter;
	ArrayAdapter<String> selectedAdapter;
	/**
	 * The result in the plain mode, which is neither SelectOne nor MutilSelect; null until
	 * something sets it.
	 */
	Question singleValue;
	ListView listView;
	private ListView dataListView;
	private Operation action;

	private Handler dataHandler = new DialogJsMessageHandler(this);
	private Handler menuHandler = new DialogDataHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			ActivityApplication.getInstance().addActivity(this);
			setContentView(R.layout.mbdialogviewwindow);

			titleIcon = (ImageView) findViewById(R.id.titleIcon);
			titleIcon.setImageResource(R.drawable.detail_back_icon);
			titleIcon.setOnClickListener(new DialogBackClickListener(this));
			refreshIcon = (ImageButton) findViewById(R.id.refreshIcon);
			refreshIcon.setVisibility(View.GONE);
			titleText = (TextView) findViewById(R.id.titletext);

			Intent intent = getIntent();
			allowViewDoc = intent.getBooleanExtra("AllowViewDoc", false);
			// The extra key is spelled "MutilSelect", and callers must use the same spelling.
			multiSelect = intent.getBooleanExtra("MutilSelect", false);
			selectOne = intent.getBooleanExtra("SelectOne", false);
			action = (Operation) intent.getSerializableExtra("action");

			// 视图数据列表
			listViewLayout = (LinearLayout) findViewById(R.id.listViewLayout);
			dataListView = (ListView) findViewById(R.id.dialogListView);
			dataListView.setOnItemClickListener(new ItemSelectListener(this));

			Button okButton = (Button) findViewById(R.id.dialogOkButton);
			okButton.setText(Res.translate("label.ok"));
			okButton.setOnClickListener(new CheckedClickListener(this));

			// 已选值列表（抽屉），只用于 SelectOne
			SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.selectedDrawer);
			drawer.setOnDrawerOpenListener(new DrawerOpenedListener(this));
			drawer.setOnDrawerCloseListener(new ArrowDrawerCloseListener(this));
			// Only SelectOne keeps picked values in the drawer, so the other modes hide it.
			if (!selectOne) {
				drawer.setVisibility(View.GONE);
			}
			listIcon = (ImageView) findViewById(R.id.listIcon);
			listIcon.setImageResource(R.drawable.pending_arrow_up);
			listView = (ListView) findViewById(R.id.listView);
			// Holds the picked values as plain strings; RemoveItemClickListener handles taps on
			// them.
			selectedAdapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_1);
			listView.setAdapter(selectedAdapter);
			listView.setOnItemClickListener(new RemoveItemClickListener(this));

			// With no action nothing is requested here, and refresh does nothing either.
			if (action != null) {
				AppContext.getInstance().sendProcessingRequest(action);
			}
		} catch (Exception e) {
			Log.e(MbDialogViewWindow.class.getName(), e.getMessage(), e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A document opened by DocClickListener (request 34) and changed: refresh its row.
		if (data != null && data.getBooleanExtra("change", false)) {
			// The request reuses the action's params plus the changed document's "_docid".
			Params params = new Params();
			params.putAll(action.getParams());
			params.putValue("_docid", data.getStringExtra("_docid"));
			AppContext.getInstance().requestViewUpdate(params);
		}
		// super runs for every result, changed or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

	public final void setData(Conversation data) {
		dialogData = data;
		// A null conversation is stored but leaves the current list and title as they are.
		if (null != data) {
			multiSelectAdapter = new DialogListAdapter(this, data, multiSelect, allowViewDoc);
			dataListView.setAdapter(multiSelectAdapter);
			titleText.setText(data.getTitle());
			listViewLayout.setVisibility(View.VISIBLE);
		}
	}

	public final void updateData(Conversation data) {
		dialogData = data;
		// Before setData has built the adapter, an update only stores the data.
		if (null != data && multiSelectAdapter != null) {
			multiSelectAdapter.setData(data);
			multiSelectAdapter.notifyDataSetChanged();
		}
	}

	public final void refresh() {
		if (action != null) {
			AppContext.getInstance().sendProcessingRequest(action);
		}
	}

	/**
	 * Returns "params" with "result": the picked values joined by ";" (SelectOne), the selected
	 * rows (MutilSelect) or the tapped row, as DialogViewButton.applyResult reads it.
	 */
	public final void submitSelection() {
		Params params = new Params();
		if (selectOne) {
			StringBuffer buff = new StringBuffer();
			// Picked values are joined in list order: "A", "B", "C" give "A;B;C", and an empty
			// drawer gives an empty string.
			for (int i = 0; i < selectedAdapter.getCount(); i++) {
				if (i > 0) {
					buff.append(";");
				}
				buff.append(selectedAdapter.getItem(i));
			}
			params.putValue("result", buff.toString());
		} else if (multiSelect) {
			ArrayList result = new ArrayList();
			// With no adapter yet, the loop is skipped and an empty list is returned.
			for (int i = 0; multiSelectAdapter != null && i < multiSelectAdapter.getCount(); i++) {
				Question q = multiSelectAdapter.getRow(i);
				if (q.isSelected()) {
					result.add(q);
				}
			}
			params.putValue("result", result);
		} else {
			// Passes whatever singleValue holds, which is null when nothing set it.
			params.putValue("result", singleValue);
		}
		Intent intent = new Intent();
		intent.putExtra("params", params);
		setResult(RESULT_OK, intent);
		ActivityApplication.getInstance().finishActivity(this);
	}

	public final Handler getDataHandler() {
		return dataHandler;
	}

	public final Handler getMenuHandler() {
		return menuHandler;
	}
}

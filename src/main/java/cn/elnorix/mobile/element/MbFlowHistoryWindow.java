/*
 * A screen that shows the run history of one flow. onCreate reads a serialized Operation from the
 * "action" extra, shows its doc id as the title and sends it as a search request. showFlow
 * receives a PageData, keeps it, passes it to the history adapter and may replace the title with
 * the model's own. Replies are handled by the FlowHistoryMessageHandler created with this window
 * and exposed through getHistoryHandler.
 */
package cn.elnorix.mobile.element;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.elnorix.mobile.ActivityApplication;
import cn.elnorix.mobile.AppContext;
import cn.elnorix.mobile.R;
import cn.elnorix.mobile.adapter.FlowHistoryAdapter;
import cn.elnorix.mobile.model.Operation;
import cn.elnorix.mobile.model.PageData;
import cn.elnorix.mobile.util.StringUtils;
import cn.elnorix.resource.Res;

/**
 * 视图类
 */
public class MbFlowHistoryWindow extends Container {
    private FlowHistoryAdapter historyAdapter;
    public ListView historyListView;

	/**
	 * Taken from the launching Intent and null when the "action" extra is absent.
	 */
	private Operation action;//流程操作请求
	
	private PageData flowDetail;//流程运行信息
	
	private Handler handler = new FlowHistoryMessageHandler(this);
	
	public final void showFlow(PageData model) {
		// The model is stored and given to the adapter before the title check. A null model
		// therefore reaches the adapter first, and the exception that follows is printed and
		// swallowed.
		try {
			this.flowDetail = model;
			historyAdapter.setHistory(model);
			// The title is replaced only when it is non-blank and is not the literal text "null".
			// Otherwise the doc id set in onCreate stays as the title.
			if(!StringUtils.isBlank(model.title)&&!model.title.equals("null")){
				titleText.setText(model.title);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public final Handler getHistoryHandler() {
		return handler;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			ActivityApplication.getInstance().addActivity(this);
			setContentView(R.layout.mbflowhistorywindow);

			titleIcon = (ImageView)findViewById(R.id.titleIcon);
	        titleIcon.setImageResource(R.drawable.detail_back_icon);
	        titleIcon.setOnClickListener(new FlowHistoryBackListener(this));
			titleText = (TextView)findViewById(R.id.titletext);

			// Refresh is hidden on this screen.
			refreshIcon = (ImageButton)findViewById(R.id.refreshIcon);
	        refreshIcon.setVisibility(View.GONE);

			historyListView = (ListView) findViewById(R.id.viewListView);
			historyAdapter=new FlowHistoryAdapter(this);
			historyListView.setAdapter(historyAdapter);		
			historyListView.setOnTouchListener(this);
 
			action = (Operation) getIntent().getSerializableExtra("action");
			// With no action, a short toast is shown, no request is sent and the list keeps
			// whatever the adapter starts with.
			if(action!=null){
				titleText.setText(action.getDocId());
				AppContext.getInstance().sendSearchRequest(action);
			}else{
				Toast.makeText(this,Res.translate("date.loading.error"), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Log.e(MbFlowHistoryWindow.class.getName(), e.getMessage(), e);
		}
	}

}

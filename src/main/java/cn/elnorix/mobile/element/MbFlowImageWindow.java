/*
 * A screen that shows one image downloaded from a URL and lets the user zoom it with buttons and
 * pan it by touch. onCreate reads "_url" and "_title" from the Intent and starts an ImageLoadTask
 * when the URL is non-empty. One ZoomModel is shared by MbImageZoomView, as its zoom state, and by
 * a PanTouchListener. Pan gestures change that model and the view reads from it. The zoom buttons
 * use listeners that receive this window. Finally the model is set to its starting values and
 * observers are notified.
 */
package cn.elnorix.mobile.element;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import cn.elnorix.mobile.ActivityApplication;
import cn.elnorix.mobile.R;
import cn.elnorix.mobile.listener.PanTouchListener;
import cn.elnorix.mobile.model.ZoomModel;
import cn.elnorix.mobile.ui.MbImageZoomView;
import cn.elnorix.resource.Res;

/**
 * 显示流程图的视图类
 * @see ZoomModel
 * @see MbImageZoomView 
 */
public class MbFlowImageWindow extends Container {
	
    MbImageZoomView imageZoomView;
	/**
	 * The single ZoomModel shared by the view and the pan listener, created in onCreate.
	 */
	ZoomModel imageModel;
	private String imageUrl;
	private String imageTitle;
	
	/**
	 * A FlowImageMessageHandler created with this window when the instance is built.
	 */
	private Handler loadHandler = new FlowImageMessageHandler(this);

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			ActivityApplication.getInstance().addActivity(this);
			// This sets the activity title. The titletext view set below is changed only when a
			// "_title" is given.
			setTitle(Res.translate("flow.panel.title"));
			setContentView(R.layout.mbimagecanvas);
			titleIcon = (ImageView)findViewById(R.id.titleIcon);
	        titleIcon.setImageResource(R.drawable.detail_back_icon);
	        titleIcon.setOnClickListener(new FlowImageBackListener(this));
	        refreshIcon = (ImageButton)findViewById(R.id.refreshIcon);
	        refreshIcon.setVisibility(View.GONE);
	        titleText = (TextView)findViewById(R.id.titletext);
	        
			imageZoomView = (MbImageZoomView) findViewById(R.id.zoomView);
			ZoomControls zoomControls = (ZoomControls) findViewById(R.id.zoomCtrl);
			zoomControls.setOnZoomInClickListener(new ZoomInClickListener(this));
			zoomControls.setOnZoomOutClickListener(new ZoomOutClickListener(this));

			Intent intent = getIntent();
			imageUrl = intent.getStringExtra("_url");
			imageTitle = intent.getStringExtra("_title");
			// A null or empty title leaves the titletext view with its layout default.
			if(imageTitle!=null&&(!imageTitle.equals(""))){
				titleText.setText(imageTitle);
			}
			// With a null or empty URL no load task starts, and the view is left with no image
			// from this method.
			if (imageUrl != null && !imageUrl.equals("")) {
				new ImageLoadTask(this).execute(imageUrl);
			}
			imageModel = new ZoomModel();
			imageZoomView.setZoomState(imageModel);

			// The pan listener is given the same imageModel that the view was given, so a pan
			// updates the state the view reads.
			PanTouchListener panTouchListener = new PanTouchListener();
			panTouchListener.setModel(imageModel);
			imageZoomView.setOnTouchListener(panTouchListener);

			// The pan centre (panX, panY) and the zoom are set as
			// MbImageZoomView reads them: centred at zoom 1.0. notifyObservers comes after all three
			// values are set, so observers see them together.
			imageModel.setPanX(0.5f);
			imageModel.setPanY(0.5f);
			imageModel.setZoom(1.0f);
			imageModel.notifyObservers();
		} catch (Exception e) {
			Log.e(MbFlowImageWindow.class.getName(), e.getMessage(), e);
		}
	}

}

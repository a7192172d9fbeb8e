/*
 * Builds one bottom-bar button for an Operation: a fixed-width cell holding an inflated
 * icon-and-label layout, with the icon picked from the operation's application code and the label
 * taken from its doc id. The context must be a Container, because both the screen metrics and the
 * inflater come from it.
 */
package cn.elnorix.mobile.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.element.Container;
import cn.elnorix.mobile.model.Operation;

public final class BottomBarItemView extends LinearLayout {

	private Operation action;
	private ImageView iconImage;
	private TextView titleView;
	
	private BottomBarItemView(Context context) {
		super(context);
	}

	/**
	 * Keeps the operation so that getAction can return it to whatever handles the tap.
	 */
	public BottomBarItemView(Context context, Operation action) {
		this(context);
		this.action = action;
		
		this.setBackgroundResource(R.drawable.item_select_icon);
		this.setGravity(Gravity.CENTER);
		DisplayMetrics dm = new DisplayMetrics();  
		  
		((Container)context).getWindowManager().getDefaultDisplay().getMetrics(dm); 
		// Five cells share the screen width. On a 1080-pixel display each cell is 1080/5 = 216
		// pixels wide, and the height wraps the content.
		this.setLayoutParams(new LayoutParams(dm.widthPixels/5, LayoutParams.WRAP_CONTENT));
		
		View itemView = ((Container)context).getLayoutInflater().inflate(R.layout.bottombar_item, null);
		this.addView(itemView);
		
		iconImage = (ImageView)itemView.findViewById(R.id.bottom_img);
		String opApp = action.getApplication();
		// This fallback icon covers any code not matched below, including a null application,
		// because each equals call puts the literal first.
		int img = R.drawable.a001;
		if ("1".equals(opApp) || "23".equals(opApp)) {
			img = R.drawable.form_menu_query;
		} else if ("2".equals(opApp)) {		//新建
			img = R.drawable.form_new;
		} else if ("3".equals(opApp)) {		//删除
			img = R.drawable.form_delete;
		} else if ("21".equals(opApp)) {	//复制
			img = R.drawable.form_menu_copy;
		} else if ("17".equals(opApp) || "34".equals(opApp)) {
			img = R.drawable.form_save;
		} else if ("12".equals(opApp) || "19".equals(opApp) || "4".equals(opApp) 
				|| "11".equals(opApp) || "42".equals(opApp) || "41".equals(opApp)){
			img = R.drawable.form_save;
		} else if ("5".equals(opApp)) {		//流程图
			img = R.drawable.form_menu_flowprocess;
		} else if ("22".equals(opApp)) {	//处理流程图
			img = R.drawable.form_menu_processchart;
		} else if ("824".equals(opApp)) {	//处理流程
			img = R.drawable.form_menu_processhistory;
		} else if ("10".equals(opApp)) {	//表单返回
			img = R.drawable.detail_back_icon;
		} else if ("35".equals(opApp)) {	//处理返回
			img = R.drawable.form_menu_processback;
		}
		iconImage.setImageResource(img);

		// The lookup goes through this view rather than itemView, and it finds the label only
		// because itemView was added above.
		titleView = (TextView)this.findViewById(R.id.bottom_txt);
		titleView.setText(action.getDocId());
	}

	public final Operation getAction() {
		return action;
	}
}

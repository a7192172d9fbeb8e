/*
 * Shows the home page as two stacked lists inside pageLayout: the inbox and the message groups of
 * a Mailbox. onCreate asks AppContext for the home page with empty parameters, and bindPage adds
 * both lists once a Mailbox arrives. measureListHeight gives each list a fixed layout height
 * summed from its measured rows. onActivityResult uses two request codes to merge results from
 * child windows back into the stored Mailbox: an updated group replaces the one with the same
 * label, or a returned section replaces the unread messages.
 */
package cn.elnorix.mobile.element;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.elnorix.mobile.ActivityApplication;
import cn.elnorix.mobile.AppContext;
import cn.elnorix.mobile.R;
import cn.elnorix.mobile.adapter.TreeMenuAdapter;
import cn.elnorix.mobile.model.Inbox;
import cn.elnorix.mobile.model.Mailbox;
import cn.elnorix.mobile.model.MessageGroup;
import cn.elnorix.mobile.model.MessageSection;
import cn.elnorix.mobile.model.Params;
import cn.elnorix.mobile.ui.TodoListView;

/**
 * 桌面窗口
 * 
 * @see Mailbox
 */
public class MbHomePageWindow extends Container {
	
	/**
	 * Request codes checked in onActivityResult: 1 returns an updated group, 2 returns a message
	 * section.
	 */
	public final int mainMode = 1;
	public final int secondaryMode = 2;
	
	private LinearLayout pageLayout;
	private Mailbox homePage;
	private Handler handler;

	public MbHomePageWindow() {
		super();
		// The handler is created in the constructor, so it exists before onCreate runs.
		handler = new HomePageMessageHandler(this);
	}
	
	/**
	 * Sums the header height and each group height. For an expanded group it adds the group's own
	 * height once per child, because children are not measured, plus one divider each. It then
	 * adds one divider per group plus one. With header 40, two groups of 50, the first expanded
	 * with 3 children, and divider 1, the total is 40+50+50+150+3=293, and the height is
	 * 293+3=296.
	 */
	public static void measureListHeight(TodoListView drawerlistView) {
		TreeMenuAdapter listAdapter = drawerlistView.getTodoAdapter();
		// Without an adapter, the layout height is left unchanged.
		if (listAdapter == null) 
			return;
		int totalHeight = 0;		
		View headerLayout = drawerlistView.getHeaderLayout();
		// measure(0, 0) passes UNSPECIFIED on both axes, so views report their natural size.
		headerLayout.measure(0, 0); //注意,重新加的布局已经测量好,也需要测量一下				
		totalHeight = headerLayout.getMeasuredHeight(); // 头部布局的高度
		
		/*
		 * 计算分组的布局总长度
		 */
		for (int i = 0; i < listAdapter.getGroupCount(); i++) {	
			boolean isExpanded = false;
			if (((Boolean) listAdapter.getExpanded().get(i)).booleanValue()) {
				isExpanded = true;
			}
			View groupItem = listAdapter.getGroupView(i, isExpanded, null, drawerlistView);
			groupItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += groupItem.getMeasuredHeight(); // 统计所有子项的总高度
			
            /*
             * 计算分组有子条目时需要展开的布局总长度
             */
            if (isExpanded) {
				int childTotalHeight = 0;
				int childCount = listAdapter.getChildrenCount(i);
	            for (int j = 0; j < childCount; j++) {	            	
	            	childTotalHeight += groupItem.getMeasuredHeight();
	            }
	            
				totalHeight += childTotalHeight + drawerlistView.getDividerHeight() * childCount;
			}
            
		}								
		
		/*
		 * 设置ListView的高度
		 */
        ViewGroup.LayoutParams para = drawerlistView.getLayoutParams();  
        para.height = totalHeight + drawerlistView.getDividerHeight() * (listAdapter.getGroupCount() + 1);  
        Log.w("totalHeight", Integer.toString(totalHeight));   
        drawerlistView.setLayoutParams(para);						
	}
	
	/**
	 * Adds the inbox list and then the group list without clearing pageLayout, so a second call
	 * appends two more lists; a null page is only stored.
	 */
	public final void bindPage(Mailbox page) {
		this.homePage = page;
		if (page != null) {
			Inbox inbox = page.getInbox();
			TodoListView todoList = new TodoListView(this, inbox);
			measureListHeight(todoList);
			pageLayout.addView(todoList);  
			
			TodoListView groupList = new TodoListView(this, page.getGroups());
			measureListHeight(groupList);
			pageLayout.addView(groupList);			
		}
	}

	public final Handler getPageHandler() {
		return handler;
	}

	public final void refresh() {
		// Only requests a new layout and reloads no data.
		pageLayout.requestLayout();
	}

	public final void setHomePage(Mailbox bill) {
		this.homePage = bill;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Marks the returned group read, then replaces the first stored group whose label matches
		// it.
		if ((requestCode == mainMode) && (resultCode == RESULT_OK) && (data != null)) {			
            MessageGroup widget = (MessageGroup) data.getSerializableExtra("Widget");
            if (widget != null) {
                widget.updateReadStatus();
            }
            if (this.homePage != null && widget != null) {
				for (int i=0; i<this.homePage.getGroups().size(); i++) {
					MessageGroup group = (MessageGroup) this.homePage.getGroups().get(i);
					try {
						if (group.getLabel().equals(widget.getLabel())) {
							homePage.replaceGroup(i, widget);
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}	
            }           
        } else if (requestCode == secondaryMode && data != null && this.homePage != null) {
        	MessageSection section = (MessageSection) data.getSerializableExtra("MbMessageGroup");
        	Inbox inbox = this.homePage.getInbox();
        	inbox.getUnreadSection().setMessages(section.getMessages());
        	inbox.getReadSection().addMessages(section.getOtherMessages());
        }
	}	

	@Override
	public void onBackPressed() {
		// Back shows the exit dialog instead of finishing this window.
		ActivityApplication.getInstance().showExitDialog(this);
	}		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mbhomepagewindow);
		pageLayout = (LinearLayout) this.findViewById(R.id.homepagemain);
		AppContext.getInstance().requestHomePage(new Params());		
	}
	
}

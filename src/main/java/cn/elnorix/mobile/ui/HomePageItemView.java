/*
 * Home page row built from the item's runtime type: Notice and InboxMessage go through bindItem,
 * and MessageSection and MessageGroup go through bindGroup. Both inflate the same row layout and
 * keep its count and read views in fields, so hideReadIcon and setCount can change them later. An
 * item of none of these types adds no layout and leaves those fields null, so those two methods
 * must only be called on a bound row. The context must be an Activity.
 */
package cn.elnorix.mobile.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.model.Inbox;
import cn.elnorix.mobile.model.InboxMessage;
import cn.elnorix.mobile.model.MessageGroup;
import cn.elnorix.mobile.model.MessageSection;
import cn.elnorix.mobile.model.Notice;

/**
 * Home page row for either a single message (Notice or InboxMessage) or a group summary
 * (MessageSection or MessageGroup).
 */
public final class HomePageItemView extends LinearLayout{

	private MessageGroup groupItem;
	private MessageSection countItem;
	private TextView countView;
	private ImageView readImage;

	private LayoutInflater inflater;

	public Context context;

	public HomePageItemView(Context context, Object item) {
		super(context);
		this.context = context;

		if (item instanceof Notice){
			bindItem(item, MessageGroup.TYPE_WIDGET);
		}else if (item instanceof InboxMessage){
			bindItem(item, Inbox.TYPE_GLOBAL);
		}

		if (item instanceof MessageSection){
			bindGroup(item, Inbox.TYPE_GLOBAL);
		}else if (item instanceof MessageGroup){
			bindGroup(item, MessageGroup.TYPE_WIDGET);
		}

	}

	/**
	 * In the single-message layout the count is hidden and the sub-icon is cleared.
	 */
	private void bindItem(Object item, String type) {
		inflater = ((Activity)this.context).getLayoutInflater();

		RelativeLayout homePageDataLayout = (RelativeLayout)inflater.inflate(R.layout.mbhomepagedataitem,null,false);
		TextView titleView = (TextView)homePageDataLayout.findViewById(R.id.homepageitem_title);
		titleView.setPadding(12, 0, 0, 0);

		countView = (TextView)homePageDataLayout.findViewById(R.id.homepageitem_count);
		countView.setVisibility(View.GONE);

		ImageView dataImage = (ImageView)homePageDataLayout.findViewById(R.id.subicon_image);
		dataImage.setImageDrawable(null);

		readImage = (ImageView)homePageDataLayout.findViewById(R.id.homepageitem_read);

		// A Notice shows its date as the title. When isRead returns true the read view gets the
		// no_read drawable; otherwise it keeps the layout's image.
		if (type.equals(MessageGroup.TYPE_WIDGET)){
			titleView.setText(((Notice)item).getDate());

			if (((Notice)item).isRead()){
				readImage.setImageResource(R.drawable.no_read);
			}
		}else if (type.equals(Inbox.TYPE_GLOBAL)){
			titleView.setText(((InboxMessage)item).getContent());
			// InboxMessage rows never show the read icon.
			readImage.setVisibility(View.GONE);
		}
		this.addView(homePageDataLayout);
	}

	/**
	 * The summary layout shows a count and a title and always hides the read view.
	 */
	private void bindGroup(Object item, String type) {
		inflater = ((Activity)this.context).getLayoutInflater();

		RelativeLayout homePageDataLayout = (RelativeLayout)inflater.inflate(R.layout.mbhomepagedataitem,null,false);
		TextView titleView = (TextView)homePageDataLayout.findViewById(R.id.homepageitem_title);

		countView = (TextView)homePageDataLayout.findViewById(R.id.homepageitem_count);

		String count = "";
		if (type.equals(MessageGroup.TYPE_WIDGET)){
			groupItem = (MessageGroup)item;
			int sectionCount = groupItem.getItems().size();
			// The count is the size of the group's item list, and values above 99 show as "99+".
			// For example, 100 gives "99+" and 99 gives "99".
			count = (sectionCount > 99) ? "99+" : String.valueOf(sectionCount);
			titleView.setText(groupItem.getSummary());
		}else if (type.equals(Inbox.TYPE_GLOBAL)){
			countItem = (MessageSection)item;
			// A MessageSection supplies its count directly, capped the same way.
			int sectionCount = countItem.getCount();
			count = (sectionCount > 99) ? "99+" : String.valueOf(sectionCount);
			titleView.setText(countItem.getTitle());
		}
		countView.setText(count);

		readImage = (ImageView)homePageDataLayout.findViewById(R.id.homepageitem_read);
		readImage.setVisibility(View.GONE);

		this.addView(homePageDataLayout);
	}

	public final void hideReadIcon(){
		readImage.setVisibility(GONE);
	}

	/**
	 * Updates the count on a row built from a MessageSection, using the same 99+ cap.
	 */
	public final void setCount(MessageSection item) {

		countItem = item;
		int sectionCount = countItem.getCount();
		String count = (sectionCount > 99) ? "99+" : String.valueOf(sectionCount);
		countView.setText(count);
	}
	
}

/*
 * One contact-detail row for an Attribute: it inflates a layout, fills the title and content text,
 * and picks icons by the attribute's label. For a "MOBILE" label the message icon gets an
 * SmsClickListener, which reads the package-private contact and context fields back from this
 * view. The context must be an Activity.
 */
package cn.elnorix.mobile.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.model.Attribute;
import cn.elnorix.mobile.util.StringUtils;

import java.io.Serializable;

public final class ContactInfoView extends LinearLayout implements Serializable {

	Attribute contact;
	private ImageView iconImage;
	private ImageView messageImage;
	private TextView titleView;
	private TextView contentView;

	private LayoutInflater inflater;

	Context context;

	public ContactInfoView(Context context, Attribute attr) {
		super(context);
		this.context = context;
		this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		contact = attr;
		
		inflater = ((Activity)this.context).getLayoutInflater();
		LinearLayout contactInfoLayout = (LinearLayout)inflater.inflate(R.layout.mbcontactinfoadapter,null,false);

		iconImage = (ImageView)contactInfoLayout.findViewById(R.id.contact_titleIcon_image);
		messageImage = (ImageView)contactInfoLayout.findViewById(R.id.contact_message_image);
		titleView = (TextView)contactInfoLayout.findViewById(R.id.contact_title_textview);
		// The title shows the attribute's getUrl value and the content shows its getIcon value.
		// The getIcon value is also the number the SMS listener sends to.
		titleView.setText(contact.getUrl());
		contentView = (TextView)contactInfoLayout.findViewById(R.id.contact_content_textview);
		contentView.setText(contact.getIcon());
		
		if (contact != null) {
			if ((contact.getLabel() != null) && contact.getLabel().equals("MOBILE")) {
				iconImage.setImageResource(R.drawable.contact_field_phone);
				messageImage.setImageResource(R.drawable.contact_field_message);
				messageImage.setOnClickListener(new SmsClickListener(this));
				// The message icon is made visible only when there is a non-blank number.
				// Otherwise it keeps the visibility set in the layout.
				if (!StringUtils.isBlank(contact.getIcon())) {
					messageImage.setVisibility(View.VISIBLE);
				}
			} else if ((contact.getLabel() != null) && contact.getLabel().equals("MAIL")) {
				iconImage.setImageResource(R.drawable.contact_field_mail);
			}
		}		
		
		this.addView(contactInfoLayout);
	}

}

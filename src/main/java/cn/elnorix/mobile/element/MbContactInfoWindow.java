/*
 * Shows one contact: the Category passed as "contact" gives the title and feeds ListItemAdapter,
 * and ContactActionClickListener handles taps on its rows.
 */
package cn.elnorix.mobile.element;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.elnorix.mobile.ActivityApplication;
import cn.elnorix.mobile.R;
import cn.elnorix.mobile.adapter.ListItemAdapter;
import cn.elnorix.mobile.model.Category;

/**
 * 联系人详细信息界面
 */
public class MbContactInfoWindow extends Container {

	ListItemAdapter fieldAdapter;
	private ListView fieldListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			ActivityApplication.getInstance().addActivity(this);
			setContentView(R.layout.mbcontactinfowindow);

			// Without the extra this is null; getName below then throws, the catch logs it, and
			// the window shows no list.
			Category contact = (Category) getIntent().getSerializableExtra("contact");

			// The back icon closes the window.
			titleIcon = (ImageView) findViewById(R.id.titleIcon);
			titleIcon.setImageResource(R.drawable.detail_back_icon);
			titleIcon.setOnClickListener(new ContactInfoCloseListener(this));
			refreshIcon = (ImageButton) findViewById(R.id.refreshIcon);
			refreshIcon.setVisibility(View.GONE);
			titleText = (TextView) findViewById(R.id.titletext);
			titleText.setText(contact.getName());

			fieldListView = (ListView) findViewById(R.id.contactInfoListView);
			fieldAdapter = new ListItemAdapter(this, contact);
			fieldListView.setAdapter(fieldAdapter);
			fieldListView.setOnItemClickListener(new ContactActionClickListener(this));
		} catch (Exception e) {
			Log.e(MbContactInfoWindow.class.getName(), e.getMessage(), e);
		}
	}
}

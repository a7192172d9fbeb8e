package cn.elnorix.mobile.element;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elnorix.mobile.ActivityApplication;
import cn.elnorix.mobile.R;
import cn.elnorix.resource.Res;

/**
 * 帮助信息窗口，包含一些基本的信息配置
 */
public class MbHelpWindow extends Container {

	/**
	 * 官方网站地址和文字信息
	 */
	private TextView websiteLabel, websiteValue;
	/**
	 * 官方论坛信息
	 */
	private TextView bbsLabel, bbsValue;
	/**
	 * 官方QQ
	 */
	private TextView qqLabel, qqValue;
	/**
	 * 官方邮箱账号信息
	 */
	private TextView mailLabel, mailValue;
	/**
	 * 官方客服电话
	 */
	private TextView phoneLabel, phoneValue;
	/**
	 * 软件描述详细信息
	 */
	private TextView descriptionLabel, descriptionValue;
	/**
	 * 软件版本号和信息
	 */
	private TextView versionLabel, versionValue;
	/**
	 * 软件版权所属公司和信息
	 */
	private TextView allRightsLabel, allRightsValue;
	/**
	 * 帮助信息窗口配置的界面
	 */
	private LinearLayout contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// Registered with ActivityApplication like the other windows.
			ActivityApplication.getInstance().addActivity(this);
			this.setContentView(R.layout.mbhelpwindow);
			titleIcon = (ImageView) this.findViewById(R.id.titleIcon);
			titleIcon.setImageResource(R.drawable.detail_back_icon);
			titleIcon.setOnClickListener(new HelpBackListener(this));			
			refreshIcon = (ImageButton) this.findViewById(R.id.refreshIcon);					
			// The screen has nothing to reload, so the refresh button is hidden.
			refreshIcon.setVisibility(View.GONE);
			this.titleText = (TextView) this.findViewById(R.id.titletext);
			titleText.setText(Res.translate("label.help"));
			
			this.contentLayout = (LinearLayout) this.findViewById(R.id.contentLayout);
			// The content area forwards touches to this window, which is its listener.
			contentLayout.setOnTouchListener(this);
			
			this.websiteLabel = (TextView) this.findViewById(R.id.officialwebsiteText);
			// Each label gets ":" appended, so label.official.website appears with a trailing
			// colon.
			websiteLabel.setText(Res.translate("label.official.website") + ":");
			this.websiteValue = (TextView) this.findViewById(R.id.officialwebsiteValue);
			websiteValue.setText(Res.translate("value.official.website"));
			websiteValue.setOnClickListener(new HelpWebsiteListener(this));
			
			this.bbsLabel = (TextView) this.findViewById(R.id.officialbbsText);
			bbsLabel.setText(Res.translate("label.official.bbs") + ":");
			this.bbsValue = (TextView) this.findViewById(R.id.officialbbsValue);
			bbsValue.setText(Res.translate("value.official.bbs"));
			bbsValue.setOnClickListener(new HelpBbsListener(this));
			
			this.qqLabel = (TextView) this.findViewById(R.id.officialqqText);
			qqLabel.setText(Res.translate("label.official.qq") + ":");
			this.qqValue = (TextView) this.findViewById(R.id.officialqqValue);
			// The QQ value has no click listener and is display only.
			qqValue.setText(Res.translate("value.official.qq"));
			
			this.mailLabel = (TextView) this.findViewById(R.id.officialmailText);
			mailLabel.setText(Res.translate("label.official.mail") + ":");
			this.mailValue = (TextView) this.findViewById(R.id.officialmailValue);
			mailValue.setText(Res.translate("value.official.mail"));
			mailValue.setOnClickListener(new HelpEmailListener(this));
			
			this.phoneLabel = (TextView) this.findViewById(R.id.officialphoneText);
			phoneLabel.setText(Res.translate("label.official.phone") + ":");
			this.phoneValue = (TextView) this.findViewById(R.id.officialphoneValue);
			phoneValue.setText(Res.translate("value.official.phone"));
			phoneValue.setOnClickListener(new HelpPhoneListener(this));
			
			this.descriptionLabel = (TextView) this.findViewById(R.id.descriptionText);
			descriptionLabel.setText(Res.translate("label.description") + ":");
			this.descriptionValue = (TextView) this.findViewById(R.id.descriptionValue);
			// The description and version values below also stay display only.
			descriptionValue.setText(Res.translate("value.description"));
			
			this.versionLabel = (TextView) this.findViewById(R.id.versionText);
			versionLabel.setText(Res.translate("label.version") + ":");
			this.versionValue = (TextView) this.findViewById(R.id.versionValue);
			versionValue.setText(Res.translate("value.version"));
			
			this.allRightsLabel = (TextView) this.findViewById(R.id.allrightsText);
			allRightsLabel.setText(Res.translate("label.allrights") + ":");
			this.allRightsValue = (TextView) this.findViewById(R.id.allrightsValue);
			allRightsValue.setText(Res.translate("value.allrights"));
			allRightsValue.setOnClickListener(new HelpHomeListener(this));
			

		} catch (Exception e) {
			// A failure at any step is logged, and the views set before it stay as they were.
			Log.e(MbHelpWindow.class.getName(), e.getMessage(), e);
		}
	}	
}

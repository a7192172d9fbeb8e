/*
 * Settings screen where the user edits the server address, checks the network, opens help and
 * picks from saved server addresses. Saved addresses are kept in AppContext.preferences as one
 * joined string under "the_server_set". onCreate splits that string into serverList and loads it
 * into a SavedAddressDialog. saveServerList writes a list back under the same key.
 * setServerAddress puts an address into the field, stores it under "server" and then asks
 * AppContext to reset its server.
 */
package cn.elnorix.mobile.element;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elnorix.mobile.ActivityApplication;
import cn.elnorix.mobile.AppContext;
import cn.elnorix.mobile.R;
import cn.elnorix.mobile.ui.SavedAddressDialog;
import cn.elnorix.mobile.util.ServerSetHelper;
import cn.elnorix.resource.Res;

import java.util.ArrayList;

public class MbLoginSettingWindow extends Container {

	private ImageView saveAddressView;
	
	private TextView serverLabel;
	
	/**
	 * 输入服务器地址的EditText
	 */
	EditText serverEditText;
	
	private Button checkNetButton;
	
	private Button aboutButton;
	
	SavedAddressDialog serverListView;
	
	ArrayList serverList;
	
	private LinearLayout mainLayout;
	
	private RelativeLayout mainRelativeLayout;

	/**
	 * 保存服务器地址列表
	 * 
	 * @param serverList
	 */
	public static void saveServerList(ArrayList serverList) {

		// A null list leaves the stored set untouched. An empty list is still joined and written.
		if (serverList == null)
			return;

		String addressSet = ServerSetHelper.join(serverList);

		AppContext appContext = AppContext.getInstance();
		// The editor is obtained from the shared AppContext preferences, the same store
		// MbLoginWindow reads the set from.
		SharedPreferences.Editor editor = appContext.preferences.edit();
		editor.putString("the_server_set", addressSet);
		editor.commit();
	}
	
	/**
	 * 修改服务器地址
	 * 
	 * @param serverAddress
	 */
	public final void setServerAddress(String serverAddress) {
		// setText also notifies the ServerTextWatcher that onCreate registers on this field.
		serverEditText.setText(serverAddress);
		
		// 保存服务器地址
		SharedPreferences.Editor editor = AppContext.getInstance().preferences.edit();
		// The stored value is read back from the field rather than taken from the parameter.
		editor.putString("server", serverEditText.getText().toString());
		// Written before resetServer is called.
		editor.commit();
		
		// 重置服务器地址
		AppContext.getInstance().resetServer();
	}
	
	@Override
	public void onBackPressed() {
		// Keeps the default back behaviour.
		super.onBackPressed();
	}
	
	@Override
	public void onOptionsMenuClosed(Menu menu) {
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			// Registers this activity with the app-wide ActivityApplication before the layout is
			// set.
			ActivityApplication.getInstance().addActivity(this);
			setContentView(R.layout.mbloginsettionwindow);
			
			titleIcon = (ImageView)this.findViewById(R.id.titleIcon);
			titleIcon.setImageResource(R.drawable.detail_back_icon);
			titleIcon.setOnClickListener(new LoginSettingBackListener(this));
			refreshIcon = (ImageButton)this.findViewById(R.id.refreshIcon);
			refreshIcon.setVisibility(View.GONE);
			this.titleText = (TextView)findViewById(R.id.titletext);
			titleText.setText(Res.translate("label.set"));//设置
			
			mainLayout = (LinearLayout)findViewById(R.id.mainLinearLayout);
			// Both containers use this window as their touch listener.
			mainLayout.setOnTouchListener(this);
			mainRelativeLayout = (RelativeLayout)findViewById(R.id.mainRelativeLayout);
			mainRelativeLayout.setOnTouchListener(this);
			serverLabel = (TextView)findViewById(R.id.setting_server_L);
			serverLabel.setText(Res.translate("server.address"));//服务器地址
			serverEditText = (EditText) findViewById(R.id.setting_server_ET);
			// Empty when no server has been stored yet.
			serverEditText.setText(AppContext.getInstance().preferences.getString("server", ""));
			serverEditText.addTextChangedListener(new ServerTextWatcher(this));

			checkNetButton = (Button) findViewById(R.id.setting_checkNet_B);
			checkNetButton.setText(Res.translate("check.net"));//检测网络
			checkNetButton.setOnClickListener(new CheckNetClickListener(this));

			aboutButton = (Button) findViewById(R.id.setting_about_B);
			aboutButton.setOnClickListener(new LoginSettingHelpListener(this));
			
			saveAddressView = (ImageView) findViewById(R.id.save_address);
			saveAddressView.setOnClickListener(new ShowDialogClickListener(this));
			
			
			serverListView = new SavedAddressDialog(this);
			/*
			 * 读取服务器地址列表
			 */
			String savedAddressSet = AppContext.getInstance().preferences.getString(
					"the_server_set", "null");

			// 获取保存服务器列表
			serverList = ServerSetHelper.split(savedAddressSet);
			// When no set is stored, the default "null" string is what gets split. If the split
			// gives null, the dialog gets no addresses and serverList stays null.
			if(serverList != null)
				serverListView.setAddresses(serverList);
		}
		catch(Exception e){
			// Any failure above is only logged. Fields assigned after the failing line stay unset.
			Log.e(MbLoginSettingWindow.class.getName(), e.getMessage(), e);
		}
	}

	
}

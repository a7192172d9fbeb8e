/*
 * Login screen. onCreate prefills the domain, user name and password fields from stored
 * preferences. getLoginParams and getMissingFieldsMessage read those fields. showProgressDialog
 * and dismissDialog toggle an in-layout loading panel instead of a real dialog. handleLoginResult
 * acts only while loginPending is true. On success it adds the current server to the saved set,
 * starts MbMainWindow and finishes this screen. On failure it hides the panel and posts an error.
 * Back while the panel is visible cancels the wait instead of asking to exit.
 */
package cn.elnorix.mobile.element;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elnorix.mobile.ActivityApplication;
import cn.elnorix.mobile.AppContext;
import cn.elnorix.mobile.R;
import cn.elnorix.mobile.model.Params;
import cn.elnorix.mobile.model.Result;
import cn.elnorix.mobile.util.ServerSetHelper;
import cn.elnorix.mobile.util.StringUtils;
import cn.elnorix.resource.Res;

import java.util.ArrayList;

public class MbLoginWindow extends Container {

	/**
	 * 是否正在等待登录结果，仅在等待时处理登录结果
	 */
	boolean loginPending = false;

	/**
	 * 输入域名的EditText
	 */
	EditText domainEditText;

	/**
	 * 输入用户名的EditText
	 */
	EditText nameEditText;

	/**
	 * 输入密码的EditText
	 */
	EditText passwordEditText;

	private Button loginButton;

	private Button settingButton;

	private RelativeLayout loadingLayout;

	private TextView domainLabel;
	private TextView nameLabel;
	private TextView passwordLabel;

	/**
	 * Built around this window and handed out by getLoginHandler.
	 */
	private Handler loginHandler = new LoginMessageHandler(this);

	@Override
	public final void dismissDialog() {
		// Hides loadingLayout, which onCreate must already have assigned.
		loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * Left empty, so results from started activities are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * 处理登陆结果
	 * <p/>
	 * 回调方法，由登陆模块调用
	 *
	 * @param result
	 */
	public final void handleLoginResult(Result result) {
		
		// Results are handled only while loginPending is set. After back cancels a login, a late
		// result is ignored.
		if(result != null && loginPending){
		  if(result.isOk()){
			  try {
				// Cleared before anything else, so any further result for this login is ignored.
				loginPending = false;
				AppContext appContext =  AppContext.getInstance();
				// Uses the same "the_server_set" key that MbLoginSettingWindow reads and writes.
				ArrayList serverList = ServerSetHelper.split(appContext.preferences.getString("the_server_set", "null"));
				String serverStr = AppContext.getInstance().preferences.getString("server", "");
				
				if(serverList != null){
					// Adds the current server only when it is not already in the list and the list
					// does not hold exactly 20 entries. For example, 19 saved entries plus a new
					// server gives 20; the next new server is not added.
					if(serverList != null && serverList.indexOf(serverStr) < 0 && serverList.size() != 20){
						serverList.add(serverStr);
						String addressSet = ServerSetHelper.join(serverList);
						SharedPreferences.Editor editor = appContext.preferences.edit();
						editor.putString("the_server_set", addressSet);
						editor.commit();
					}
				}
				Intent intent = new Intent();
				intent.setClass(this, MbMainWindow.class);
		    	startActivity(intent);
		    	// The new screen is started before this one is finished.
		    	ActivityApplication.getInstance().finishActivity(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		  }
		  else{
			  // Hides the loading panel and shows the server's message, or a generic
			  // network/configuration message when that text is blank.
			  this.dismissDialog();
			  if(!StringUtils.isBlank(result.getMessage()))
			  {
				   postMessage(result.getMessage());  
			  } 
			  else
				  postMessage("未知异常，请检查服务器配置以及当前网络!");
		  }
		}
		else if(loginPending){
			// A null result while waiting is treated as an unknown failure.
			this.dismissDialog();
			postMessage("未知异常，请检查服务器配置以及当前网络!");
		}
	}


	/**
	 * 获取初始化参数
	 *
	 * @return
	 */
	public final Params getLoginParams() {

		Params params = new Params();
		params.putValue("domainname", domainEditText.getText().toString());
		params.putValue("username", nameEditText.getText().toString());
		params.putValue("password", passwordEditText.getText().toString());
		// Language defaults to "2" when none is stored. The version sent is a fixed string.
		params.putValue("language", AppContext.getInstance().preferences.getString("language", "2"));
		params.putValue("version", "Beta build 2222");
		return params;
	}

	@Override
	public void onBackPressed() {
		// While the panel is visible, back only cancels the wait. The activity stays open.
		if (loadingLayout.getVisibility() == View.VISIBLE) {
			loginPending = false;
			dismissDialog();
		} else
			ActivityApplication.getInstance().showExitDialog(this);
	}

	/**
	 * 弹出显示框
	 */
	@Override
	public final void showProgressDialog(String promptString) {
		// The prompt text is not used. Only the panel is shown.
		loadingLayout.setVisibility(View.VISIBLE);
	}

	public final String getMissingFieldsMessage() {

		// Collects translated notices for each blank field. The result is empty when all three
		// fields are filled.
		StringBuffer sb = new StringBuffer();
		if (StringUtils.isBlank(domainEditText.getText().toString())) {
			sb.append(Res.translate("label.domain.null"));
		}

		if (StringUtils.isBlank(nameEditText.getText().toString())) {
			// A separator is added only when more than two characters are already in the buffer.
			// For example, a missing domain and a missing name give the domain notice, ", ", then
			// the name notice.
			if (sb.length() > 2)
				sb.append(", ");

			sb.append(Res.translate("label.name.null"));
		}

		if (StringUtils.isBlank(passwordEditText.getText().toString())) {
			if (sb.length() > 2)
				sb.append(", ");

			sb.append(Res.translate("label.password.null"));
		}

		return sb.toString();
	}

	/**
	 * 获取handler
	 *
	 * @return
	 */
	public final Handler getLoginHandler() {
		return loginHandler;
	}

	/**
	 * 获取加载显示模块
	 *
	 * @return
	 */
	public final RelativeLayout getLoadingLayout() {
		return loadingLayout;
	}

	/**
	 * 登录界面创建方法
	 * <p/>
	 * 配置登陆界面布局
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.mbloginwindow);

			domainLabel = (TextView) findViewById(R.id.login_domain_L);
			domainLabel.setText(Res.translate("label.domain"));//域
			domainEditText = (EditText) findViewById(R.id.login_domain_F);
			// Each field is prefilled from its own preference key ("domainname", "username",
			// "password"), with an empty default.
			domainEditText.setText(AppContext.getInstance().preferences.getString("domainname", ""));
			
			nameLabel = (TextView) findViewById(R.id.login_name_L);
			nameLabel.setText(Res.translate("label.name"));//用户名
			nameEditText = (EditText) findViewById(R.id.login_name_F);
			nameEditText.setText(AppContext.getInstance().preferences.getString("username", ""));

			passwordLabel = (TextView) findViewById(R.id.login_pwd_L);
			passwordLabel.setText(Res.translate("label.password"));//密码
			passwordEditText = (EditText) findViewById(R.id.login_pwd_F);
			passwordEditText.setText(AppContext.getInstance().preferences.getString("password", ""));

			loginButton = (Button) findViewById(R.id.login_B);
			loginButton.setText(Res.translate("label.login"));//登录
			loginButton.setOnClickListener(new LoginClickListener(this));

			settingButton = (Button) findViewById(R.id.setting_B);
			settingButton.setText(Res.translate("label.setting"));//设置
			settingButton.setOnClickListener(new OpenSettingClickListener(this));

			// Assigned last, so an exception above leaves loadingLayout unset.
			loadingLayout = (RelativeLayout) findViewById(R.id.login_loading_RL);
		}
		catch(Exception e){
			// Failure is logged and a short notice is posted to the user.
			Log.e(MbLoginWindow.class.getName(), e.getMessage(), e);
			postMessage("初始化页面异常");
		}
	}

}

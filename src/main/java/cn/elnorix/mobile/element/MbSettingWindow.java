/*
 * Shows a settings screen with domain, user name and password fields and a save checkbox, filled
 * in from AppContext's shared preferences. Each field and the checkbox get their own
 * SettingFocusListener, and the logout button gets an ExitClickListener. saveLoginFields writes
 * the current values back under the same keys, or blanks them when the checkbox is unchecked. The
 * back key opens the application's exit dialog instead of closing the screen.
 */
package cn.elnorix.mobile.element;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.elnorix.mobile.ActivityApplication;
import cn.elnorix.mobile.AppContext;
import cn.elnorix.mobile.R;
import cn.elnorix.resource.Res;

public class MbSettingWindow extends Container {

	private EditText domainEdit, usernameEdit, passwordEdit;
	private TextView domainLabel, userLabel, passwordLabel;
	private CheckBox saveCheckBox;
	private Button logoutButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mbsettingwindow);

		domainEdit = (EditText) findViewById(R.id.setting_domain);
		usernameEdit = (EditText) findViewById(R.id.setting_username);
		passwordEdit = (EditText) findViewById(R.id.setting_password);

		domainLabel = (TextView) findViewById(R.id.seting_domainlabel);
		userLabel = (TextView) findViewById(R.id.setting_userlabel);
		passwordLabel = (TextView) findViewById(R.id.setting_passwordlabel);

		saveCheckBox = (CheckBox) findViewById(R.id.setting_save);
		logoutButton = (Button) findViewById(R.id.setting_logout);

		// The keys username, password, domainname and saveCheck are the ones saveLoginFields
		// writes. A missing key reads as an empty string or false, so a first launch shows blank
		// fields and an unchecked box.
		AppContext instance = AppContext.getInstance();
		String userName = instance.preferences.getString("username", "");
		String password = instance.preferences.getString("password", "");
		String domainName = instance.preferences.getString("domainname", "");
		boolean isSave = instance.preferences.getBoolean("saveCheck", false);

		usernameEdit.setText(userName);
		passwordEdit.setText(password);
		domainEdit.setText(domainName);
		saveCheckBox.setChecked(isSave);

		// Each view gets a separate listener instance, all bound to this window.
		domainEdit
				.setOnFocusChangeListener(new SettingFocusListener(MbSettingWindow.this));
		usernameEdit
				.setOnFocusChangeListener(new SettingFocusListener(MbSettingWindow.this));
		passwordEdit
				.setOnFocusChangeListener(new SettingFocusListener(MbSettingWindow.this));
		saveCheckBox
				.setOnFocusChangeListener(new SettingFocusListener(MbSettingWindow.this));

		domainLabel.setText(Res.translate("label.domain"));
		userLabel.setText(Res.translate("label.name"));
		passwordLabel.setText(Res.translate("label.password"));
		logoutButton.setOnClickListener(new ExitClickListener(
				MbSettingWindow.this));

	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() is not called, so the screen only closes through whatever the exit
		// dialog does.
		ActivityApplication.getInstance().showExitDialog(this);
	}

	// Stores the login fields when "save" is checked, otherwise clears them
	public final void saveLoginFields() {
		AppContext service = AppContext.getInstance();
		SharedPreferences.Editor editor = service.preferences.edit();
		boolean isChecked = saveCheckBox.isChecked();

		if (isChecked) {
			editor.putString("username", usernameEdit.getText().toString());
			editor.putString("password", passwordEdit.getText().toString());
			editor.putString("domainname", domainEdit.getText().toString());
			// In this branch the value is always true, because the branch runs only when the box
			// is checked.
			editor.putBoolean("saveCheck", saveCheckBox.isChecked());
			editor.commit();
		} else {
			// Unchecking replaces all three stored strings with empty ones, so the next launch
			// shows empty fields.
			editor.putString("username", "");
			editor.putString("password", "");
			editor.putString("domainname", "");
			editor.putBoolean("saveCheck", false);
			editor.commit();
		}
	}
}

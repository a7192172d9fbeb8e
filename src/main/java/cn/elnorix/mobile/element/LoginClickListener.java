/*
 * Starts a login from the login window: it checks the required fields, stores what was typed, then
 * asks AppContext to log in.
 */
package cn.elnorix.mobile.element;

import android.content.SharedPreferences;
import android.view.View;

import cn.elnorix.mobile.AppContext;

final class LoginClickListener implements android.view.View.OnClickListener {
	final MbLoginWindow window;

	LoginClickListener(MbLoginWindow loginwindow) {
		window = loginwindow;
	}


	@Override
	public final void onClick(View view) {
		String errorMsg = window.getMissingFieldsMessage();
		// A message of three characters or fewer counts as no error, so an empty string goes on to
		// login.
		if (errorMsg.length() > 3) {
			window.dismissDialog();
			window.showMessage(errorMsg);
		} else {
			window.loginPending = true;
			SharedPreferences.Editor editor = AppContext
					.getInstance().preferences.edit();
			editor.putString("temporary_domainname", window.domainEditText
					.getText().toString());
			editor.putString("temporary_username", window.nameEditText
					.getText().toString());
			editor.putString("temporary_password", window.passwordEditText
					.getText().toString());
			// commit writes synchronously, so the typed values are stored before the login request
			// starts.
			editor.commit();

			AppContext.getInstance().requestLogin(
					window
							.getLoginParams());
		}
	}

}

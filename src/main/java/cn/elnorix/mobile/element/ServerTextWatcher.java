/*
 * Saves the server address as the user types and makes AppContext reset its server on every
 * change.
 */
package cn.elnorix.mobile.element;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;

import cn.elnorix.mobile.AppContext;

final class ServerTextWatcher implements TextWatcher {
    final MbLoginSettingWindow window;

    ServerTextWatcher(MbLoginSettingWindow loginsettingwindow) {
        window = loginsettingwindow;
    }


    @Override
    public final void afterTextChanged(Editable editable) {
    }


    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }


    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        SharedPreferences.Editor editor = AppContext.getInstance().preferences.edit();
        // The value is read from serverEditText rather than from the CharSequence; typing "abc"
        // writes and resets three times, once per keystroke.
        editor.putString("server", window.serverEditText.getText().toString());
        editor.commit();
        AppContext.getInstance().resetServer();
    }

}

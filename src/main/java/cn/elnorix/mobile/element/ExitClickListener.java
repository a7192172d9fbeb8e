/*
 * Logs out from the settings window after hiding the keyboard and saving the login fields.
 */
package cn.elnorix.mobile.element;

import android.view.View;

import cn.elnorix.mobile.ActivityApplication;

final class ExitClickListener implements View.OnClickListener {
   final MbSettingWindow window;

   ExitClickListener(MbSettingWindow settingwindow) {
      super();
      window = settingwindow;
   }


   @Override
   public final void onClick(View view) {
      window.hideSoftInput();
      // The fields are saved before the dialog appears, so they are kept whatever the user then
      // picks.
      window.saveLoginFields();
      ActivityApplication.getInstance().showLogoutDialog(window);
   }

}

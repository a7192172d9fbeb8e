package cn.elnorix.mobile.element;

import android.view.View;

final class SettingFocusListener implements View.OnFocusChangeListener {
   final MbSettingWindow window;

   SettingFocusListener(MbSettingWindow settingwindow) {
      super();
      window = settingwindow;
   }


   @Override
   public final void onFocusChange(View view, boolean flag) {
      // Any focus change, whether gained or lost, hides the soft keyboard and stores the fields.
      window.hideSoftInput();
      window.saveLoginFields();
   }

}

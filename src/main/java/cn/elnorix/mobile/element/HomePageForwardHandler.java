/*
 * Passes a message from the main window to the home page's page handler, then dismisses the main
 * window's dialog.
 */
package cn.elnorix.mobile.element;

import android.os.Handler;
import android.os.Message;

final class HomePageForwardHandler extends Handler {
   final MbMainWindow window;

   HomePageForwardHandler(MbMainWindow mainwindow) {
      super();
      window = mainwindow;
   }


   @Override
   public final void handleMessage(Message message) {
      super.handleMessage(message);
      Message copy = new Message();
      // Only obj goes into the new Message; the original's what and arg fields are not passed on.
      copy.obj = message.obj;
      if(window.homeWindow.getContext() != null && (window.homeWindow.getContext() instanceof MbHomePageWindow)) {
         MbHomePageWindow homePage = (MbHomePageWindow)window.homeWindow.getContext();
         homePage.getPageHandler().sendMessage(copy);
      }
      // This runs even when no home page was found, so the dialog does not stay up after a relay.
      window.dismissDialog();
   }

}

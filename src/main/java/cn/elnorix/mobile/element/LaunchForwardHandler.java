/*
 * Passes a message from the main window to the launch page's update handler, then closes the main
 * window's dialog.
 */
package cn.elnorix.mobile.element;

import android.os.Handler;
import android.os.Message;

final class LaunchForwardHandler extends Handler {
   final MbMainWindow window;

   LaunchForwardHandler(MbMainWindow mainwindow) {
      super();
      window = mainwindow;
   }


   @Override
   public final void handleMessage(Message message) {
      super.handleMessage(message);
      Message copy = new Message();
      copy.obj = message.obj;
      // Forwarding needs the launch view's context to be an MbLaunchWindow; otherwise the copy is
      // dropped, though the dialog is still dismissed.
      if(window.launchWindow.getContext() != null && (window.launchWindow.getContext() instanceof MbLaunchWindow)) {
         MbLaunchWindow launchWindow = (MbLaunchWindow)window.launchWindow.getContext();
         launchWindow.getUpdateHandler().sendMessage(copy);
      }
      window.dismissDialog();
   }

}

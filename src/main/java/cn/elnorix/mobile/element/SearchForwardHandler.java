/*
 * Passes a message from the main window to the search page's result handler, then dismisses the
 * main window's dialog.
 */
package cn.elnorix.mobile.element;

import android.os.Handler;
import android.os.Message;

final class SearchForwardHandler extends Handler {
   final MbMainWindow window;

   SearchForwardHandler(MbMainWindow mainwindow) {
      super();
      window = mainwindow;
   }


   @Override
   public final void handleMessage(Message message) {
      super.handleMessage(message);
      Message copy = new Message();
      copy.obj = message.obj;
      // If the search view's context is not an MbSearchWindow, the message is dropped, but the
      // dialog is still dismissed.
      if(window.searchWindow.getContext() != null && (window.searchWindow.getContext() instanceof MbSearchWindow)) {
         MbSearchWindow searchWindow = (MbSearchWindow)window.searchWindow.getContext();
         searchWindow.getResultHandler().sendMessage(copy);
      }
      window.dismissDialog();
   }

}

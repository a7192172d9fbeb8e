/*
 * Passes a message from the main window to the contact page's handler, but only when that page's
 * context is an MbContactWindow.
 */
package cn.elnorix.mobile.element;

import android.os.Handler;
import android.os.Message;

final class ContactForwardHandler extends Handler {
   final MbMainWindow window;

   ContactForwardHandler(MbMainWindow mainwindow) {
      super();
      window = mainwindow;
   }


   @Override
   public final void handleMessage(Message message) {
      super.handleMessage(message);
      // A new Message is sent because the one being handled is still in use by this dispatch; only
      // obj is carried over.
      Message copy = new Message();
      copy.obj = message.obj;
      if(window.contactWindow.getContext() != null && (window.contactWindow.getContext() instanceof MbContactWindow)) {
         MbContactWindow contactWindow = (MbContactWindow)window.contactWindow.getContext();
         contactWindow.getHandler().sendMessage(copy);
      }
   }

}

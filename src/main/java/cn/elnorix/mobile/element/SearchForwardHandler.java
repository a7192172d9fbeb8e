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
      // A new Message carries the obj, because the one being handled cannot be sent again.
      Message message1 = new Message();
      message1.obj = message.obj;
      if(window.searchWindow.getContext() != null && (window.searchWindow.getContext() instanceof MbSearchWindow)) {
         MbSearchWindow mainwindow = (MbSearchWindow)window.searchWindow.getContext();
         mainwindow.getResultHandler().sendMessage(message1);
      }
      // Progress is dismissed whether or not the search window received the result.
      window.dismissDialog();
   }

}

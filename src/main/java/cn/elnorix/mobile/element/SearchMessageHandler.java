/*
 * Runs a search for each message by passing the "Text" string from the Bundle in message.obj to a
 * new SearchLoader.
 */
package cn.elnorix.mobile.element;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.elnorix.mobile.callback.SearchLoader;

final class SearchMessageHandler extends Handler {
   final MbSearchWindow window;

   SearchMessageHandler(MbSearchWindow searchwindow) {
      super();
      window = searchwindow;
   }


   @Override
   public final void handleMessage(Message message) {
      super.handleMessage(message);
      Bundle bundle = (Bundle)message.obj;
      String s = bundle.getString("Text");
      // A new loader is made for each message rather than reused, so two messages start two
      // loaders.
      SearchLoader searchload = new SearchLoader(window);
      searchload.execute(new String[] {
         s
      });
   }

}

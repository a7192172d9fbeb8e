/*
 * Switches the main window to the tab whose index is stored as an Integer tag on the tapped view;
 * a view with no tag does nothing.
 */
package cn.elnorix.mobile.element;

import android.view.View;

final class MainItemClickListener implements android.view.View.OnClickListener {
   final MbMainWindow window;

   MainItemClickListener(MbMainWindow mainwindow) {
      super();
      window = mainwindow;
   }


   @Override
   public final void onClick(View view) {
      try {
         if(view.getTag() != null) {
            int i = ((Integer)view.getTag()).intValue();
            window.showTab(i);
         }
      } catch(Exception exception) {
          // A non-Integer tag or a failing showTab falls back to tab 0.
          exception.printStackTrace();
          window.showTab(0);
      }
   }

}

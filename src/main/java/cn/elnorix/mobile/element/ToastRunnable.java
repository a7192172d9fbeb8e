package cn.elnorix.mobile.element;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
   final Container container;
   private final String message;

   ToastRunnable(Container container1, String s) {
      container = container1;
      message = s;
   }


   @Override
   public final void run() {
      // A null message shows nothing. Duration 1 is Toast.LENGTH_LONG, and the toast is kept on
      // the container.
      if(message != null) {
         container.toast = Toast.makeText(container.getApplicationContext(), message, 1);
         container.toast.show();
      }
   }

}

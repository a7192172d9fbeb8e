package cn.elnorix.mobile.element;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
   final Container container;
   private final String message;

   ToastRunnable(Container container, String message) {
      this.container = container;
      this.message = message;
   }


   @Override
   public final void run() {
      // A null message shows nothing. The toast is kept on the container.
      if(message != null) {
         container.toast = Toast.makeText(container.getApplicationContext(), message, Toast.LENGTH_LONG);
         container.toast.show();
      }
   }

}

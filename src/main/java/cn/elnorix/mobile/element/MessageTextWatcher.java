/*
 * Keeps the reply button enabled only while the message field has text.
 */
package cn.elnorix.mobile.element;

import android.text.Editable;
import android.text.TextWatcher;

final class MessageTextWatcher implements TextWatcher {
   final MbMessageWindow window;

   MessageTextWatcher(MbMessageWindow messagewindow) {
      super();
      window = messagewindow;
   }


   @Override
   public final void afterTextChanged(Editable editable) {
   }


   @Override
   public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
   }


   @Override
   public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
      // This runs on every change, so clearing the field disables the button again: typing "a"
      // enables it, and deleting that "a" disables it.
      String s = charsequence.toString();
      if(s != null && s.length() > 0)
         window.replyButton.setEnabled(true);
      else
    	  window.replyButton.setEnabled(false);
   }

}

/*
 * Notifies the form window when a multi-line text field that is a form control loses focus;
 * gaining focus reports nothing.
 */
package cn.elnorix.mobile.element.form;

import android.view.View;

import cn.elnorix.mobile.element.MbFormWindow;

final class TextFocusListener implements View.OnFocusChangeListener {
    final MultiLineTextElement element;

    TextFocusListener(MultiLineTextElement element) {
        this.element = element;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus && element.isFormControl()) {
              ((MbFormWindow) view.getContext()).onControlChanged(element);
        }
    }

}

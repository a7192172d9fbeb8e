/*
 * Reports a control change to the form window on every key event of a suggest field that is a form
 * control. Key down and key up each call onKey.
 */
package cn.elnorix.mobile.element.form;

import android.view.KeyEvent;
import android.view.View;

import cn.elnorix.mobile.element.MbFormWindow;

final class SuggestKeyListener
        implements View.OnKeyListener {
    final SuggestSetupTask task;

    SuggestKeyListener(SuggestSetupTask task) {
        this.task = task;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (this.task.element.isFormControl())
            ((MbFormWindow) view.getContext()).
                    onControlChanged(this.task.element);
        // Returning false leaves the key for the text field to handle, so typing still works.
        return false;
    }
}

/*
 * Resets a multi-select field when its clear button is pressed. It empties the shown text and
 * unselects every item. For form controls, it then tells the hosting form window that the control
 * changed.
 */
package cn.elnorix.mobile.element.form;

import android.content.Context;
import android.view.View;

import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.util.ClickThrottle;

final class ClearClickListener implements View.OnClickListener {
    final MultiSelectElement element;
    private final Context context;

    ClearClickListener(MultiSelectElement element, Context context) {
        this.element = element;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // When ClickThrottle refuses the click, nothing is cleared and no change is reported.
        if (ClickThrottle.tryPass()) {
            element.textField.setText("");
            element.unselectAll();
            // The context is cast to MbFormWindow only for form controls, so a form control must
            // be built with an MbFormWindow context.
            if (element.isFormControl())
                ((MbFormWindow) context).onControlChanged(element);
        }
    }
}

/*
 * Opens a MultiSelectDialog for a select field on a tap that passes ClickThrottle. The dialog gets
 * the element, its option and selected lists and their labels, and the tapped view's context.
 */
package cn.elnorix.mobile.element.form;

import android.view.View;

import cn.elnorix.mobile.ui.MultiSelectDialog;
import cn.elnorix.mobile.util.ClickThrottle;

final class SelectOptionListener implements View.OnClickListener {
    final SelectElement element;

    SelectOptionListener(SelectElement element) {
        this.element = element;
    }

    @Override
    public final void onClick(View view) {
        if (ClickThrottle.tryPass()) {
            MultiSelectDialog dialog = new MultiSelectDialog(view.getContext(), element, false, element.optionList, element.selectedList, element.optionsLabel, element.selectedLabel);
            dialog.setTitle("选择选项");
            dialog.show();
        }
    }
}

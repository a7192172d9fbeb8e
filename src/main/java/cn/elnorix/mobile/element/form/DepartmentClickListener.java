/*
 * Opens the department tree dialog for a multi-select field when its add button is tapped. It
 * passes the element and the context the listener was built with, and clicks refused by
 * ClickThrottle open nothing.
 */
package cn.elnorix.mobile.element.form;

import android.content.Context;
import android.view.View;

import cn.elnorix.mobile.ui.TreeDepartmentFieldDialog;
import cn.elnorix.mobile.util.ClickThrottle;
import cn.elnorix.resource.Res;

final class DepartmentClickListener
        implements android.view.View.OnClickListener {
    final MultiSelectElement element;
    private final Context context;

    DepartmentClickListener(MultiSelectElement element, Context context) {
        this.element = element;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        if (ClickThrottle.tryPass()) {
            TreeDepartmentFieldDialog dialog = new TreeDepartmentFieldDialog(context, element);
            dialog.setTitle(Res.translate("label.select.department"));
            dialog.show();
        }
    }
}

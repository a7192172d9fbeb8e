/*
 * Runs the deletion once the user confirms. It sends a delete request carrying the application id
 * and the field's file list, then empties the local list. Finally it notifies the form window if
 * the element is a form control.
 */
package cn.elnorix.mobile.element.form;

import android.content.DialogInterface;

import cn.elnorix.mobile.AppContext;
import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.model.Params;

final class DeleteConfirmListener
        implements android.content.DialogInterface.OnClickListener {
    final DeleteClickListener listener;

    DeleteConfirmListener(DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Params param = new Params();
        param.putValue("application", listener.element.getApplicationId());
        // getValue() returns the JSON array of all files, so it must be read before files is
        // cleared below; otherwise the request would carry an empty string.
        param.putValue("fileFullName", listener.element.getValue());
        AppContext.getInstance().requestDeleteFile(param);
        listener.element.files.clear();
        if (listener.element.isFormControl())
            ((MbFormWindow) listener.element.context).onControlChanged(listener.element);
    }

}

package cn.elnorix.mobile.element.form;

import android.content.DialogInterface;

import cn.elnorix.mobile.AppContext;
import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.model.Params;

/**
 * Deletes the element's files once the user confirms.
 */
final class DeleteConfirmListener
        implements android.content.DialogInterface.OnClickListener {
    final DeleteClickListener element;

    DeleteConfirmListener(DeleteClickListener element) {
        this.element = element;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Params param = new Params();
        param.putValue("application", element.element.getApplicationId());
        // Sends the full JSON list from getValue, so every listed file is covered in one request.
        param.putValue("fileFullName", element.element.getValue());
        AppContext.getInstance().requestDeleteFile(param);
        // Empties the whole local list, then runs linkage so listeners see no files.
        element.element.files.clear();
        if (element.element.isFormControl())
            ((MbFormWindow) element.element.context).onControlChanged(element.element);
    }

}

/*
 * Asks for confirmation before deleting a file-upload field's files. A click that passes the
 * throttle builds an alert whose title, message and button labels are translated. OK hands off to
 * DeleteConfirmListener, which does the deletion, while Cancel only closes the dialog.
 */
package cn.elnorix.mobile.element.form;

import android.app.AlertDialog;
import android.view.View;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.util.ClickThrottle;
import cn.elnorix.resource.Res;

final class DeleteClickListener
        implements android.view.View.OnClickListener {
    final FileUploadElement element;

    DeleteClickListener(FileUploadElement element) {
        this.element = element;
    }

    @Override
    public final void onClick(View view) {
        if (ClickThrottle.tryPass()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(element.context);
            dialog.setMessage(Res.translate("view.delete.alert"));
            dialog.setTitle(Res.translate("label.tip"));
            // The dialog is non-cancelable, so back or a tap outside cannot dismiss it and the
            // user must pick OK or Cancel.
            dialog.setCancelable(false);
            dialog.setPositiveButton(Res.translate("label.ok"), new DeleteConfirmListener(this));
            dialog.setIcon(R.drawable.question);
            // With a null listener, Cancel just dismisses the dialog and nothing is deleted.
            dialog.setNegativeButton(Res.translate("label.cancel"), null);
            dialog.show();
        }
    }
}

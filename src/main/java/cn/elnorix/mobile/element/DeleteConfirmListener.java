/*
 * Removes the upload entry picked in the delete dialog, by the position captured when the dialog
 * was built.
 */
package cn.elnorix.mobile.element;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteItemClickListener owner;
    private final int position;

    DeleteConfirmListener(DeleteItemClickListener deleteitemclicklistener, int i) {
        super();
        owner = deleteitemclicklistener;
        position = i;
    }


    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // The button index is ignored, since this listener is attached only to the OK button.
        owner.window.uploadAdapter.removeAt(position);
    }

}

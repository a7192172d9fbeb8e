/*
 * Asks for confirmation before deleting a tapped upload entry, and leaves the removal itself to
 * DeleteConfirmListener.
 */
package cn.elnorix.mobile.element;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import cn.elnorix.mobile.R;
import cn.elnorix.resource.Res;

final class DeleteItemClickListener implements android.widget.AdapterView.OnItemClickListener {
  final  MbUploadWindow window;

    DeleteItemClickListener(MbUploadWindow uploadwindow) {
        super();
        window = uploadwindow;
    }


    @Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        AlertDialog.Builder builder = new AlertDialog.Builder(window);
        builder.setMessage(Res.translate("is.deleting.files") + "?");
        builder.setTitle(Res.translate("label.tip") + ":");
        // The dialog is not cancelable, so the back key cannot close it; the user must pick OK or
        // Cancel.
        builder.setCancelable(false);
        // The tapped row's position is captured here, so OK removes that row.
        builder.setPositiveButton(Res.translate("label.ok"), new DeleteConfirmListener(this, i));
        builder.setIcon(R.drawable.question);
        // With a null listener, Cancel only closes the dialog and nothing is removed.
        builder.setNegativeButton(Res.translate("label.cancel"), null);
        builder.show();
    }

}

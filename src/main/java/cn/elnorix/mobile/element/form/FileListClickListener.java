/*
 * Shows a file-upload field's files in a SelectListDialog when the list button is tapped;
 * throttled clicks are ignored, and the dialog gets the element's own context.
 */
package cn.elnorix.mobile.element.form;

import android.view.View;

import cn.elnorix.mobile.ui.SelectListDialog;
import cn.elnorix.mobile.util.ClickThrottle;

final class FileListClickListener implements View.OnClickListener {
    final FileUploadElement element;

    FileListClickListener(FileUploadElement element) {
        this.element = element;
    }

    @Override
    public final void onClick(View view) {
        if (ClickThrottle.tryPass()) {
            SelectListDialog dialog = new SelectListDialog(element.context, element);
            dialog.setTitle("文件列表");
            dialog.show();
        }
    }
}

/*
 * Starts MbUploadWindow for a file-upload field on a click that passes ClickThrottle. It passes
 * the URL from buildUploadUrl, the upload size and the customize type as extras. The host context
 * must be both an MbFormWindow and a Container, and any failure is only logged.
 */
package cn.elnorix.mobile.element.form;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import cn.elnorix.mobile.element.Container;
import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.element.MbUploadWindow;
import cn.elnorix.mobile.util.ClickThrottle;

final class UploadClickListener implements View.OnClickListener {
    final FileUploadElement element;

    UploadClickListener(FileUploadElement element) {
        this.element = element;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (!ClickThrottle.tryPass())
                return;
            // The field name is stored on the form window before the activity starts with request
            // code 0x22, so it is already set when a result can come back.
            Intent intent = new Intent(element.context, MbUploadWindow.class);
            String uploadUrl = element.buildUploadUrl();
            intent.putExtra("url", uploadUrl);
            intent.putExtra("uploadsize", element.getUploadSize());
            intent.putExtra("customizetype", element.getCustomizeType());
            ((MbFormWindow) element.context).pendingFieldName = element.getName();
            ((Container) element.context).startActivityForResult(intent, 0x22);
        } catch (Exception e) {
            Log.e("IntentError", e.getMessage(), e);
        }
    }
}

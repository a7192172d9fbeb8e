/*
 * Acts as back for the upload window when ClickThrottle.tryPass allows the tap; refused taps are
 * dropped.
 */
package cn.elnorix.mobile.element;

import android.view.View;

import cn.elnorix.mobile.util.ClickThrottle;

final class UploadBackListener implements View.OnClickListener {
 final MbUploadWindow window;

    UploadBackListener(MbUploadWindow uploadwindow) {
        super();
        window = uploadwindow;
    }


    @Override
    public final void onClick(View view) {
    	if(!ClickThrottle.tryPass())
   		    return;
        window.onBackPressed();
    }

}

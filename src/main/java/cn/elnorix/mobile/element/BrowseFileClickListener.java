/*
 * Opens the file browser for the upload window and passes the window's uploadSize and
 * customizeType to it as extras.
 */
package cn.elnorix.mobile.element;

import android.content.Intent;
import android.view.View;

import cn.elnorix.mobile.util.ClickThrottle;

final class BrowseFileClickListener implements View.OnClickListener {
 final MbUploadWindow window;

    BrowseFileClickListener(MbUploadWindow uploadwindow) {
        super();
        window = uploadwindow;
    }


    @Override
    public final void onClick(View view) {
    	// When ClickThrottle.tryPass refuses the tap, this returns without opening anything.
    	if(!ClickThrottle.tryPass())
	 		    return;
        Intent browseIntent = new Intent(window, MbBrowseFileWindow.class);
        browseIntent.putExtra("uploadsize", window.uploadSize);
        browseIntent.putExtra("customizetype", window.customizeType);
        // The picked result comes back to the upload window with request code 1.
        window.startActivityForResult(browseIntent, 1);
    }

}

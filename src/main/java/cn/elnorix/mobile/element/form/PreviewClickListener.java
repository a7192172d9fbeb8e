/*
 * Opens MbFlowImageWindow when the preview is tapped, passing the PhotoElement's raw url as the
 * "_url" extra, and logs any launch error.
 */
package cn.elnorix.mobile.element.form;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import cn.elnorix.mobile.element.MbFlowImageWindow;
import cn.elnorix.mobile.util.ClickThrottle;

final class PreviewClickListener implements OnClickListener {
	final PhotoElement view;

	PreviewClickListener(PhotoElement view) {
		super();
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		try {
			// The throttle check sits inside the try, so errors from it are logged as well.
			if (!ClickThrottle.tryPass()) {
				return;
			}
			Intent showimageIntent = new Intent(view.context,
					MbFlowImageWindow.class);
			showimageIntent.putExtra("_url", view.url);
			view.context.startActivity(showimageIntent);
		} catch (Exception e) {
			Log.e("IntentError", e.getMessage(), e);
		}
	}
}

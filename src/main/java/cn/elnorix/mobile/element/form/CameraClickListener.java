/*
 * Launches the system camera for a PhotoElement. After the click-throttle check it builds an
 * IMAGE_CAPTURE intent whose output is a timestamp-named JPEG in external storage. It stores the
 * file, its Uri and the name on the element, then starts the activity for a result. Without
 * mounted storage it posts a message instead.
 */
package cn.elnorix.mobile.element.form;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;

import cn.elnorix.mobile.element.Container;
import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.util.ClickThrottle;
import cn.elnorix.resource.Res;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

final class CameraClickListener implements OnClickListener {
	final PhotoElement view;

	CameraClickListener(PhotoElement view) {
		super();
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		if (!ClickThrottle.tryPass()) {
			return;
		}
		// Storage must be mounted because EXTRA_OUTPUT makes the camera write straight to the file
		// built below.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent it = new Intent();
			it.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"'IMG_'yyyyMMdd_HHmmss");
			// The quoted IMG_ is literal, so the name is IMG_, eight date digits, an underscore,
			// six time digits, then .jpg. Two clicks within the same second produce the same name.
			String imageName = dateFormat.format(date) + ".jpg";
			this.view.setImageName(imageName);

			view.photoFile = new File(Environment.getExternalStorageDirectory(),
					imageName);
			view.photoUri = Uri.fromFile(view.photoFile);
			it.putExtra(MediaStore.EXTRA_OUTPUT, view.photoUri);

			// The element's name goes onto the form window only when the context is an
			// MbFormWindow. The request code 25 that follows is the same number
			// PhotoElement.getElementType returns.
			if (view.context instanceof MbFormWindow) {
				((MbFormWindow) this.view.context).pendingFieldName =  this.view.getName();
			}

			((Container) view.context).startActivityForResult(it,
					25);

		} else {
			((Container) view.context).postMessage(Res.translate("label.no.sd"));
		}

	}
}

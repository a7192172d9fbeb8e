/*
 * Downloads a bitmap from a URL on a background thread. Then, on the UI thread, it puts the bitmap
 * into the flow image window's zoom view, or the bundled "undefine" drawable when the download
 * gives null, and closes the window's dialog.
 */
package cn.elnorix.mobile.element;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.ui.MbImageZoomView;
import cn.elnorix.mobile.util.ImageUtils;

public final class ImageLoadTask extends AsyncTask {
	final MbFlowImageWindow flowImage;
	MbImageZoomView zoomView = null;

	public ImageLoadTask(MbFlowImageWindow flowImage) {
		this.flowImage = flowImage;
	}

	protected Object doInBackground(Object[] params) {
		String url = (String) params[0];
		// Only params[0] is used; a null result from the download selects the fallback image in
		// onPostExecute.
		return ImageUtils.downloadBitmap(url);
	}

	protected void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap) result;
		if (bitmap != null) {

			flowImage.imageZoomView.setImage(bitmap);

		} else {
			Resources res = flowImage.getResources();
			bitmap = BitmapFactory.decodeResource(res, R.drawable.undefine);
			flowImage.imageZoomView.setImage(bitmap);
		}
		flowImage.dismissDialog();
	}

}

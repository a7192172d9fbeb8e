/*
 * Decodes the image whose file path is the ImageView's tag off the UI thread, then shows it or a
 * fallback drawable.
 */
package cn.elnorix.mobile.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import cn.elnorix.mobile.R;

/**
 * 根据路径获取图片
 */
public final class FileImageTask extends AsyncTask<Object, Object, Object> {
	
	ImageView imageView=null;
	
	@Override
	protected final Object doInBackground(Object... args) {
		// The args array itself must be an ImageView[]; the view is kept for onPostExecute.
		imageView = ((ImageView[]) args)[0];
		return ImageUtils.decodeSampledFile(imageView.getTag().toString());
    }

    @Override
    protected final void onPostExecute(final Object result) {
        Bitmap bitmap=(Bitmap)result;
        if(bitmap!=null){
        	imageView.setImageBitmap(bitmap);
        }else{
        	imageView.setBackgroundResource(R.drawable.undefine);
        }
    }

}

/*
 * Follows the same flow as FileImageTask, but the ImageView's tag is a URL and the bitmap is
 * downloaded through ImageUtils.downloadBitmap.
 */
package cn.elnorix.mobile.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import cn.elnorix.mobile.R;

/**
 * 载入URL图片
 * 
 */
public final class UrlImageTask extends AsyncTask<Object, Object, Object> {
	
	ImageView imageView=null;

	@Override
	protected final Object doInBackground(Object... args) {
		// The args array itself must be an ImageView[]; the view is kept for onPostExecute.
		imageView = ((ImageView[]) args)[0];
    	return ImageUtils.downloadBitmap(imageView.getTag().toString());
    }
	
    @Override
    protected final void onPostExecute(final Object result) {
        Bitmap bit=(Bitmap)result;
        if(bit!=null){
        	imageView.setImageBitmap(bit);
        }else{
        	imageView.setBackgroundResource(R.drawable.undefine);
        }
    }
	
}

/*
 * Bitmap loading and unit helpers: decoding local files with height-based downsampling,
 * downloading and decoding remote images, rendering a Drawable to PNG bytes, and converting
 * between dp, sp and pixels using the display density. Both loaders return null instead of
 * throwing, catching Error as well as Exception, so an OutOfMemoryError during decode also yields
 * null.
 */
package cn.elnorix.mobile.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import cn.elnorix.mobile.AppContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImageUtils {

	/**
	 * 从文件路径加载图片，按高度（每200像素）缩小采样
	 * 
	 * @param src
	 */
	public static Bitmap decodeSampledFile(String src) {
		Bitmap bitmap=null;
		try {
			if (!StringUtils.isBlank(src)) {
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// The first pass reads only the image size into options, without allocating
					// pixels.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(src, options);
					options.inJustDecodeBounds = false;
					// One sample step per 200 pixels of height, truncated: 1000 px gives 5, while
					// 150 px gives 0 and falls back to 1, which is full size.
					int h = (int) (options.outHeight / 200f);
					options.inSampleSize = h > 0 ? h : 1;
					bitmap = BitmapFactory.decodeFile(src, options);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} catch (Error e) {
		} catch (Exception e) {
		}
		return bitmap;
	}
	
	/**
	 * 下载图片资源
	 * 
	 * @param url
	 */
	public static Bitmap downloadBitmap(String url) {
		Bitmap bit=null;
		try {
			if (!StringUtils.isBlank(url)) {
				 URL target = new URL(AppContext.getInstance().buildUrl(url));
		         HttpURLConnection conn = (HttpURLConnection) target.openConnection();
		         conn.setDoInput(true);
		         conn.connect();
		         InputStream is = conn.getInputStream();
		         if(is!=null){
		        	  BitmapFactory.Options options = new BitmapFactory.Options();
			          options.inJustDecodeBounds = true;
			          // The stream is buffered fully so the same bytes can be decoded twice;
			          // inSampleSize is fixed at 1, so the image is decoded at full size.
			          byte[] read=readAll(is);
			          BitmapFactory.decodeByteArray(read, 0, read.length, options);
			          options.inJustDecodeBounds = false;
			          options.inSampleSize = 1;
			          Bitmap decoded = BitmapFactory.decodeByteArray(read, 0, read.length, options);
			         is.close();
			         conn.disconnect();
			         bit = decoded;
		         }
			}
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bit;
	}
	
	/**
	 * drawable 转化为 inputstream
	 * @param d
	 */
	public static InputStream drawableToStream(Drawable d){
		Bitmap bitmap = Bitmap.createBitmap(
				d.getIntrinsicWidth(), 
				d.getIntrinsicHeight(), 
				d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);  
		Canvas canvas = new Canvas(bitmap);  
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());  
		d.draw(canvas);  
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);  
		byte[] bitmapdata = baos.toByteArray();  
		return new ByteArrayInputStream(bitmapdata);
	}
	
	private static byte[] readAll(final InputStream inputStream) throws IOException{
		ByteArrayOutputStream outputStream= new ByteArrayOutputStream();
		byte[] cache = new byte[100];
		while (true) {
			int i = inputStream.read(cache, 0, cache.length);
			// Stops on end of stream (-1) or on a zero-length read; the caller's stream is then
			// closed here.
			if (i <= 0) {
				break;
			}
			outputStream.write(cache, 0, i);
		}
		byte[] bytes = outputStream.toByteArray();
		try {
			if (inputStream != null)
				inputStream.close();
			outputStream.flush();
			outputStream.close();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return bytes;
	}
	
	/**
	 * 单位转化（dp->px）
	 * 
	 * @param context
	 * @param value
	 */
	public static int dpToPx(Context context, float value) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 11 dp at density 1.5 is 16.5,
		// plus 0.5 gives 17.
		return (int) (value * scale + 0.5f);
	}

	/**
	 * 反单位转化（px->dp）
	 * 
	 * @param context
	 * @param value
	 */
	public static int pxToDp(Context context, float value) {
		float scale = context.getResources().getDisplayMetrics().density;
		// The same rounding in reverse: 17 px at density 1.5 is 11.33, plus 0.5 gives 11.
		return (int) (value / scale + 0.5f);
	}

	/**
	 * 反单位转化（px->sp）
	 * 
	 * @param context
	 * @param value
	 */
	public static int pxToSp(Context context, float value) {
		// Uses scaledDensity, which includes the user's font scale, instead of density.
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (value / scale + 0.5f);
	}

}

package cn.elnorix.mobile.ui;

import android.content.Context;
import android.widget.ImageView;

/**
 * 可回收的图片控件。自动释放不用的图片。
 */
public final class RecyclingImageView extends ImageView {

	public RecyclingImageView(Context context) {
		super(context);
	}

	/**
	 * Clears image and background on detach so their bitmaps can be freed.
	 */
	@Override
	protected final void onDetachedFromWindow() {
		// Release the bitmap now we are done with it
		setImageDrawable(null);

		setBackgroundDrawable(null);
		System.gc();
		super.onDetachedFromWindow();
	}
}

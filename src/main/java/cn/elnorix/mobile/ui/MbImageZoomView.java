/*
 * Draws a bitmap scaled and panned by a ZoomModel, and redraws whenever the model notifies its
 * observers. setImage and layout changes recompute aspectRatio, which the model turns into zoom
 * factors for each axis. onDraw takes the model's pan point, given as a fraction of the bitmap,
 * and builds a source rectangle centred on it. It then clips that rectangle to the bitmap and
 * shrinks the destination to match, so areas past the image edge stay undrawn.
 */
package cn.elnorix.mobile.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.elnorix.mobile.model.ZoomModel;

import java.util.Observable;
import java.util.Observer;

public class MbImageZoomView extends View implements Observer
{
	private Bitmap image;

	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	private final Rect srcRect = new Rect();

	private final Rect dstRect = new Rect();

	/**
	 * The image's width-to-height ratio divided by the view's. For example, a 200x100 image in a
	 * 100x100 view gives 2.0.
	 */
	private float aspectRatio;

	private ZoomModel zoomState;

	public MbImageZoomView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	private void updateAspectRatio() {
		if (image != null) {
			aspectRatio = ((float) image.getWidth() / image.getHeight())
					/ ((float) getWidth() / getHeight());
		}
	}

	public final void setImage(Bitmap image) {
		this.image = image;

		updateAspectRatio();

		invalidate();
	}

	public final void setZoomState(ZoomModel zoomState) {
		// Detaches from the old model so it no longer triggers redraws here.
		if (this.zoomState != null) {
			this.zoomState.deleteObserver(this);
		}

		this.zoomState = zoomState;
		this.zoomState.addObserver(this);

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until both an image and a zoom model are set.
		if (image == null || zoomState == null) {
			return;
		}

		int viewWidth = getWidth();
		int viewHeight = getHeight();
		int bitmapWidth = image.getWidth();
		int bitmapHeight = image.getHeight();

		float panX = zoomState.getPanX();
		float panY = zoomState.getPanY();
		// zoomX and zoomY are screen pixels per bitmap pixel.
		float zoomX = viewWidth * zoomState.getZoomX(aspectRatio) / bitmapWidth;
		float zoomY = viewHeight * zoomState.getZoomY(aspectRatio) / bitmapHeight;

		// Setup source and destination rectangles
		srcRect.left = (int) (panX * bitmapWidth - viewWidth / (zoomX * 2));
		// Example: panX 0.5, bitmap width 200, view width 100 and zoomX 1 give left 100 - 50 = 50
		// and right 150. That is a 100-pixel window centred on the bitmap.
		srcRect.top = (int) (panY * bitmapHeight - viewHeight / (zoomY * 2));
		srcRect.right = (int) (srcRect.left + viewWidth / zoomX);
		srcRect.bottom = (int) (srcRect.top + viewHeight / zoomY);
		dstRect.left = 0;
		dstRect.top = 0;
		dstRect.right = viewWidth;
		dstRect.bottom = viewHeight;

		 // Adjust source rectangle so that it fits within the source image.
	  if (srcRect.left < 0) {
	    // Example: left -20 at zoomX 2 moves the destination's left edge 40 pixels right, keeping
	    // the scale unchanged.
	    dstRect.left += -srcRect.left * zoomX;
	    srcRect.left = 0;
	  }
	  if (srcRect.right > bitmapWidth) {
	    dstRect.right -= (srcRect.right - bitmapWidth) * zoomX;
	    srcRect.right = bitmapWidth;
	  }
	  if (srcRect.top < 0) {
	    dstRect.top += -srcRect.top * zoomY;
	    srcRect.top = 0;
	  }
	  if (srcRect.bottom > bitmapHeight) {
	    dstRect.bottom -= (srcRect.bottom - bitmapHeight) * zoomY;
	    srcRect.bottom = bitmapHeight;
	  }

		canvas.drawBitmap(image, srcRect, dstRect, paint);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The view size may have changed, which changes the ratio.
		updateAspectRatio();
	}

	public void update(Observable observable, Object data) {
		invalidate();
	}

}

/*
 * An image view that shows a send-selector drawable when enabled and a disabled drawable when
 * disabled.
 */
package cn.elnorix.mobile.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.elnorix.mobile.R;

public class PersionMessagSend extends ImageView
{

	Drawable			enabledDrawable;

	Drawable			disabledDrawable;

	/**
	 * This constructor loads no drawables, so a later setEnabled sets a null image.
	 */
	public PersionMessagSend(Context context) {
		super(context, null);
	}

	public PersionMessagSend(Context context, AttributeSet attrs) {
		super(context, attrs);

		Resources rs= context.getResources();
		enabledDrawable = rs.getDrawable(R.drawable.message_send_selector);
		disabledDrawable = rs.getDrawable(R.drawable.unmessage_send);
		
		// Starts on the disabled image, whatever the view's initial enabled state.
		this.setImageDrawable(disabledDrawable);
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		if(enabled)
		{
			this.setImageDrawable(enabledDrawable);
		}
		else
		{	
			this.setImageDrawable(disabledDrawable);
		}
	}
}

/*
 * Form element that opens a map through MapLaunchListener on click and takes its value from the
 * "Overlay" attribute.
 */
package cn.elnorix.mobile.element.form;

import android.content.Context;

import cn.elnorix.mobile.model.Params;
import cn.elnorix.mobile.util.StringUtils;

public final class OverlayElement extends BaseElement
{

	public OverlayElement(Context context)
	{
		super(context);
		setOnClickListener(new MapLaunchListener(this));
	}

    @Override
    public void bindAttributes(Params attrs)
    {
		if (attrs != null)
		{
			String strOverlay = attrs.getString("Overlay");
			// A blank or missing Overlay leaves the current value unchanged.
			if (!StringUtils.isBlank(strOverlay))
			{
				setValue(strOverlay);
			}
		}
    }


}

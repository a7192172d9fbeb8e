/*
 * TextView used as a form label. It starts with black text and the text "Label", with its style
 * and state fields at default values.
 */
package cn.elnorix.mobile.element.form;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public final class LabelView extends TextView implements StateListener
{
	private String valueText;
	
	private boolean required = false;
	
	private boolean readOnly = false;
	
	private int textStyle;

	public LabelView(Context context)
	{
		// Delegates to the private constructor, which already sets the text and the black color.
		this(context, "Label");
		this.setTextColor(Color.BLACK);
	}

	private LabelView(Context context, String text)
    {
        super(context);
        setTextColor(Color.BLACK);
		setText(text);
        valueText = "";
        textStyle = -1;
    }
}

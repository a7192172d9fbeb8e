/*
 * A form element showing a set of check boxes inside a horizontally scrolling linear layout, one
 * box per OptionItem. addOption builds each box, tags it with its item and attaches the click and
 * check listeners. The check listener keeps each item's selected flag current, and getValue reads
 * the boxes' checked state back into a ";"-joined string. setOrientation switches the inner layout
 * between a row and a column of boxes.
 */
package cn.elnorix.mobile.element.form;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.elnorix.mobile.util.StringUtils;

public class CheckBoxGroup extends BaseElement {
	/**
	 * Used to create each check box, and read by CheckBoxClickListener, which casts it to
	 * MbFormWindow.
	 */
	Context context;

	private HorizontalScrollView scroll;

	private LinearLayout container;

	private String orientation;
	
	public  CheckBoxGroup(Context context) {
		super(context);

		// Any failure while building the views is logged, not rethrown.
		try {
			this.context = context;
			
			scroll = new HorizontalScrollView(context);
			container = new LinearLayout(context);
			
			container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			container.setOrientation(LinearLayout.HORIZONTAL);
			
			scroll.addView(container);
			addView(scroll);
		} catch (Exception e) {
			Log.e(CheckBoxGroup.class.getName(), e.getMessage(), e);
		}
	}

	@Override
	public final String getValue() {
		int count = container.getChildCount();
		StringBuffer buff = new StringBuffer();
		
		// Each child of container is cast to CheckBox, which holds because addOption is the only
		// method here that adds children to it.
		for (int i = 0; i < count; i++) {
			CheckBox checkbox = (CheckBox)container.getChildAt(i);
			if (checkbox.isChecked()) {
				OptionItem item = (OptionItem)checkbox.getTag();
				buff.append(item.getValue() + ";");
			}
		}

		// Each appended value ends with ";", so this removes the trailing one: checked values a
		// and c give "a;c", and no checked box gives an empty string.
		if (buff.lastIndexOf(";") != -1) {
			buff.deleteCharAt(buff.lastIndexOf(";"));
		}
		
		return buff.toString();
	}

	public final void addOption(OptionItem item) {
		CheckBox checkbox = new CheckBox(context);
		checkbox.setOnClickListener(new CheckBoxClickListener(this));
		// Listeners are set before setChecked below, so checking a preselected item also runs
		// CheckBoxCheckListener, which sets the already-true flag again.
		checkbox.setOnCheckedChangeListener(new CheckBoxCheckListener(this));

		checkbox.setText(item.getLabel());
		checkbox.setTextColor(Color.BLACK);
		checkbox.setTag(item);

		if (item.isSelected()) {
			checkbox.setChecked(true);
		}

		// The disabled state is read once for each box, at the moment it is added.
		if (this.isDisabled()) {
			checkbox.setEnabled(false);
			checkbox.setFocusable(false);
		}

		container.addView(checkbox);
	}

	@Override
	public final void setDisabled(String disabled) {
		boolean state = false;
		
		try {
			state = Boolean.valueOf(disabled);
		} catch (Exception e) {
		} 
		
		// Boolean.valueOf gives true only for "true" in any letter case, so null or any other text
		// leads to the boolean overload with false.
		setDisabled(state);
	}

	@Override
	public final void setHidden(boolean hidden) {
		super.setHidden(hidden);		
		// Only hiding is acted on here; passing false leaves the scroll view's visibility as it
		// was.
		if (hidden) {
			scroll.setVisibility(View.GONE);
		}
	}

	@Override
	public final int getElementType() {
		return 2;
	}
	
	public final void setOrientation(String orientation) {
		this.orientation = orientation;
		
		// A blank value resets to horizontal; any value other than exactly "vertical" or
		// "horizontal" is stored but leaves the layout unchanged.
		if (StringUtils.isBlank(orientation)) {
			container.setOrientation(LinearLayout.HORIZONTAL);
			return;
		}
		
		if (orientation.equals("vertical")) {
			container.setOrientation(LinearLayout.VERTICAL);
		} else if (orientation.equals("horizontal")) {
			container.setOrientation(LinearLayout.HORIZONTAL);
		}
	}
}

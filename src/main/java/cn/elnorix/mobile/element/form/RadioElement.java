/*
 * Single-choice form element. Each added OptionItem becomes a RadioButton in a RadioGroup inside a
 * horizontal scroll view, with the item as the button's tag and a sequential id. The value is the
 * checked button's item value, and each button's clicks go through RadioClickListener.
 */
package cn.elnorix.mobile.element.form;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

public class RadioElement extends BaseElement {

	private HorizontalScrollView scroll;

	private RadioGroup group;

	private String orientation;

	Context context;

	/**
	 * Button ids start at 0 and rise by one per option, so each id equals its option's insertion
	 * index.
	 */
	private int nextId = 0;

	/**
	 * Keeps every added item, but getValue reads the button tags, not this list.
	 */
	private ArrayList options = new ArrayList();

	public RadioElement(Context context) {
		super(context);
		try {
			scroll = new HorizontalScrollView(context);

			this.context = context;
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			setLayoutParams(p);

			group = new RadioGroup(context);

			LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			group.setLayoutParams(groupParams);
			group.setOrientation(LinearLayout.HORIZONTAL);
			scroll.addView(group);
			addView(scroll);

		} catch (Exception e) {
			Log.e(RadioElement.class.getName(), e.getMessage(), e);
		}
	}

	@Override
	public String getValue() {
		// Returns an empty string when nothing is checked; otherwise the loop stops at the first
		// checked button.
		String ret = "";
		int childrenCount = group.getChildCount();
		for (int i = 0; i < childrenCount; i++) {
			RadioButton button = (RadioButton) group.getChildAt(i);
			if (button.isChecked()) {
				OptionItem item = (OptionItem) button.getTag();
				ret = item.getValue();
				break;
			}
		}

		return ret;
	}

	@Override
	public int getElementType() {
		return 6;
	}

	public void addOption(OptionItem optionItem) {
		options.add(optionItem);

		RadioButton button = new RadioButton(context);
		button.setOnClickListener(new RadioClickListener(this));
		button.setTextColor(Color.BLACK);
		button.setText(optionItem.getText());

		// Options added while the element is disabled are created disabled and unfocusable.
		if (isDisabled()) {
			button.setEnabled(false);
			button.setFocusable(false);
		}
		button.setTag(optionItem);
		// group.check uses this id; for example, the third option added gets id 2.
		button.setId(nextId);

		group.addView(button);

		// If several items are marked selected, each later one re-checks the group and overwrites
		// the original value, so the last one wins.
		if (optionItem.isSelected()) {
			setOriginalValue(optionItem.getValue());
			group.check(nextId);
		}

		nextId++;
	}

	@Override
	public void setHidden(boolean hidden) {
		super.setHidden(hidden);
		if (hidden) {
			// This only hides; passing false leaves the scroll view's visibility as it is.
			scroll.setVisibility(View.GONE);
		}
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
		// Null or "" resets to horizontal; values other than "vertical" and "horizontal" leave the
		// orientation as it was.
		if (orientation != null && !orientation.equals("")) {
			if (orientation.equals("vertical")) {
				group.setOrientation(LinearLayout.VERTICAL);
			} else if (orientation.equals("horizontal")) {
				group.setOrientation(LinearLayout.HORIZONTAL);
			}
		} else {
			group.setOrientation(LinearLayout.HORIZONTAL);
		}
	}

}

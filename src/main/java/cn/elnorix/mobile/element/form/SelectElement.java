/*
 * Multi-select form element showing two labels side by side: the left lists available options and
 * the right lists chosen ones. applyOption sends each OptionItem to one of the two adapters
 * according to its selected flag, and rebuilds that label. Tapping the left label opens a
 * MultiSelectDialog over both adapters and labels. The value is the chosen items' values joined by
 * semicolons.
 */
package cn.elnorix.mobile.element.form;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elnorix.mobile.R;

public class SelectElement extends BaseElement {

	private LinearLayout root;

	/**
	 * Both labels are passed to MultiSelectDialog together with the adapters.
	 */
	TextView optionsLabel, selectedLabel;

	/**
	 * These adapters hold OptionItem objects; getValue and the label rebuilding read items from
	 * them.
	 */
	ArrayAdapter optionList, selectedList;

	private LinearLayout.LayoutParams params;

	public SelectElement(Context context) {
		super(context);
		try {
			root = new LinearLayout(context);
			// params is reused for three layouts. A new object is created before each change, so
			// views set up earlier keep their own parameters.
			params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);

			root.setLayoutParams(params);
			root.setBackgroundResource(android.R.color.darker_gray);

			root.setOrientation(LinearLayout.HORIZONTAL);
			optionList = new ArrayAdapter(context,
					android.R.layout.simple_list_item_1);
			selectedList = new ArrayAdapter(context,
					android.R.layout.simple_list_item_1);

			optionsLabel = new TextView(context);
			optionsLabel.setTextColor(Color.BLACK);

			params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			params.rightMargin = 10;

			optionsLabel.setLayoutParams(params);
			// Padding of 60 on the right keeps the text off that part of the icon background.
			optionsLabel.setPadding(0, 0, 60, 0);
			optionsLabel.setSingleLine(true);
			optionsLabel.setEllipsize(TruncateAt.MARQUEE);

			optionsLabel.setBackgroundResource(R.drawable.select_field_icon);
			optionsLabel.setOnClickListener(new SelectClickListener(this));
			root.addView(optionsLabel);

			selectedLabel = new TextView(context);
			selectedLabel.setTextColor(Color.BLACK);

			params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			params.leftMargin = 10;
			selectedLabel.setLayoutParams(params);

			selectedLabel.setSingleLine(true);
			selectedLabel.setPadding(0, 0, 60, 0);
			selectedLabel.setEllipsize(TruncateAt.MARQUEE);

			selectedLabel
					.setBackgroundResource(R.drawable.select_field_icon);
			// The selected label uses a different listener from the options label.
			selectedLabel.setOnClickListener(new SelectOptionListener(this));
			root.addView(selectedLabel);

			addView(root);
		} catch (Exception e) {
			Log.e(SelectElement.class.getName(), e.getMessage(), e);
		}

	}

	@Override
	public String getValue() {
		StringBuffer buffer = new StringBuffer();
		// Joins the values with ";" and then removes the final separator. Values A and B give
		// "A;B"; no selected items give an empty string.
		int count = selectedList.getCount();
		for (int i = 0; i < count; i++) {
			OptionItem item = (OptionItem) selectedList.getItem(i);
			buffer.append(item.getValue() + ";");
		}
		
		if (buffer.lastIndexOf(";") != -1) {
			buffer.deleteCharAt(buffer.lastIndexOf(";"));
		}
		
		return buffer.toString();
	}

	@Override
	public int getElementType() {
		return 23;
	}

	/**
	 * Rebuilds the whole label from the adapter after each addition, showing an item's text when
	 * its value is null.
	 */
	private void addOption(OptionItem item) {
		optionList.add(item);

		StringBuffer buffer = new StringBuffer();
		int count = optionList.getCount();
		for (int i = 0; i < count; i++) {
			OptionItem tmp = (OptionItem) optionList.getItem(i);
			if (tmp.getValue() != null) {
				
				buffer.append(tmp.getValue() + ";");
			} else {
				
				buffer.append(tmp.getText() + ";");
			}
			
		}
        if(buffer.lastIndexOf(";") != -1){
        	buffer.deleteCharAt(buffer.lastIndexOf(";"));
        }
		optionsLabel.setText(buffer.toString());
	}

	/**
	 * Items are appended, never replaced, so applying the same selected item twice lists it twice.
	 */
	public void applyOption(OptionItem item) {
		if (item.isSelected()) {
			selectedList.add(item);
			StringBuffer buffer = new StringBuffer();

			int count = selectedList.getCount();
			for (int i = 0; i < count; i++) {
				OptionItem tmp = (OptionItem) selectedList.getItem(i);
				if (tmp.getValue() != null) {
					buffer.append(tmp.getValue() + ";");
				} else {
					buffer.append(tmp.getText() + ";");
				}
			}
			
			if(buffer.lastIndexOf(";") != -1){
				buffer.deleteCharAt(buffer.lastIndexOf(";"));
			}
			
			selectedLabel.setText(buffer.toString());
		} else {
			addOption(item);
		}
	}

	@Override
	public void setHidden(boolean hidden) {
		super.setHidden(hidden);
		// This only hides; passing false does not show root again.
		if (hidden) {
			root.setVisibility(View.GONE);
		}
	}

}

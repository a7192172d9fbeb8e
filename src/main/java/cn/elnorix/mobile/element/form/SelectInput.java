/*
 * A form element holding a list of OptionItem choices, with a read-only text field showing the
 * selected labels plus add and clear buttons. SelectAddListener opens a user dialog from the add
 * button, and SelectClearListener empties the text and the selection from the clear button.
 * getValue is built from the items' selected flags, not from the shown text, so the two agree only
 * when callers update the text through addItem or setInputText.
 */
package cn.elnorix.mobile.element.form;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.elnorix.resource.Res;

import java.util.ArrayList;

public final class SelectInput extends BaseElement {
	/**
	 * Every element is cast to OptionItem by getValue, selectItem and clearSelection, so the list
	 * must hold only OptionItem objects.
	 */
	private ArrayList items = new ArrayList();

	EditText input;
	
	private LinearLayout layout;
	
	private Button addButton;
	
	private String dataKey;
	
	private Button clearButton;
	
	public SelectInput(Context context)  {
		super(context);

		layout = new LinearLayout(context);		

		layout.setOrientation(LinearLayout.HORIZONTAL); 
		layout.setBackgroundResource(android.R.color.darker_gray);
		
		input = new EditText(context);
		
		LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		inputParams.weight = 1;
		input.setLayoutParams(inputParams);
		// Disabled, so its text changes only through addItem, setInputText or the clear button.
		input.setEnabled(false);
		layout.addView(input);
		
		addButton = new Button(context);
		addButton.setText(Res.translate("label.add"));
		addButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addButton.setOnClickListener(new SelectAddListener(this));
		layout.addView(addButton);
		
		clearButton = new Button(context);
		clearButton.setText(Res.translate("label.clear"));
		clearButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		clearButton.setOnClickListener(new SelectClearListener(this));
		layout.addView(clearButton);
		
		addView(layout);
	}
	
	@Override
	public final String getValue() {
		StringBuffer buff = new StringBuffer();
		// Joins the values of selected items with ";" and drops the trailing one: selected values
		// 3 and 7 give "3;7", and no selection gives an empty string.
		int len = items.size();
		for (int i = 0; i < len; i++) {
			OptionItem item = (OptionItem)items.get(i);
			if (item.isSelected()) {
				buff.append(item.getValue() + ";");
			}
		}		
		if (buff.lastIndexOf(";") != -1) {
			buff.deleteCharAt(buff.lastIndexOf(";"));
		}
		return buff.toString();
	}
	
	public final void addItem(OptionItem item) {
		items.add(item);
		// Only selected items are shown, with ";" between labels, so adding selected A and then B
		// shows "A;B".
		if (item.isSelected()) input.append((input.length() > 0 ? ";" : "") + item.getLabel());
	}
	
	public final void setItems(ArrayList items) {
		// Replaces the list as given; the shown text is not rebuilt from the new items.
		this.items = items;
	}
	
	@Override
	public final void setHidden(boolean hidden) {
		super.setHidden(hidden);
		
		if (hidden) {
			layout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public final int getElementType() {
		return 22;
	}
	
	public final void selectItem(OptionItem item) {
		int len = items.size();
		for (int i = 0; i < len; i++) {
			OptionItem ele = (OptionItem)items.get(i);
			
			// Single selection by value: the element whose value equals item's value is selected
			// and all others are cleared, and a null item clears them all.
			if (item != null) {
				if (ele.getValue().equals(item.getValue())) {
					ele.setSelected(true);
				} else {
					ele.setSelected(false);
				}
			} else {
				ele.setSelected(false);
			}
		}
	}

	public final void setInputText(String text) {
		input.setText(text);
	}
	
	@Override
	public final void setDisabled(boolean disabled) {
		super.setDisabled(disabled);
		if (disabled) {
			addButton.setEnabled(false);
			clearButton.setEnabled(false);
		}
	}
	
	/**
	 * Only the flags change; the shown text stays as it is.
	 */
	public final void clearSelection() {
		final int len = items.size();
		for (int i = 0; i < len; i++) {
			OptionItem item = (OptionItem)items.get(i);
			item.setSelected(false);
		}
	}

	public final String getDataKey() {
		return dataKey;
	}

	public final void setDataKey(String dataKey) {
		this.dataKey = dataKey;
	} 
	
	/**
	 * Returns the list itself, so changes the caller makes to it affect getValue.
	 */
	public final ArrayList getItems() {
		return items;
	}
}

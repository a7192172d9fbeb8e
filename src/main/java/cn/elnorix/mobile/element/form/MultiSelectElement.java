/*
 * Multi-select form field built from a disabled text box that shows chosen labels, plus add and
 * clear buttons. The add button opens the department tree dialog through DepartmentClickListener.
 * The clear button goes through ClearClickListener, which reaches textField and unselectAll
 * directly. The items list holds OptionItem entries whose selected flags decide getValue, while
 * the text box only shows labels. addItem updates both, but setText and setItems each change only
 * one.
 */
package cn.elnorix.mobile.element.form;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.elnorix.mobile.util.StringUtils;
import cn.elnorix.resource.Res;

import java.util.ArrayList;

public class MultiSelectElement extends BaseElement {

    private LinearLayout root;
    /**
     * Package-visible so ClearClickListener can empty it; it is disabled so the user cannot type
     * into it.
     */
    EditText textField;
    private Button addButton, clearButton;
    /**
     * Set by setLimit, which falls back to 1 when the text cannot be parsed.
     */
    private int limit;
    /**
     * Starts false; restoreValue does nothing unless this is true.
     */
    private boolean editable = false;
    private ArrayList items = new ArrayList();

    public MultiSelectElement(Context context) {
        super(context);
        try {
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setBackgroundResource(android.R.color.darker_gray);
            root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            textField = new EditText(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Weight 1 lets the text box take the width left over after the two buttons.
            params.weight = 1;
            textField.setLayoutParams(params);
            textField.setEnabled(false);
            root.addView(textField);
            addButton = new Button(context);
            addButton.setText(Res.translate("label.add"));
            addButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            addButton.setOnClickListener(new DepartmentClickListener(this, context));
            root.addView(addButton);

            clearButton = new Button(context);
            clearButton.setText(Res.translate("label.clear"));
            clearButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            clearButton.setOnClickListener(new ClearClickListener(this, context));
            root.addView(clearButton);
            addView(root);
        } catch (Exception e) {
            Log.e(MultiSelectElement.class.getName(), e.getMessage(), e);
        }
    }

    public final void addItem(OptionItem item) {
        items.add(item);
//判断此选项是否被选中
        if (item.isSelected()) {
            // Example: text "Red" and a selected item labelled "Blue" give "Red;Blue", while a
            // blank text gives just "Blue"; unselected items are stored but not shown.
            String text = textField.getText().toString();
            String label = item.getLabel();
            text = StringUtils.isBlank(text) ? label : text + ";" + label;
            textField.setText(text);
        }
    }

    /**
     * Values of the selected items joined with ";", e.g. "a;b"; "" when none is selected.
     */
    @Override
    public final String getValue() {
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < items.size(); i++) {
            OptionItem item = (OptionItem) items.get(i);
            if (item.isSelected()) buff.append(item.getValue()).append(";");
        }
        // Drops the separator added after the last value.
        if (buff.length() > 0) buff.deleteCharAt(buff.length() - 1);
        return buff.toString();
    }


    public final void setItems(ArrayList items) {
        // Replaces the list reference without copying it and without touching the text box.
        this.items = items;
    }


    @Override
    public final void setHidden(boolean hidden) {
        super.setHidden(hidden);
        if (hidden) root.setVisibility(View.GONE);
    }


    @Override
    public final int getElementType() {
        return 38;
    }

    public final void setText(String s) {
        textField.setText(s);
    }

    @Override
    public final void setDisabled(boolean disabled) {
        super.setDisabled(disabled);
        if (disabled) {
            addButton.setEnabled(false);
            clearButton.setEnabled(false);
        }
    }

    public final void unselectAll() {
        // Clears selected flags only; the text box keeps its labels unless the caller empties it,
        // as ClearClickListener does.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) ((OptionItem) items.get(i)).setSelected(false);

            return;
        }
    }


    @Override
    public final void setValue(String value) {
        String s = getValue();
        if (!StringUtils.isBlank(s) && !StringUtils.isBlank(value))
            s = s + ";" + value;
        super.setValue(value);
    }


    @Override
    public final void restoreValue(String value) {
        // Non-blank text and a non-blank value are joined, e.g. "A" and "B" give "A;B". A blank
        // value keeps the current text, and a blank text box takes value as given.
        if(editable) {
            String current = textField.getText().toString();
            if (!StringUtils.isBlank(current)) if (!StringUtils.isBlank(value)) value = current + ";" + value;
            else value = current;
            textField.setText(value);
        }
    }

    public final int getLimit() {
        return limit;
    }

    public final ArrayList getItems() {
        return items;
    }


    public final void setLimit(String value) {
        try {
            // A null or non-numeric string, e.g. "x", makes the limit 1.
            limit = Integer.valueOf(value);
        } catch (Exception e) {
            limit = 1;
        }
    }
}

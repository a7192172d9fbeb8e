/*
 * Multi-line text field that stores newlines in an encoded form. getValue turns each newline into
 * &#013;&#010; and setValue turns that back. Losing focus notifies the form window through
 * TextFocusListener.
 */
package cn.elnorix.mobile.element.form;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

public final class MultiLineTextElement extends BaseElement {
    private EditText editText;

    public MultiLineTextElement(Context context) {
        super(context);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setOnFocusChangeListener(new TextFocusListener(this));
        addView(editText);
    }

    @Override
    public final String getValue() {
        // Example: "a\nb" becomes "a&#013;&#010;b".
        return editText.getText().toString().replace("\n", "&#013;&#010;");
    }

    @Override
    public final void setDisabled(String value) {
        boolean disabled = false;
        // Boolean.valueOf gives true only for "true" in any letter case, e.g. "TRUE"; "yes", "1"
        // and null give false.
        try {
            disabled = Boolean.valueOf(value);
        } catch (Exception e) {
            disabled = false;
        }
        setDisabled(disabled);
    }

    @Override
    public final void setHidden(boolean hidden) {
        super.setHidden(hidden);
        // Hiding removes the editor from layout; passing false leaves it gone.
        if (hidden) editText.setVisibility(View.GONE);
    }

    @Override
    public final int getElementType() {
        return 8;
    }

    @Override
    public final void setDisabled(boolean disabled) {
        super.setDisabled(disabled);
        if (disabled) editText.setEnabled(false);
    }

    @Override
    public final void setValue(String value) {
        // Example: "a&#013;&#010;b" becomes "a\nb"; value must not be null.
        String newValue = value.replace("&#013;&#010;", "\n");
        editText.setText(newValue);
    }

}

/*
 * Auto-complete text field whose views are built on the UI thread by SuggestSetupTask, which the
 * constructor posts through the host MbFormWindow. Until that task runs, textField and adapter are
 * null. setHidden and setDisabled wait for them with waitForViews, while getValue, setValue and
 * addSuggestion assume they already exist.
 */
package cn.elnorix.mobile.element.form;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.util.StringUtils;

public class SuggestElement extends BaseElement {
    AutoCompleteTextView textField;
    ArrayAdapter adapter;
    private Object lock = new Object();
    private Context context;

    public SuggestElement(Context context) {
        super(context);
        this.context = context;
        try {
            ((MbFormWindow) context).runOnUiThread(new SuggestSetupTask(this, context));
        } catch (Exception e) {
            Log.e(SuggestElement.class.getName(), e.getMessage(), e);
        }
    }

    // Polls until the UI thread has created the text field and adapter
    private void waitForViews() {
        try {
            synchronized (lock) {
                while (textField == null || adapter == null) {
                    // wait(2) releases the lock and wakes after about 2 ms, so the loop rechecks
                    // the fields even though nothing calls notify.
                    lock.wait(2);
                }
            }
        } catch (Exception e) {
            Log.w("mbSuggestfield", e.toString());
        }
    }

    @Override
    public final String getValue() {
        // A non-blank base value wins, such as one set by picking a suggestion; otherwise the
        // typed text is returned.
        return StringUtils.isBlank(super.getValue()) ? textField.getText().toString() : super.getValue();
    }

    @Override
    public final void setValue(String value) {
        super.setValue(value);
        textField.setText(value);
    }

    public final void addSuggestion(OptionItem item) {
        this.adapter.add(item);
    }

    @Override
    public final void setHidden(boolean hidden) {
        super.setHidden(hidden);
        if (hidden) {
            waitForViews();
            textField.setVisibility(View.GONE);
        }
    }

    @Override
    public final int getElementType() {
        return 24;
    }

    @Override
    public final void setDisabled(boolean disabled) {
        super.setDisabled(disabled);
        if (disabled) {
            waitForViews();
            textField.setEnabled(false);
        }
    }
}

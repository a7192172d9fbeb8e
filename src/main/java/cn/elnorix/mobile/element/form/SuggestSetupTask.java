/*
 * Runnable that builds the suggest field's AutoCompleteTextView and adapter and adds the view to
 * the element. It runs on the UI thread, and the element waits until its textField and adapter
 * fields have been set here.
 */
package cn.elnorix.mobile.element.form;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

final class SuggestSetupTask
        implements Runnable {
    final SuggestElement element;
    private final Context context;

    SuggestSetupTask(SuggestElement element, Context context) {
        this.element = element;
        this.context = context;
    }

    @Override
    public final void run() {
        this.element.textField = new AutoCompleteTextView(this.context);
        this.element.textField.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Threshold 1 shows suggestions after the first typed character.
        this.element.textField.setThreshold(1);
        this.element.textField.setSingleLine(true);
        this.element.textField.setOnKeyListener(new SuggestKeyListener(this));
        // waitForViews loops until both textField and adapter are non-null, and this line sets the
        // second of them.
        this.element.adapter = new ArrayAdapter(this.context, android.R.layout.simple_dropdown_item_1line);
        this.element.textField.setAdapter(this.element.adapter);
        this.element.textField.setOnItemClickListener(new SuggestItemClickListener(this));
        this.element.addView(this.element.textField);
    }
}

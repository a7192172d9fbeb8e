/*
 * When a suggestion is picked, sets the field's value to that OptionItem's value, which setValue
 * also writes into the text box.
 */
package cn.elnorix.mobile.element.form;

import android.view.View;
import android.widget.AdapterView;

final class SuggestItemClickListener
        implements AdapterView.OnItemClickListener {
    final SuggestSetupTask task;

    SuggestItemClickListener(SuggestSetupTask task) {
        this.task = task;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        OptionItem item = (OptionItem) adapterView.getItemAtPosition(position);
        this.task.element.setValue(item.getValue());
    }
}

/*
 * Forwards a spinner selection to the form window as a control change. This happens only for an
 * enabled form control, after a user tap has set changedByUser.
 */
package cn.elnorix.mobile.element.form;

import android.view.View;
import android.widget.AdapterView;

import cn.elnorix.mobile.element.MbFormWindow;

final class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final SpinnerElement element;

    SpinnerItemSelectedListener(SpinnerElement element) {
        this.element = element;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        //如果是表单的控件并且可用,当发生改变时执行控件的联动
        //只有用户点击开才进行
        if (element.isFormControl() && element.isEnabled() && element.changedByUser) {
            ((MbFormWindow) element.context).onControlChanged(element);
            // Clearing the flag means later selections made in code are not reported until the
            // next tap.
            element.setChangedByUser(false);
        }

    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}

/*
 * Drop-down form field backed by an ArrayAdapter of OptionItem entries. Two listeners share its
 * state. SpinnerTouchListener records where a touch went down and sets changedByUser when the
 * touch lifts nearly in place. SpinnerItemSelectedListener notifies the form window of a selection
 * only while that flag is set, and then clears it. Selections made in code, such as in addItem, do
 * not set the flag.
 */
package cn.elnorix.mobile.element.form;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class SpinnerElement extends BaseElement {
    Context context;
    private Spinner spinner;
    private ArrayAdapter adapter = null;
    boolean changedByUser;
    private int selectedIndex = -1;
    /**
     * Coordinates of the last ACTION_DOWN; SpinnerTouchListener resets both to 0 once a tap is
     * accepted.
     */
    float touchDownX = 0f, touchDownY = 0f;

    public SpinnerElement(Context context) {
        super(context);
        this.context = context;
        try {
            spinner = new Spinner(context);
            adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            addView(spinner);
            //建立选择监听器
            spinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this));
            //建立上划监听器
            spinner.setOnTouchListener(new SpinnerTouchListener(this));

        } catch (Exception e) {
            Log.e(SpinnerElement.class.getName(), e.getMessage(), e);
        }

    }

    //通过选中的选项获得值
    @Override
    public final String getValue() {
        // Needs a selected item; with no items, getSelectedItem returns null.
        return ((OptionItem) spinner.getSelectedItem()).getValue();
    }


    public final void addItem(OptionItem item) {
        // After adding, the new item's index is count - 1. For example, a selected third item
        // gives setSelection(2), and a later selected item moves the selection to itself.
        adapter.add(item);
        //判断此选项是否被选中,如果选中则设被选中的项
        if (item != null && item.isSelected()) spinner.setSelection(adapter.getCount() - 1);
    }

    @Override
    public final void setHidden(boolean hidden) {
        super.setHidden(hidden);
        if (hidden) spinner.setVisibility(View.GONE);
    }

    @Override
    public final int getElementType() {
        return 4;
    }

    @Override
    public final void setDisabled(boolean disabled) {
        super.setDisabled(disabled);
        if (disabled) {
            spinner.setEnabled(false);
            spinner.setFocusable(false);
        }
    }

    public final void setChangedByUser(boolean b) {
        this.changedByUser = b;
    }
}

/*
 * Container field laid out as a horizontal scroll strip above a vertical scroll body, both stacked
 * in root. Items are FormContainer views, and every one added is kept in items. A required item
 * also becomes selectedItem and the single child of the body. The strip row tabRow is created
 * empty by the constructor.
 */
package cn.elnorix.mobile.element.form;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.ui.FormContainer;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class ScrollListElement extends BaseElement {
    /**
     * root stacks the strip and the body; tabRow is the horizontal row placed inside hScroll.
     */
    private LinearLayout root, tabRow;
    private HorizontalScrollView hScroll;
    private ScrollView bodyScroll;
    private FormContainer selectedItem;
    private Context context;
    private ArrayList items = new ArrayList();

    public ScrollListElement(Context context) {
        super(context);
        try {
            this.context = context;
            root = new LinearLayout(context);
            root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Vertical, so the tab strip sits above the body.
            root.setOrientation(LinearLayout.VERTICAL);
            // Adds 10 pixels of padding above and below the whole field.
            root.setPadding(0, 10, 0, 10);
            hScroll = new HorizontalScrollView(context);
            hScroll.setBackgroundResource(android.R.drawable.bottom_bar);
            hScroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            root.addView(hScroll);
            tabRow = new LinearLayout(context);
            tabRow.setOrientation(LinearLayout.HORIZONTAL);
            tabRow.setGravity(Gravity.CENTER_VERTICAL);
            tabRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Putting the row inside the horizontal scroll view lets a row wider than the screen
            // be scrolled sideways.
            hScroll.addView(tabRow);
            bodyScroll = new ScrollView(context);
            bodyScroll.setBackgroundResource(R.color.grayviewback);
            bodyScroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            root.addView(bodyScroll);
            addView(root);
        } catch (Exception e) {
            Log.e(ScrollListElement.class.getName(), e.getMessage(), e);
        }
    }

    /**
     * A null item throws NullPointerException. The last required item added becomes selected and
     * is shown in the body; items that are not required never replace it.
     */
    public final void addItem(FormContainer item) {
        items.add(item);
        if (item.isRequired()) {
            selectedItem = item;
            // A ScrollView accepts only one direct child. The previous item must be removed before
            // the new one is added, or addView would throw IllegalStateException.
            bodyScroll.removeAllViews();
            bodyScroll.addView(item);
        }

    }

}

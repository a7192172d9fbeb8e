/*
 * Tells a tap from a scroll on a spinner by comparing the vertical position at touch down and
 * touch up. A tap marks the element as changedByUser.
 */
package cn.elnorix.mobile.element.form;

import android.view.MotionEvent;
import android.view.View;

final class SpinnerTouchListener implements View.OnTouchListener {
    final SpinnerElement element;

    SpinnerTouchListener(SpinnerElement element) {
        this.element = element;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == android.view.MotionEvent.ACTION_DOWN) {
            element.touchDownX = motionEvent.getX();
            element.touchDownY = motionEvent.getY();
        }
        //判断是否操作该控件，不影响其它控件的滚动
        if (motionEvent.getAction() == android.view.MotionEvent.ACTION_UP && element.touchDownX != 0 && element.touchDownY != 0) {
            // Example: down at y=100 and up at y=103 differ by 3, under 6, so it counts as a tap.
            // Up at y=140 counts as a scroll, and the stored point is kept.
            if (Math.abs(element.touchDownY - motionEvent.getY()) < 6) {
                element.setChangedByUser(true);
                element.touchDownX = element.touchDownY = 0;
            }
        }
        // Returning false lets the spinner still handle the touch itself.
        return false;
    }
}

/*
 * Closes the message window when tapped, with no check or confirmation.
 */
package cn.elnorix.mobile.element;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final MbMessageWindow window;

    FinishClickListener(MbMessageWindow messagewindow) {
        super();
        window = messagewindow;
    }


    @Override
    public final void onClick(View view) {
        window.finish();
    }

}

package cn.elnorix.mobile.element;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final MbMessageWindow window;

    private FinishClickListener(MbMessageWindow messagewindow) {
        super();
        window = messagewindow;
    }

    /**
     * The byte argument is unused. It only opens the private constructor to package code.
     */
    FinishClickListener(MbMessageWindow messagewindow, byte dummy) {
        this(messagewindow);
    }


    @Override
    public final void onClick(View view) {
        window.finish();
    }

}

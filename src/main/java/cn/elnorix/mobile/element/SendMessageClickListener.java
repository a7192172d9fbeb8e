package cn.elnorix.mobile.element;

import android.view.View;

import cn.elnorix.mobile.AppContext;
import cn.elnorix.mobile.model.Params;

final class SendMessageClickListener implements android.view.View.OnClickListener {
    final MbMessageWindow window;

    SendMessageClickListener(MbMessageWindow messagewindow) {
        super();
        window = messagewindow;
    }


    @Override
    public final void onClick(View view) {
        Params params = new Params();
        params.putValue("messageid", window.message.getTitle());
        // The reply title is the original title (the message text, shown as the title) with "Re:"
        // in front, so "Hello" becomes "Re:Hello".
        params.putValue("_msgTitle", "Re:" + window.message.getContent());
        params.putValue("messagebody", window.replyEditText.getText().toString());
        AppContext.getInstance().requestReplyMessage(params);
        // The window closes as soon as requestReplyMessage returns.
        window.finish();
    }

}

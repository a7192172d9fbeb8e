/*
 * Makes the dialog window's list layout visible whenever any message arrives; the message itself
 * is never read.
 */
package cn.elnorix.mobile.element;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class DialogVisibilityHandler extends Handler {

	final MbDialogViewWindow window;

	DialogVisibilityHandler(MbDialogViewWindow mbDialogViewWindow) {
		this.window = mbDialogViewWindow;
	}

	public final void handleMessage(Message message) {
		window.listViewLayout.setVisibility(View.VISIBLE);
	}
}

/*
 * Untitled dialog that shows one text message above a translated OK button, with the whole layout
 * built in code when the dialog is created.
 */
package cn.elnorix.mobile.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elnorix.resource.Res;

public final class MessageDialog extends Dialog {
	
	private Context context;
	private String message;
	private TextView messageView;
	private LinearLayout contentLayout;
	private Button okButton;
	
	public MessageDialog(Context context) {
		super(context);
		this.context = context;
		// requestWindowFeature has to run before setContentView, and setContentView happens in
		// onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	/**
	 * onCreate copies this text into the view only once. It must therefore be set before the
	 * dialog is first shown, because later calls don't change the displayed text.
	 */
	public final void setMessage(String message) {
		this.message = message;
	}

	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		lc.gravity = Gravity.CENTER;
		contentLayout.setLayoutParams(lc);
		this.setContentView(contentLayout);

		messageView = new TextView(context);
		messageView.setTextSize(16);
		messageView.setText(this.message);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		contentLayout.addView(messageView, lp);

		LinearLayout buttonLayout = new LinearLayout(context);
		// An empty row 34 pixels tall that separates the message from the button.
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 34);
		contentLayout.addView(buttonLayout, lp3);

		okButton = new Button(context);
		okButton.setText(Res.translate("label.ok"));
		okButton.setOnClickListener(new MessageDismissListener(this));
		// Reuses lp, so the button wraps its text and is centered horizontally like the message.
		// Its click goes to a MessageDismissListener that holds this dialog.
		contentLayout.addView(okButton, lp);
	}
}

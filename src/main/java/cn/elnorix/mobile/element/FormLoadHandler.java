/*
 * Receives the workflow reply for a form. When the body is non-empty and the form has a flowView
 * that is not showing, it shows that view and parses the body into it with StartWorkflowParser.
 * After the parse attempt the form's dialog is closed.
 */
package cn.elnorix.mobile.element;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.elnorix.mobile.parser.StartWorkflowParser;
import cn.elnorix.resource.Res;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

final class FormLoadHandler extends Handler {
	final MbFormWindow form;
	
	FormLoadHandler(MbFormWindow form) {
		this.form = form;
	}
	
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		String body = (String) msg.obj;
		Log.w("MbForm", String.valueOf(body));
				if (msg.obj != null && !body.equals("")) {
					try {
						if (form.flowView != null) {
							// A flowView that is already on screen is left alone, so a reply that
							// arrives while it shows is not parsed.
							if (!form.flowView.isShowing()) {
								form.flowView.show();
								StartWorkflowParser parser = new StartWorkflowParser(form,
										form.flowView);
								parser.parse(body);
							}
						}
					} catch (XmlPullParserException e) {
						form.showMessage(Res.translate("form.get.error") + e);
						e.printStackTrace();
					} catch (IOException e) {
						form.showMessage(Res.translate("form.get.error") + e);
						e.printStackTrace();
					}catch (Exception e) {
						form.showMessage(e.getMessage());
						e.printStackTrace();
					}
				}
		form.dismissDialog();
	}

}

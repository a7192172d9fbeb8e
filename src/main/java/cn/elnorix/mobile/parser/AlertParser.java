/*
 * Turns an XML response into message dialogs. Each JM element opens a MessageDialog on the parser
 * stack. Text inside it is decoded through ResponseDecoder, set as that dialog's message and
 * shown, and the closing JM pops the dialog. Nothing is kept for later, so deliver has no work.
 */
package cn.elnorix.mobile.parser;

import android.content.Context;

import cn.elnorix.mobile.ui.MessageDialog;
import cn.elnorix.mobile.util.ResponseDecoder;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 使用Kxml解析XML
 */
public final class AlertParser extends BaseXmlParser {

	/**
	 * Passed to each MessageDialog that readElements creates.
	 */
	private Context dialogContext;
	
	public AlertParser(Context context) {
		super(context);
		this.dialogContext = context;
	}

	@Override
	protected final void readElements(KXmlParser parser) throws IOException, XmlPullParserException {
		int eventType = parser.getEventType();
		while (eventType != KXmlParser.END_DOCUMENT) {
			switch (eventType) {
			case KXmlParser.ENTITY_REF:
			case KXmlParser.CDSECT:
			case KXmlParser.COMMENT:
			case KXmlParser.IGNORABLE_WHITESPACE:
			case KXmlParser.START_DOCUMENT:
			case KXmlParser.END_DOCUMENT:
				break;
			case KXmlParser.START_TAG:
				// Tag names are upper-cased, so jm and JM both match.
				String tag = parser.getName().toUpperCase();
				if (tag.equals("JM")) {
					MessageDialog dialog = new MessageDialog(dialogContext);
					stack.push(dialog);
				}
				break;
			case KXmlParser.END_TAG:
				// A closed JM's dialog takes no more text.
				if (parser.getName().toUpperCase().equals("JM")) {
					super.pop();
				}
				break;
			case KXmlParser.TEXT:
				String text = parser.getText().trim();
				if (text != null) {
					text = ResponseDecoder.decode(text);
				}
				// Text outside any JM finds no dialog on top and is dropped. Text that reaches a
				// dialog is shown at once.
				Object obj = super.peek();
				if (obj instanceof MessageDialog) {
					((MessageDialog) obj).setMessage(text);
					((MessageDialog) obj).show();
				}
				break;
			}
			// advance to the next event
			eventType = parser.next();
		}
	}

	@Override
	protected final void deliver() {
		
	}

}

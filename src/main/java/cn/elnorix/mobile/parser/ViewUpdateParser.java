/*
 * Applies a refresh to an existing Conversation. Changed rows from the response are parsed and
 * added to the Conversation the caller passed in, and that same object is then published to the
 * ViewDataRefreshTask. Only TR, TD and SUMMARY build anything, so TH, ACTION and PARAMS are
 * ignored. VIEWDATA opens nothing, while a closing VIEWCHANGEDATA pops the stack.
 */
package cn.elnorix.mobile.parser;

import android.content.Context;

import cn.elnorix.mobile.callback.ViewDataRefreshTask;
import cn.elnorix.mobile.model.Choice;
import cn.elnorix.mobile.model.Conversation;
import cn.elnorix.mobile.model.KeyValue;
import cn.elnorix.mobile.model.Question;
import cn.elnorix.mobile.util.ResponseDecoder;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 使用Kxml解析XML
 */
public final class ViewUpdateParser extends BaseXmlParser {

	private Conversation viewData;
	private ViewDataRefreshTask listener;
	/**
	 * The last TR opened. TD and SUMMARY write to it rather than to the stack top, so each needs a
	 * TR before it.
	 */
	private Question currentRow;
	
	public ViewUpdateParser(Context context, ViewDataRefreshTask listener, Conversation viewData) {
		super(context);
		this.listener = listener;
		// Rows are added to this caller-supplied object itself.
		this.viewData = viewData;
	}

	/**
	 * Parses changed rows into the Conversation given to the constructor. TR creates a Question
	 * keyed by DOCID, added when the TR closes, and TD and SUMMARY attach to the last TR opened.
	 */
	@Override
	protected final void readElements(KXmlParser parser) throws IOException, XmlPullParserException {
		int eventType = parser.getEventType();
		while (eventType != KXmlParser.END_DOCUMENT) {
			switch (eventType) {
			case KXmlParser.START_TAG:
				String tag = parser.getName().toUpperCase();
				if (tag.equals("VIEWDATA")) {
				} else if (tag.equals("TR")) {
					currentRow = new Question();
					String index = parser.getAttributeValue("", "DOCID");
					currentRow.setKey(index);
					stack.push(currentRow);
				} else if (tag.equals("TD")) {
					Choice cell = new Choice();
					String label = parser.getAttributeValue("", "COLUMNID");
					String type = parser.getAttributeValue("", "TYPE");
					cell.setKey(label);
					cell.setExtra(type);
					currentRow.getOptions().add(cell);
					stack.push(cell);
				} else if (tag.equals("SUMMARY")) {
					KeyValue choice = new KeyValue();
					String label = parser.getAttributeValue("", "COLUMNID");
					choice.setValue(label);
					currentRow.setChoice(choice);
					stack.push(choice);
				}
				break;
			case KXmlParser.END_TAG:
				String end = parser.getName().toUpperCase();
				if (end.equals("VIEWCHANGEDATA")) {
					super.pop();
				} else if (end.equals("TR")) {
					// The row is added only after its cells and summary are filled, in the order
					// the TRs close.
					viewData.addEntry(currentRow);
					super.pop();
				} else if (end.equals("TD")) {
					super.pop();
				}  else if (end.equals("SUMMARY")) {
					super.pop();
				}
				break;
			case KXmlParser.TEXT:
				String text = parser.getText().trim();
				// Text is decoded with decodeValue, as in a full view load. It sets a cell value
				// under TD or a summary key under SUMMARY, and any other object on top drops it.
				if (text != null) {
					text = ResponseDecoder.decodeValue(text);
				}
				Object obj = super.peek();
				if (obj instanceof Choice) {
					((Choice) obj).setValue(text);
				} else if (obj instanceof KeyValue) {
					((KeyValue) obj).setKey(text);
				}
				break;
			}
			// advance to the next event
			eventType = parser.next();
		}
	}
	
	/**
	 * Each row was added when its TR closed; the whole viewData is published.
	 */
	@Override
	protected final void deliver() {
		listener.publish(viewData);
	}
}

/*
 * Parses a view listing into a Conversation. VIEWDATA sets its view id, title, application and
 * root count, TH builds the column header as a ChoiceGroup, and each TR becomes a Question row
 * keyed by DOCID. TD cells become Choice objects placed in the row or header on top of the stack,
 * and SUMMARY attaches a KeyValue to the current row. ACTION adds an Operation to the
 * Conversation, and PARAMS fills that Operation. Text is decoded with decodeValue and goes to the
 * open cell or summary. deliver publishes the Conversation to the ViewDataLoadTask.
 */
package cn.elnorix.mobile.parser;

import android.content.Context;

import cn.elnorix.mobile.callback.ViewDataLoadTask;
import cn.elnorix.mobile.model.Choice;
import cn.elnorix.mobile.model.ChoiceGroup;
import cn.elnorix.mobile.model.Conversation;
import cn.elnorix.mobile.model.KeyValue;
import cn.elnorix.mobile.model.Operation;
import cn.elnorix.mobile.model.Question;
import cn.elnorix.mobile.util.ResponseDecoder;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 使用Kxml解析XML
 */
public final class ViewDataParser extends BaseXmlParser {

	/**
	 * Created by VIEWDATA. TH and TR write into it directly, so they rely on VIEWDATA appearing
	 * first.
	 */
	private Conversation viewData;
	private ViewDataLoadTask listener;
	
	public ViewDataParser(Context context, ViewDataLoadTask listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	protected final void readElements(KXmlParser parser) throws IOException, XmlPullParserException {
		int eventType = parser.getEventType();
		while (eventType != KXmlParser.END_DOCUMENT) {
			switch (eventType) {
			case KXmlParser.START_TAG:
				String tag = parser.getName().toUpperCase();
				if (tag.equals("VIEWDATA")) {
					viewData = new Conversation();
					String viewId = parser.getAttributeValue("", "VIEWID");
					String title = parser.getAttributeValue("", "TITLE");
					String appId = parser.getAttributeValue("", "APPLICATION");
					// ROOTCOUNT is passed to setCount exactly as read.
					String docCount = parser.getAttributeValue("", "ROOTCOUNT");
					viewData.setViewId(viewId);
					viewData.setTitle(title);
					viewData.setApplicationId(appId);
					viewData.setCount(docCount);
					stack.push(viewData);
				} else if (tag.equals("TH")) {
					ChoiceGroup menu = new ChoiceGroup();
					viewData.setMenu(menu);
					stack.push(menu);
				} else if (tag.equals("TR")) {
					Question row = new Question();
					String id = parser.getAttributeValue("", "DOCID");
					row.setKey(id);
					viewData.getEntries().add(row);
					stack.push(row);
				} else if (tag.equals("TD")) {
					Choice cell = new Choice();
					// A cell's key is its COLUMNID and its extra is its TYPE. Its value comes
					// later from its text.
					String label = parser.getAttributeValue("", "COLUMNID");
					String type = parser.getAttributeValue("", "TYPE");
					cell.setKey(label);
					cell.setExtra(type);
					Object obj = stack.peek();
					if (obj instanceof Question) {
						((Question) obj).getOptions().add(cell);
					} else if (obj instanceof ChoiceGroup) {
						((ChoiceGroup) obj).getChoices().add(cell);
					}
					stack.push(cell);
				} else if (tag.equals("SUMMARY")) {
					KeyValue choice = new KeyValue();
					// SUMMARY stores COLUMNID as the value and later takes its text as the key,
					// the reverse of TD.
					String label = parser.getAttributeValue("", "COLUMNID");
					choice.setValue(label);
					Object obj = stack.peek();
					if (obj instanceof Question) {
						((Question) obj).setChoice(choice);
					}
					stack.push(choice);
				} else if (tag.equals("ACTION")) {
					String id = parser.getAttributeValue("", "ACTIONID");
					// ACTION maps ACTIONID to the activity id, NAME to the doc id and TYPE to the
					// application.
					String docId = parser.getAttributeValue("", "NAME");
					String appId = parser.getAttributeValue("", "TYPE");
					Operation operation = new Operation();
					operation.setActivityId(id);
					operation.setApplication(appId);
					operation.setDocId(docId);
					// An ACTION outside VIEWDATA is pushed but not recorded.
					Object obj = stack.peek();
					if (obj instanceof Conversation) {
						((Conversation) obj).addOperation(operation);
					}
					stack.push(operation);
				}  else if (tag.equals("PARAMS")) {
					String key = parser.getAttributeValue("", "KEY");
					String value = parser.getAttributeValue("", "VALUE");
					Object obj = stack.peek();
					if (obj instanceof Operation) {
						((Operation) obj).putParam(key, value);
					}
				} 
				break;
			case KXmlParser.END_TAG:
				String end = parser.getName().toUpperCase();
				if (end.equals("VIEWDATA")) {
					super.pop();
				} else if (end.equals("TH")) {
					super.pop();
				} else if (end.equals("TR")) {
					super.pop();
				} else if (end.equals("TD")) {
					super.pop();
				} else if (end.equals("SUMMARY")) {
					super.pop();
				} else if (end.equals("ACTION")) {
					super.pop();
				}
				break;
			case KXmlParser.TEXT:
				String text = parser.getText().trim();
				if (text != null) {
					text = ResponseDecoder.decodeValue(text);
				}
				Object obj = super.peek();
				// Text under TD sets the cell value and text under SUMMARY sets the key. Text
				// between rows finds some other object on top and is dropped.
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

	@Override
	protected final void deliver() {
		listener.publish(viewData);
	}
}

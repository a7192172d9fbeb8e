/*
 * Parses pending work items. WORKDATA creates a MessageBox, each APPLICATION becomes an AppInfo
 * notice in it, and each WORK element becomes a WorkItem filled from its attributes. A WORK nested
 * in an APPLICATION goes to that application, while one directly under WORKDATA goes to the
 * MessageBox itself, with nesting read from the parser stack. After the document ends the notice
 * count is logged, and deliver publishes the MessageBox to the WorkListLoadTask.
 */
package cn.elnorix.mobile.parser;

import android.content.Context;
import android.util.Log;

import cn.elnorix.mobile.callback.WorkListLoadTask;
import cn.elnorix.mobile.model.AppInfo;
import cn.elnorix.mobile.model.MessageBox;
import cn.elnorix.mobile.model.WorkItem;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析待办工作数据
 * 
 */
public final class WorkListParser extends BaseXmlParser {
	
	private WorkListLoadTask listener;
	/**
	 * Created by WORKDATA. APPLICATION and the log line after the loop both read it, so WORKDATA
	 * must come first.
	 */
	private MessageBox workData;
	
	public WorkListParser(Context context, WorkListLoadTask listener) {
		super(context);
		this.context = context;
		this.listener = listener;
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
			case KXmlParser.TEXT:
				break;
			case KXmlParser.START_TAG:
				String tag = parser.getName().toUpperCase();
				if (tag.equals("WORKDATA")) {
					workData = new MessageBox();
					stack.push(workData);
				} else if (tag.equals("APPLICATION")) {
					AppInfo app = new AppInfo();
					app.setName(parser.getAttributeValue("", "ID"));
					app.setTitle(parser.getAttributeValue("", "NAME"));
					workData.addNotice(app);
					stack.push(app);
				} else if (tag.equals("WORK")) {
					WorkItem item = new WorkItem();
					// Attributes are stored as read, without passing through ResponseDecoder as
					// the other parsers do.
					item.docId = parser.getAttributeValue("", "DOCID");
					item.auditorNames = parser.getAttributeValue("", "AUDITORNAMES");
					item.firstProcessTime = parser.getAttributeValue("", "FIRSTPROCESSTIME");
					item.stateLabel = parser.getAttributeValue("", "STATELABEL");
					item.subject = parser.getAttributeValue("", "SUBJECT");
					item.application = parser.getAttributeValue("", "APPLICATION");
					
					// A WORK under neither an APPLICATION nor WORKDATA is pushed but stored
					// nowhere.
					Object obj = super.peek();
					if (obj instanceof AppInfo) {
						((AppInfo) obj).addMessage(item);
					} else if (obj instanceof MessageBox) {
						workData.addMessage(item);
					}
					stack.push(item);
				}
				break;
			case KXmlParser.END_TAG:
				String name = parser.getName().toUpperCase();
				if (name.equals("WORKDATA")) {
					super.pop();
				} else if (name.equals("APPLICATION")) {
					super.pop();
				} else if (name.equals("WORK")) {
					super.pop();
				}
				break;
			}
			// advance to the next event
			eventType = parser.next();
			
		}
		// Runs once, after END_DOCUMENT ends the loop, and logs how many application groups were
		// read.
		Log.w("dddd", String.valueOf(workData.getNotices().size()));
	}
	@Override
	protected final void deliver() {
		listener.publish(workData);
	}
}

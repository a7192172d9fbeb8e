/*
 * Builds a Mailbox from a home-page XML response, made of a GLOBAL inbox of messages and a set of
 * message groups holding pending notices. deliver then hands the Mailbox to a HomePageLoader.
 * Start tags create objects and push them on the inherited stack, and every end tag pops once.
 * Text fills the object on top.
 */
package cn.elnorix.mobile.parser;

import android.content.Context;

import cn.elnorix.mobile.callback.HomePageLoader;
import cn.elnorix.mobile.model.Inbox;
import cn.elnorix.mobile.model.Mailbox;
import cn.elnorix.mobile.model.InboxMessage;
import cn.elnorix.mobile.model.MessageGroup;
import cn.elnorix.mobile.model.Notice;
import cn.elnorix.mobile.util.ResponseDecoder;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

public final class HomePageParser extends BaseXmlParser {

	private HomePageLoader handler;

	/**
	 * Root built by HOMEPAGEDATA. GLOBAL and WIDGET add to it directly, so they rely on that tag
	 * coming first.
	 */
	private Mailbox homePage;

	private Inbox global;

	public HomePageParser(Context context, HomePageLoader handler) {
		super(context);
		this.handler = handler;
	}

	@Override
	protected final void readElements(KXmlParser parser) throws IOException, XmlPullParserException {

		int event = parser.getEventType();
		while (event != KXmlParser.END_DOCUMENT) {
			switch (event) {
			case KXmlParser.START_DOCUMENT:
				break;
			case KXmlParser.START_TAG:
				
				String tag = parser.getName().toUpperCase();
				if (tag.equals("HOMEPAGEDATA")) {
					homePage = new Mailbox();
					stack.push(homePage);
					
				} else if (tag.equals("GLOBAL")) {
					global = new Inbox();
					homePage.setInbox(global);
					stack.push(global);
				} else if (tag.equals("MESSAGE")) {
					InboxMessage message = new InboxMessage();
					// Attributes map as read: ID to title, DATE to summary, SENDERID to time, and
					// CONTENT to sender. The message's content comes from the tag's text.
					message.setTitle(parser.getAttributeValue("", "ID"));
					message.setSummary(parser.getAttributeValue("", "DATE"));
					message.setTime(parser.getAttributeValue("", "SENDERID"));
					message.setSender(parser.getAttributeValue("","CONTENT"));
					message.setRead(parser.getAttributeValue("", "ISREAD"));

					Object section = super.peek();
					// A message outside GLOBAL is pushed but attached nowhere.
					if (section instanceof Inbox) {
						((Inbox) section).addMessage(message);
					}
					stack.push(message);
				}
				else if (tag.equals("WIDGET")) {
					MessageGroup msgGroup = new MessageGroup();
					// ID becomes the label, APPLICATION the remark and NAME the summary. A group
					// is added to the mailbox whatever is on top.
					msgGroup.setLabel(parser.getAttributeValue("", "ID"));
					msgGroup.setRemark(parser.getAttributeValue("", "APPLICATION"));
					msgGroup.setSummary(parser.getAttributeValue("", "NAME"));
					homePage.addGroup(msgGroup);
					stack.push(msgGroup);
				} else if (tag.equals("PENDING")) {
					Notice notice = new Notice();

					notice.setTitle(parser.getAttributeValue("","DOCID"));
					notice.setContent(parser.getAttributeValue("", "APPLICATION"));
					notice.setRead(parser.getAttributeValue("", "ISREAD"));
					Object section = super.peek();
					// A notice outside a WIDGET is pushed but not attached. Its date comes from
					// the tag's text.
					if (section instanceof MessageGroup)
						((MessageGroup) section).addItem(notice);
					stack.push(notice);
				}

				break;
			case KXmlParser.END_TAG:

				// Pops once for every end tag, whatever its name.
				super.pop();
				break;
			case KXmlParser.TEXT:
				// Text sets the content of an InboxMessage or the date of a Notice on top. Text under
				// any other object is ignored.
				String value = parser.getText().trim();
				// This parser uses ResponseDecoder.decode, where FormParser uses decodeValue.
				if(value!=null)
					value = ResponseDecoder.decode(value);
				Object section = super.peek();
				if (section instanceof InboxMessage) {
					((InboxMessage) section).setContent(value);
				} else if (section instanceof Notice) {
					((Notice) section).setDate(value);
				}
				break;
			}
			event = parser.next();
		}
	}

	@Override
	protected final void deliver() {
		// Publishes homePage as it stands, which is null if no HOMEPAGEDATA tag was read.
		handler.publishItem(homePage);
	}
}

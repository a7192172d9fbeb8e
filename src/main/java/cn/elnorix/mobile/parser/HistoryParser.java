/*
 * Builds a PageData for a flow-history window from an XML response. HISTORY creates the page and
 * sets its title, TH makes the header ItemList and each TR adds a FlowHistoryItem row. TD cells
 * become TextValue objects attached to whichever of those is on top of the parser stack, and
 * decoded text fills the open cell. deliver hands the page to the FlowHistoryLoader given to the
 * constructor, so it needs readElements to have run first.
 */
package cn.elnorix.mobile.parser;

import cn.elnorix.mobile.callback.FlowHistoryLoader;
import cn.elnorix.mobile.element.MbFlowHistoryWindow;
import cn.elnorix.mobile.model.FlowHistoryItem;
import cn.elnorix.mobile.model.ItemList;
import cn.elnorix.mobile.model.PageData;
import cn.elnorix.mobile.model.TextValue;
import cn.elnorix.mobile.util.ResponseDecoder;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 使用Kxml解析XML
 */
public final class HistoryParser extends BaseXmlParser {

	/**
	 * Set only by a HISTORY tag. TH and TR write into it, so they rely on HISTORY coming first.
	 */
	private PageData history;
	private FlowHistoryLoader callback;
	
	public HistoryParser(MbFlowHistoryWindow window, FlowHistoryLoader callback) {
		super(window);
		this.callback = callback;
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
				String tag = parser.getName().toUpperCase();
				ResponseDecoder.decode(parser.getAttributeValue("", "n"));
				if (tag.equals("HISTORY")) {
					String title = ResponseDecoder.decode(parser.getAttributeValue("", "TITLE"));
					history = new PageData();
					history.title = title;
				} else if (tag.equals("TH")) {
					ItemList header = new ItemList();
					// A later TH replaces the earlier header rather than adding a second one.
					history.content = header;
					stack.push(header);
				} else if (tag.equals("TR")) {
					FlowHistoryItem item = new FlowHistoryItem();
					history.items.add(item);
					stack.push(item);
				} else if (tag.equals("TD")) {
					TextValue cell = new TextValue();
					// The stack top decides where a cell goes: inside TR it becomes a row value,
					// inside TH a header item. Anywhere else it is still pushed but attached to
					// nothing.
					Object obj = stack.peek();
					if (obj instanceof FlowHistoryItem) {
						((FlowHistoryItem) obj).getValues().add(cell);
					} else if (obj instanceof ItemList) {
						((ItemList) obj).getItems().add(cell);
					}
					stack.push(cell);
				}
				break;
			case KXmlParser.END_TAG:
				String end = parser.getName().toUpperCase();
				Object obj = super.peek();
				if (end.equals("HISTORY")) {
					// the root element was never pushed
				} else if (end.equals("TH")) {
					super.pop();
				} else if (end.equals("TR")) {
					super.pop();
				} else if (end.equals("TD")) {
					super.pop();
				}
				break;
			case KXmlParser.TEXT:
				// Decoded text lands only when a TD cell is on top, so text between rows is
				// ignored.
				String text = ResponseDecoder.decode(parser.getText().trim());
				obj = super.peek();
				if (obj instanceof TextValue) {
					((TextValue) obj).setText(text);
				}
				break;
			}
			// advance to the next event
			eventType = parser.next();
		}
	}

	@Override
	protected final void deliver() {
		callback.publishItem(history);
	}
}

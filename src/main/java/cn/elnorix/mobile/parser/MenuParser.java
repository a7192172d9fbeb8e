/*
 * Builds the system menu from XML. MENUDATA creates an ItemFilter, and each APPLICATION inside it
 * becomes an AppInfo added to that filter. MENUITEM elements form a tree under their application
 * or parent item, and PARAMS adds key/value pairs to the innermost item. Nesting is tracked on the
 * parser stack, which closing MENUDATA, APPLICATION and MENUITEM tags pop. Text content is
 * ignored. deliver passes the ItemFilter to the AsyncTask when it is a LaunchLoader or
 * SearchLoader.
 */
package cn.elnorix.mobile.parser;

import android.content.Context;
import android.os.AsyncTask;

import cn.elnorix.mobile.callback.LaunchLoader;
import cn.elnorix.mobile.callback.SearchLoader;
import cn.elnorix.mobile.model.AppInfo;
import cn.elnorix.mobile.model.ItemFilter;
import cn.elnorix.mobile.model.TreeNode;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析系统菜单
 * 
 */
public final class MenuParser extends BaseXmlParser {

	/**
	 * Read only in deliver. A task of neither loader type receives nothing.
	 */
	private AsyncTask task;
	private ItemFilter menuData;
	
	public MenuParser(Context context, AsyncTask task) {
		super(context);
		this.context = context;
		this.task = task;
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
				if (tag.equals("MENUDATA")) {
					menuData = new ItemFilter();
					stack.push(menuData);
				} else if (tag.equals("APPLICATION")) {
					AppInfo app = new AppInfo();
					app.setName(parser.getAttributeValue("", "ID"));
					app.setTitle(parser.getAttributeValue("", "NAME"));
					app.setEnabled(parser.getAttributeValue("", "FILTER"));
					menuData.addItem(app);
					stack.push(app);
				} else if (tag.equals("MENUITEM")) {
					TreeNode item = new TreeNode();
					// ICON maps to the label, ID to the id, NAME to the description and LINKTYPE
					// to the type.
					item.setLabel(parser.getAttributeValue("", "ICON"));
					item.setId(parser.getAttributeValue("", "ID"));
					item.setDescription(parser.getAttributeValue("", "NAME"));
					item.setType(parser.getAttributeValue("", "LINKTYPE"));
					// A MENUITEM directly under APPLICATION becomes a top-level node. One under
					// another MENUITEM becomes its child, so tree depth follows the XML nesting.
					Object obj = super.peek();
					if (obj instanceof AppInfo) {
						((AppInfo) obj).addNode(item);
					} else if (obj instanceof TreeNode) {
						((TreeNode) obj).addChild(item);
					}
					stack.push(item);
				} else if (tag.equals("PARAMS")) {
					String key = parser.getAttributeValue("", "KEY");
					String value = parser.getAttributeValue("", "VALUE");
					Object obj = super.peek();
					if (obj instanceof TreeNode) {
						((TreeNode) obj).putParam(key, value);
					}
				}
				break;
			case KXmlParser.END_TAG:
				String name = parser.getName().toUpperCase();
				if (name.equals("MENUDATA")) {
					super.pop();
				} else if (name.equals("APPLICATION")) {
					super.pop();
				} else if (name.equals("MENUITEM")) {
					super.pop();
				}
				break;
			}
			// advance to the next event
			eventType = parser.next();
		}
	}

	@Override
	protected final void deliver() {
		if (task instanceof LaunchLoader) {
			((LaunchLoader) task).publishItem(menuData);
		} else if (task instanceof SearchLoader) {
			((SearchLoader) task).publishItem(menuData);
		}
	}
}

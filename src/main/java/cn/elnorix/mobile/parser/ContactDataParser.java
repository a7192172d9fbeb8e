/*
 * Builds one Catalog from a contact XML response and hands it to the ContactLoader. CONTACTDATA
 * starts the catalog, each CONTACT adds a Category to it, and each FIELD adds an Attribute to the
 * Category on top of the stack. Text inside a FIELD becomes that attribute's icon. Start tags push
 * their object and matching end tags pop it, so peek always shows the innermost open element.
 */
package cn.elnorix.mobile.parser;

import android.content.Context;

import cn.elnorix.mobile.callback.ContactLoader;
import cn.elnorix.mobile.model.Attribute;
import cn.elnorix.mobile.model.Catalog;
import cn.elnorix.mobile.model.Category;
import cn.elnorix.mobile.util.ResponseDecoder;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ContactDataParser extends BaseXmlParser {
	private ContactLoader callback;
	private Catalog contactData;

	public ContactDataParser(Context context, ContactLoader callback) {
		super(context);
		this.callback = callback;
	}

	@Override
	protected final void readElements(final KXmlParser parser) throws IOException, XmlPullParserException {
		int eventType = parser.getEventType();
		Object current = null;
		while (eventType != KXmlParser.END_DOCUMENT) {
			if (eventType == KXmlParser.START_DOCUMENT) {
				/* skip */
			} else if (eventType == KXmlParser.START_TAG) {
				// Upper-casing makes the tag match case-insensitive, so "contact" and "Contact"
				// are treated alike.
				String name = parser.getName().toUpperCase();
				if (name.equals("CONTACTDATA")) {
					contactData = new Catalog();
					// contactData is replaced for each CONTACTDATA tag, so only the last one is
					// delivered.
					String id = parser.getAttributeValue("", "DOMAINID");
					contactData.setName(id);
					String description = parser.getAttributeValue("", "DOMAINNAME");
					contactData.setDescription(description);
					push(contactData);
				} else if (name.equals("CONTACT")) {
					Category category = new Category();
					String label = parser.getAttributeValue("", "LASTNAME");
					category.setName(label);
					contactData.addEntry(category);
					push(category);
				} else if (name.equals("FIELD")) {
					// Each attribute is passed to the setter shown here, and the setter names
					// differ from the XML attribute names.
					Attribute attribute = new Attribute();
					String url = parser.getAttributeValue("", "LABEL");
					attribute.setUrl(url);
					String label = parser.getAttributeValue("", "NAME");
					attribute.setLabel(label);
					String hidden = parser.getAttributeValue("", "CALL");
					attribute.setHidden(hidden);
					String required = parser.getAttributeValue("", "SMS");
					attribute.setRequired(required);
					String readonly = parser.getAttributeValue("", "MAIL");
					attribute.setReadonly(readonly);
					current = peek();
					// A FIELD that is not directly inside a CONTACT is still pushed, but it is
					// attached to nothing.
					if (current instanceof Category) {
						((Category) current).addField(attribute);
					}
					push(attribute);
				}
			} else if (eventType == KXmlParser.END_TAG) {
				// Only the elements pushed above pop at their end tags.
				String name = parser.getName().toUpperCase();
				// Other tags were never pushed, so popping on them would unbalance the stack.
				if (name.equals("CONTACTDATA") || name.equals("CONTACT") || name.equals("FIELD"))
					pop();
			} else if (eventType == KXmlParser.TEXT) {
				// Text is trimmed and then decoded. It is kept only when an Attribute is open, and
				// a later text node inside the same FIELD overwrites an earlier one.
				String text = ResponseDecoder.decode(parser.getText().trim());
				current = peek();
				if (current instanceof Attribute) {
					((Attribute)current).setIcon(text);
				}
			}
			eventType = parser.next();
		}
	}

	@Override
	protected final void deliver() {
		// Publishes the catalog once, after the whole document has been read.
		callback.publishItem(contactData);
	}

}

/*
 * Lists only the folders in a file-listing XML. Each FOLDER start tag becomes a FileItem built
 * from its decoded name, path and src, and is published to the AdapterLoader at once. All other
 * tags are ignored.
 */
package cn.elnorix.mobile.parser;

import android.content.Context;

import cn.elnorix.mobile.callback.AdapterLoader;
import cn.elnorix.mobile.model.FileItem;
import cn.elnorix.mobile.util.ResponseDecoder;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

public final class FolderListParser extends BaseXmlParser {
	private AdapterLoader target;
	
	public FolderListParser(Context context, AdapterLoader target) {
		super(context);
		this.target = target;
	}
	
	@Override
	protected final void readElements(final KXmlParser parser) throws IOException, XmlPullParserException {
		int eventType = parser.getEventType();
		while (eventType != KXmlParser.END_DOCUMENT) {
			if (eventType == KXmlParser.START_DOCUMENT) {
				/* skip */
			} else if (eventType == KXmlParser.START_TAG) {
				String type = parser.getName().toUpperCase();
				String name= parser.getAttributeValue("", "n");
				String path= parser.getAttributeValue("", "path");
				String uri = parser.getAttributeValue("", "src");
				name = ResponseDecoder.decode(name);
				FileItem fileItem = null;
				// FILE and FILES tags are read past, and their attributes are discarded.
				if (type.equals("FOLDER")) {
					fileItem = new FileItem(name, path, uri);
					target.publishItem(fileItem);
				}
			}
			eventType = parser.next();
		}
	}
	
	/**
	 * Does nothing, because items are published while the document is read.
	 */
	protected final void deliver() {
		
	}
	
}

package cn.elnorix.mobile.parser;

import android.content.Context;

import cn.elnorix.mobile.callback.FileManagerLoader;
import cn.elnorix.mobile.model.FileItem;
import cn.elnorix.mobile.util.ResponseDecoder;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Streams items to the loader while reading; nothing is collected, so deliver has no work.
 */
public final class FileListParser extends BaseXmlParser {
	private FileManagerLoader target;

	public FileListParser(Context context, FileManagerLoader target) {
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
				// Upper-cased, so the tag comparisons below do not depend on case.
				String type = parser.getName().toUpperCase();
				String name= parser.getAttributeValue("", "n");
				String path= parser.getAttributeValue("", "path");
				String uri = parser.getAttributeValue("", "src");
				// Only the name is decoded; path and src are passed on as read.
				name = ResponseDecoder.decode(name);
				FileItem fileItem = null;
				if (type.equals("FOLDER") || type.equals("FILES")) {
					String showFirst = parser.getAttributeValue("", "create");
					String showSecond = parser.getAttributeValue("", "delete");
					String showThird = parser.getAttributeValue("", "rename");
					String showFourth = parser.getAttributeValue("", "upload");
					boolean isShowFirst = false, isShowSecond = false, isShowThird = false, isShowFourth = false;
					try {
						// Boolean.parseBoolean gives true only for "true" in any case, and false
						// for null or any other value.
						isShowFirst = Boolean.parseBoolean(showFirst);
						isShowSecond = Boolean.parseBoolean(showSecond);
						isShowThird = Boolean.parseBoolean(showThird);
						isShowFourth = Boolean.parseBoolean(showFourth);
					} catch (Exception e) {
						e.printStackTrace();
					}
					fileItem = new FileItem(name, path, uri, isShowFirst, isShowSecond, isShowThird, isShowFourth);
					// FILES describes the folder being shown: it sets the current folder and its
					// four flags instead of being published as an item.
					if (type.equals("FILES")) {
						target.setMessage(uri);
						target.setCurrentFolder(fileItem);
						target.setShowFirst(isShowFirst);
						target.setShowSecond(isShowSecond);
						target.setShowThird(isShowThird);
						target.setShowFourth(isShowFourth);
					} else {
						target.publishItem(fileItem);
					}
				} else if (type.equals("FILE")) {
					String sizeKey = parser.getAttributeValue("", "size");
					String showFirstKey = parser.getAttributeValue("", "review");
					String showSecondKey = parser.getAttributeValue("", "delete");
					String showThirdKey = parser.getAttributeValue("", "edit");
					String showFourthKey = parser.getAttributeValue("", "down");
					String showFifthKey = parser.getAttributeValue("", "remove");
					String showSixthKey = parser.getAttributeValue("", "copy");
					String showSeventehKey = parser.getAttributeValue("", "asf");
					int size = 0;
					boolean isShowFirst = false, isShowSecond = false, isShowThird = false, isShowFourth = false,
							isShowFifth = false, isShowSixth = false, isShowSeventeh = false;
					try {
						// A missing or non-numeric size throws before any flag is read, so the
						// item gets size 0 and every flag false.
						size = Integer.parseInt(sizeKey);
						isShowFirst = Boolean.parseBoolean(showFirstKey);
						isShowSecond = Boolean.parseBoolean(showSecondKey);
						isShowThird = Boolean.parseBoolean(showThirdKey);
						isShowFourth = Boolean.parseBoolean(showFourthKey);
						isShowFifth = Boolean.parseBoolean(showFifthKey);
						isShowSixth = Boolean.parseBoolean(showSixthKey);
						isShowSeventeh = Boolean.parseBoolean(showSeventehKey);
					} catch (Exception e) {
						e.printStackTrace();
					}
					fileItem = new FileItem(name, path, uri, size, isShowFirst, isShowSecond, isShowThird, isShowFourth,
							isShowFifth, isShowSixth, isShowSeventeh);
					target.publishItem(fileItem);
				}
			}
			eventType = parser.next();
		}
	}

	protected final void deliver() {
		
	}

}

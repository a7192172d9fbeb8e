/*
 * Reads a file-manager XML listing and reports each entry to a FileManagerLoader as soon as its
 * start tag is seen. A FILES tag describes the folder being shown, together with its create,
 * delete, rename and upload permissions, and sets them on the loader. FOLDER and FILE tags are
 * each published as a FileItem. Nothing is collected for deliver, which does nothing.
 */
package cn.elnorix.mobile.parser;

import android.content.Context;

import cn.elnorix.mobile.callback.FileManagerLoader;
import cn.elnorix.mobile.model.FileItem;
import cn.elnorix.mobile.util.ResponseDecoder;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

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
				String type = parser.getName().toUpperCase();
				// These are read for every start tag, and any attribute that is absent comes back
				// as null.
				String name= parser.getAttributeValue("", "n");
				String path= parser.getAttributeValue("", "path");
				String uri = parser.getAttributeValue("", "src");
				name = ResponseDecoder.decode(name);
				FileItem fileItem = null;
				if (type.equals("FOLDER") || type.equals("FILES")) {
					String showCreate = parser.getAttributeValue("", "create");
					String showDelete = parser.getAttributeValue("", "delete");
					String showRename = parser.getAttributeValue("", "rename");
					String showUpload = parser.getAttributeValue("", "upload");
					boolean isShowCreate = false, isShowDelete = false, isShowRename = false, isShowUpload = false;
					try {
						// parseBoolean gives true only for "true" in any case, and false for null
						// or any other text.
						isShowCreate = Boolean.parseBoolean(showCreate);
						isShowDelete = Boolean.parseBoolean(showDelete);
						isShowRename = Boolean.parseBoolean(showRename);
						isShowUpload = Boolean.parseBoolean(showUpload);
					} catch (Exception e) {
						e.printStackTrace();
					}
					fileItem = new FileItem(name, path, uri, isShowCreate, isShowDelete, isShowRename, isShowUpload);
					// The FILES tag sets the loader's current folder and permission flags instead
					// of being published. FOLDER tags are published as list items.
					if (type.equals("FILES")) {
						target.setMessage(uri);
						target.setCurrentFolder(fileItem);
						target.setShowCreate(isShowCreate);
						target.setShowDelete(isShowDelete);
						target.setShowRename(isShowRename);
						target.setShowUpload(isShowUpload);
					} else {
						target.publishItem(fileItem);
					}
				} else if (type.equals("FILE")) {
					String sizeKey = parser.getAttributeValue("", "size");
					String showReviewKey = parser.getAttributeValue("", "review");
					String showDeleteKey = parser.getAttributeValue("", "delete");
					String showEditKey = parser.getAttributeValue("", "edit");
					String showDownKey = parser.getAttributeValue("", "down");
					String showRemoveKey = parser.getAttributeValue("", "remove");
					String showCopyKey = parser.getAttributeValue("", "copy");
					String showAsfKey = parser.getAttributeValue("", "asf");
					int size = 0;
					boolean isShowReview = false, isShowDelete = false, isShowEdit = false, isShowDown = false,
							isShowRemove = false, isShowCopy = false, isShowAsf = false;
					try {
						// parseInt is called first, so a missing or non-numeric size throws here.
						// That leaves size at 0 and every flag false. For example, size="" with
						// review="true" still yields review false.
						size = Integer.parseInt(sizeKey);
						isShowReview = Boolean.parseBoolean(showReviewKey);
						isShowDelete = Boolean.parseBoolean(showDeleteKey);
						isShowEdit = Boolean.parseBoolean(showEditKey);
						isShowDown = Boolean.parseBoolean(showDownKey);
						isShowRemove = Boolean.parseBoolean(showRemoveKey);
						isShowCopy = Boolean.parseBoolean(showCopyKey);
						isShowAsf = Boolean.parseBoolean(showAsfKey);
					} catch (Exception e) {
						e.printStackTrace();
					}
					fileItem = new FileItem(name, path, uri, size, isShowReview, isShowDelete, isShowEdit, isShowDown,
							isShowRemove, isShowCopy, isShowAsf);
					target.publishItem(fileItem);
				}
			}
			eventType = parser.next();
		}
	}

	/**
	 * Empty because each item has already gone to the loader during readElements.
	 */
	protected final void deliver() {
		
	}

}

/*
 * Describes one entry in a file browser list. The seven-argument constructor builds a folder with
 * access flags, the eleven-argument one builds a file with size and status flags, and each sets
 * type and icon resource to match; the three-argument and empty constructors leave type null and
 * the icon id 0. Apart from name, url and selected, fields are fixed once constructed.
 */
package cn.elnorix.mobile.model;

import cn.elnorix.mobile.R;

import java.io.Serializable;

public final class FileItem implements Serializable {
	private String path;
	private String name;
	private String url;
	private boolean expanded;
	private boolean selected;
	private String type;
	private boolean hasChildren;
	private boolean readable;
	private boolean writable;
	private int iconRes;
	private boolean encrypted;
	private boolean shared;
	private boolean previewable;
	private boolean locked;
	private boolean hiddenFlag;
	private boolean starred;
	private int size;
	
	public FileItem() {}
	
	public FileItem(String name, String path, String url, boolean hasChildren,
			boolean expanded, boolean readable, boolean writable) {
		this.name = name;
		this.path = path;
		this.url = url;
		
		this.hasChildren = hasChildren;
		this.expanded = expanded;
		this.readable = readable;
		this.writable = writable;
		
		this.type = "folder";
		// The icon is a drawable resource id from the generated R class, read back through
		// getIconRes.
		this.iconRes = R.drawable.folder;
	}
	
	/**
	 * Leaves type, icon and all flags at their defaults of null, 0 and false.
	 */
	public FileItem(String name, String path, String url) {
		this.name = name;
		this.path = path;
		this.url = url;
	}

	public FileItem(String name, String path, String url, int size, boolean encrypted,
			boolean expanded, boolean shared, boolean previewable, boolean locked, boolean hiddenFlag,
			boolean starred) {
		
		this.name = name;
		this.path = path;
		this.url = url;
		
		this.size = size;
		this.encrypted = encrypted;
		this.expanded = expanded;
		this.shared = shared;
		this.previewable = previewable;
		this.locked = locked;
		this.hiddenFlag = hiddenFlag;
		this.starred = starred;
		
		this.type = "file";
		this.iconRes = R.drawable.file;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getType() {
		return type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPath() {
		return path;
	}

	public String getUrl() {
		return url;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public boolean isPreviewable() {
		return previewable;
	}
	
	public boolean isStarred() {
		return starred;
	}

	public boolean isSelected() {
		return selected;
	}

	public int getIconRes() {
		return iconRes;
	}
	
	/**
	 * Printing the item shows its name.
	 */
	public String toString() {
		return name;
	}
}

/*
 * Public holder for a page's title, an ItemList of content and a separate item list.
 */
package cn.elnorix.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class PageData implements Serializable {

	public String title;
	
	public ItemList content = new ItemList();
	public ArrayList items = new ArrayList();
}

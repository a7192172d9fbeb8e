/*
 * Holds a list of items that callers fill and read through getItems.
 */
package cn.elnorix.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class ItemList implements Serializable {

	private ArrayList items = new ArrayList();
	
	public ArrayList getItems() {
		return items;
	}
}

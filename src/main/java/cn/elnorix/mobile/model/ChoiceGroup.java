/*
 * Ordered list of Choice entries that callers fill through the returned list.
 */
package cn.elnorix.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class ChoiceGroup implements Serializable {
	private ArrayList choices = new ArrayList();
	
	public ArrayList getChoices() {
		return choices;
	}

}

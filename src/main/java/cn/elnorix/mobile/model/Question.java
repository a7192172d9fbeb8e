/*
 * An answer entry keyed by name, holding an optional chosen KeyValue, a list of Choice options and
 * selected, expanded and visible flags. Conversation replaces entries by this key and builds
 * display labels from the choice and options.
 */
package cn.elnorix.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class Question implements Serializable {
	private String key;
	private boolean selected;
	private KeyValue choice;
	private ArrayList options = new ArrayList();

	private boolean expanded;
	private boolean visible;

	public Question() {
		this.expanded = false;
		this.visible = false;
	}

	public String getKey() {
		return key;
	}
	
	public void setChoice(KeyValue choice) {
		this.choice = choice;
	}
	
	public void setKey(String key) {
		this.key = key;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public KeyValue getChoice() {
		return this.choice;
	}
	
	public String findValue(String key) {
		String result = "";
		
		// The lookup runs two ways: a chosen value equal to key returns the choice's key,
		// otherwise an option whose key equals key returns its value, and no match gives an empty
		// string. With an option k1 to Yes, findValue of k1 returns Yes.
		if (this.choice != null && this.choice.getValue().equals(key)) {
			result = this.choice.getKey();
		} else {
			// 在选项中寻找。
			for (int i = 0, total = this.options.size(); i < total; i++) {
				Choice option = (Choice)this.options.get(i);
				if (option.getKey().equals(key)) {
					result = option.getValue();
					break;
				}
			}
		}
		
		return result;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public ArrayList getOptions() {
		return options;
	}

	public boolean hasChoice() {
		return this.choice != null;
	}
	
	public boolean hasOptions() {
		return (this.options.size() > 0);
	}

	public boolean hasMultipleOptions() {
		return (this.options.size() > 1);
	}
	
	public void toggleSelected() {
		if (this.selected) {
			this.selected = false;
		} else {
			this.selected = true;
		}
	}

	public boolean isSelected() {
		return selected;
	}
	
	public boolean isExpanded() {
		return expanded;
	}
	
	public boolean isVisible() {
		return this.visible;
	}
}

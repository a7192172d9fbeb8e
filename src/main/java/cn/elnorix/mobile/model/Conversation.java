/*
 * Models one conversation: a title, view and application ids, a text counter, a menu of label
 * prefixes and lists of Question entries and operations. addEntry keeps entries unique by key and
 * advances the counter only for new keys, while buildLabel and buildLabelAt combine menu prefixes
 * with a question's answers for display. The menu must be set before either label method is
 * called.
 */
package cn.elnorix.mobile.model;

import cn.elnorix.mobile.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public final class Conversation implements Serializable {
	private String title;
	private String viewId;
	private String applicationId;
	private String count;
	private ChoiceGroup menu;
	private ArrayList entries = new ArrayList();
	private ArrayList operations = new ArrayList();
	
	/**
	 * 创建该会话的参数。
	 * @return
	 */
	public Params toParams() {
		Params result = new Params();
		
		// Blank ids are left out, so the result holds none, one or both of _viewid and
		// _application.
		if (!StringUtils.isBlank(viewId)) {
			result.putValue("_viewid", viewId);
		}
		if (!StringUtils.isBlank(applicationId)) {
			result.putValue("_application", applicationId);
		}
		
		return result;
	}

	public String buildLabel(Question question) {
		String result = "";

		// Menu item 0 is the prefix for the chosen answer: with menu value Status and choice key
		// Done the label is Status:Done, and with an empty menu it is just Done.
		if (this.menu.getChoices().size() > 0) {
			Choice tipsChoice = (Choice) this.menu.getChoices().get(0);
			result += tipsChoice.getValue();
		}

		if (result.length() > 0) {
			result += ":";
		}

		if (question.getChoice() != null) {
			result += question.getChoice().getKey();
		}

		return result;
	}

	public String buildLabelAt(Question question, int i) {
		String result = "";

		// Menu items are shifted by one because item 0 belongs to buildLabel, so option i takes
		// its prefix from menu item i+1; i must be below the option count.
		if (this.menu.getChoices().size() > i + 1) {
			Choice tipsChoice = (Choice) this.menu.getChoices().get(i + 1);
			result += tipsChoice.getValue();
		}

		if (result.length() > 0) {
			result += ":";
		}

		if (question.getOptions().get(i) != null) {
			result += ((Choice) question.getOptions().get(i)).getValue();
		}

		return result;
	}

	public void addOperation(Operation op) {
		this.operations.add(op);
	}

	public void setMenu(ChoiceGroup choices) {
		this.menu = choices;
	}

	public void setTitle(String label) {
		this.title = label;
	}

	public String getTitle() {
		return title;
	}

	public void addEntry(Question entry) {
		String key = entry.getKey();

		boolean flag = false;
		int pos = 0;
		for (int i = 0; i < this.entries.size(); i++) {
			Question q = (Question) this.entries.get(i);

			// A new entry with an existing key replaces the old one at the same position and is
			// made visible, keeping the order and leaving count alone.
			if (q.getKey().equals(key)) {
				flag = true;
				pos = i;
				break;
			}
		}

		if (flag) {
			entry.setVisible(true);
			this.entries.remove(pos);
			this.entries.add(pos, entry);
		} else {
			this.entries.add(entry);

			// count add 1
			if (!this.count.equals("99+")) {
				int n = Integer.valueOf(this.count).intValue() + 1;
				count = String.valueOf(n);
			}
		}
	}

	public void setViewId(String viewId) {
		this.viewId = viewId;
	}

	public String getViewId() {
		return viewId;
	}

	public void setApplicationId(String application) {
		this.applicationId = application;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public ArrayList getEntries() {
		return entries;
	}

	public String getCount() {
		return count;
	}

	public ArrayList getOperations() {
		return this.operations;
	}
}

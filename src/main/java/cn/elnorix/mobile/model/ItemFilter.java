/*
 * Collects AppInfo items into two lists in arrival order: every item goes into all, and only those
 * whose enabled flag is true also go into enabled.
 */
package cn.elnorix.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class ItemFilter implements Serializable {
	// 全部应用
	private ArrayList all = new ArrayList();
	// 只显示设置可以显示的部分
	private ArrayList enabled = new ArrayList();
	
	public ArrayList getAll() {
		return all;
	}
	
	public void addItem(AppInfo item) {
		if (item.isEnabled()) {
			this.enabled.add(item);
		}
		
		this.all.add(item);
	}
	
	public ArrayList getEnabled() {
		return enabled;
	}

}

/*
 * Holds one category's notices with a label, summary and remark, plus a public status string that
 * only updateReadStatus sets. Callers add notices through addItem and must call updateReadStatus
 * afterwards, since adding a notice or changing its read flag does not refresh status.
 */
package cn.elnorix.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p>该类表示的是一组信息。</p>
 * <p>信息是有分类的。</p>
 * <p>每个组中可能有多条信息。</p>
 * <p>但这些信息都有一个共同的特点，就是它们来自同一个分类。</p>
 *
 */
public final class MessageGroup implements Serializable {
	
	public static String TYPE_WIDGET = "WIDGET";
	
	/**
	 * 该分组的名称。
	 */
	private String label;
	/**
	 * 该分组的摘要。
	 */
	private String summary;
	/**
	 * 已阅读状态。取值分别为全部已阅读(ALL_READ)、全部未阅读(ALL_NO_READ)、部分已阅读(NOT_ALL_READ)。
	 */
	public String status;
	private String remark;
	
	/**
	 * 该组中包含的消息。
	 */
	private ArrayList items = new ArrayList();
	
	/**
	 * 更新阅读状态。
	 */
	public void updateReadStatus() {
		// 已阅读的计数器。
		int count = 0;
		for (int i = 0; i < this.items.size(); i++) {
			// Items are cast to Notice, so only Notice objects may be in the list.
			Notice notice = (Notice)items.get(i);
			if (notice.isRead()) {
				count++;
			}
		}
		// 如果已阅读的计数与总的计数相同，则为全部阅读；如果已阅读计数为零，则为全部未阅读；否则就是部分阅读。
		if (count == this.items.size()) {
			this.status = "ALL_READ";
		} else if (count == 0) {
			this.status = "ALL_NO_READ";
		} else {
			this.status = "NOT_ALL_READ";
		}
	}
	
	/**
	 * 添加一个消息。
	 * @param item
	 */
	public void addItem(Notice item) {
		this.items.add(item);
	}

	/**
	 * 设置该组的名称。
	 * @param label
	 */
	public void setLabel(String label) {
		this.label = label;
	}
	
	/**
	 * 设置该组的摘要。
	 * @param summary
	 */
	public void setSummary(String summary) {
		this.summary = summary;
	}
	
	/**
	 * 获取该组包含的消息数目。
	 * @return
	 */
	public int getItemCount() {
		return this.items.size();
	}
	
	/**
	 * 设置备注。
	 * @param remark
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	/**
	 * 获取该分组的名称。
	 * @return
	 */
	public String getLabel() {
		return this.label;
	}

	/**
	 * 获取该分组的摘要。
	 * @return
	 */
	public String getSummary() {
		return this.summary;
	}

	/**
	 * 获取消息。
	 * @return
	 */
	public ArrayList getItems() {
		return this.items;
	}
}

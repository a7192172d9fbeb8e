/*
 * One menu section: the head node shown as the group row, plus its child nodes.
 */
package cn.elnorix.mobile.adapter;

import cn.elnorix.mobile.model.TreeNode;

import java.util.ArrayList;
import java.util.List;

/**
 * MenuExpandableAdapter 的扩展菜单组
 */
public final class MenuGroup {
	public TreeNode head;
	public List children = new ArrayList();
}

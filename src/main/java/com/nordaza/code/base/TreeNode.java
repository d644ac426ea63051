/*
 * Tree node that starts with an empty ArrayList of child nodes.
 */
package com.nordaza.code.base;

import java.util.ArrayList;
import java.util.List;

/**
 * 树的节点类
 */
public class TreeNode extends BaseEntity {

	/** 子节点列表 */
	public List<TreeNode> children;

	public TreeNode() {
		children = new ArrayList<TreeNode>();
	}
}

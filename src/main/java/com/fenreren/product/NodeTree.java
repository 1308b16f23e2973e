/*
 * Builds a parentless root TreeNode with one child node on construction.
 */
package com.fenreren.product;

public final class NodeTree {
  public  NodeTree() {
    this(1);
  } 
  public  NodeTree(int size) {
    TreeNode root=new TreeNode((TreeNode)null);
    root.createChildren(1);
  }
}

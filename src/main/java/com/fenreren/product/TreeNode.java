/*
 * Tree node whose createChildren replaces its child array with count new nodes.
 */
package com.fenreren.product;

final class TreeNode {
  public  TreeNode(TreeNode parent) {
          
  } 
  private  TreeNode[] children;

  public final void createChildren(int count) {
    this.children=new TreeNode[count];
    while ((--count)>=0)
    this.children[count]= new  TreeNode(this);
  }

}

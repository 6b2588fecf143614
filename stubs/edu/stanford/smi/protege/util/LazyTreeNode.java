// Stand-in for Protégé 3's LazyTreeNode: a tree node whose user object is the frame that it shows.
package edu.stanford.smi.protege.util;

import javax.swing.tree.DefaultMutableTreeNode;

public class LazyTreeNode extends DefaultMutableTreeNode {

  public LazyTreeNode( Object frame ) {
    super( frame );
  }
}

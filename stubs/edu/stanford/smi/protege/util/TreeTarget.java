// Stand-in for Protégé 3's TreeTarget: the drop listener of a JTree, handing each dragged frame
// to doDrop with the row that it is dropped on.
package edu.stanford.smi.protege.util;

import java.awt.Point;
import java.awt.dnd.*;
import java.util.Collection;
import javax.swing.JTree;

public abstract class TreeTarget extends DropTargetAdapter {

  boolean allowsCopy;

  public TreeTarget( boolean allowsCopy ) {
    this.allowsCopy = allowsCopy;
  }

  public abstract boolean doDrop( JTree tree, Object draggedObject, int row, Object copiedObject );

  public void drop( DropTargetDropEvent event ) {
    JTree tree = (JTree) event.getDropTargetContext().getComponent();
    Point point = event.getLocation();
    int row = tree.getRowForLocation( point.x, point.y );
    if ( row < 0 || !event.isDataFlavorSupported( TransferableCollection.FLAVOR )) {
      event.rejectDrop();
      return;
    }
    event.acceptDrop( allowsCopy ? DnDConstants.ACTION_COPY_OR_MOVE : DnDConstants.ACTION_MOVE );
    boolean success = false;
    try {
      for ( Object frame : (Collection) event.getTransferable().getTransferData( TransferableCollection.FLAVOR )) {
        success |= doDrop( tree, frame, row, null );
      }
    }
    catch ( Exception e ) {
      e.printStackTrace();
    }
    event.dropComplete( success );
  }
}

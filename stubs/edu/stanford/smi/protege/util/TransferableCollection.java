// Stand-in for Protégé 3's transferable of dragged frames: a collection, handed over within the JVM.
package edu.stanford.smi.protege.util;

import java.awt.datatransfer.*;
import java.util.Collection;

public class TransferableCollection implements Transferable {

  public static final DataFlavor FLAVOR = new DataFlavor( Collection.class, "frames" );

  Collection frames;

  public TransferableCollection( Collection frames ) {
    this.frames = frames;
  }

  public DataFlavor[] getTransferDataFlavors() {
    return new DataFlavor[] { FLAVOR };
  }

  public boolean isDataFlavorSupported( DataFlavor flavor ) {
    return FLAVOR.equals( flavor );
  }

  public Object getTransferData( DataFlavor flavor ) throws UnsupportedFlavorException {
    if ( !isDataFlavorSupported( flavor )) {
      throw new UnsupportedFlavorException( flavor );
    }
    return frames;
  }
}

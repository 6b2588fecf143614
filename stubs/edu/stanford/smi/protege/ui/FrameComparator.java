// Stand-in for Protégé 3's FrameComparator: orders frames by name.
package edu.stanford.smi.protege.ui;

import edu.stanford.smi.protege.model.Frame;
import java.util.Comparator;

public class FrameComparator implements Comparator {

  public int compare( Object a, Object b ) {
    return ((Frame) a).getName().compareTo( ((Frame) b).getName() );
  }
}

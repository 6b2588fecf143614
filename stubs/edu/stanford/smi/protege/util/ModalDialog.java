// Stand-in for Protégé 3's ModalDialog: mode 11 asks yes or no and returns 1 for yes.
package edu.stanford.smi.protege.util;

import java.awt.Component;
import javax.swing.JOptionPane;

public class ModalDialog {

  public static int showMessageDialog( Component component, String text, int mode ) {
    int answer = JOptionPane.showConfirmDialog( component, text, "Confirm", JOptionPane.YES_NO_OPTION );
    return answer == JOptionPane.YES_OPTION ? 1 : 0;
  }
}

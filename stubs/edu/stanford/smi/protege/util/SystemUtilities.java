// Stand-in for Protégé 3's SystemUtilities: a modal dialog works during a drop unless headless.
package edu.stanford.smi.protege.util;

import java.awt.GraphicsEnvironment;

public class SystemUtilities {

  public static boolean modalDialogInDropWorks() {
    return !GraphicsEnvironment.isHeadless();
  }
}

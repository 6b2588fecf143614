// Stand-in for Protégé 3's Log: writes to standard error.
package edu.stanford.smi.protege.util;

import java.util.Arrays;

public class Log {

  public static void warning( String message, Object source, String method ) {
    System.err.println( "WARNING: " + message + " (" + source.getClass().getName() + "." + method + ")" );
  }

  public static void trace( String message, Object source, String method, Object... arguments ) {
    System.err.println( "TRACE: " + message + " (" + source.getClass().getName() + "." + method + ") "
                        + Arrays.toString( arguments ));
  }
}

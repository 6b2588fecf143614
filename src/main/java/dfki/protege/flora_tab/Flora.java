/*
 * Drives an interactive Flora session in an external process. start launches the command, waits
 * for its first prompt, loads Flora and enters the Flora shell. After that, loadKB and query each
 * send one line and wait for the "flora ?- " prompt, and halt ends the process. Everything sent or
 * received is echoed to the dribble text area, or to standard output when there is none. Calls
 * other than start and running need a running session, because flora is null before start and
 * after halt.
 */
package dfki.protege.flora_tab;

import java.io.IOException;
import javax.swing.JTextArea;

public class Flora {

  ExternalInference flora = null;
  boolean useStdError;
  String floraCommand;
  JTextArea dribbleTextArea;
  
  public void start () throws Exception {
    String[] cmd = new String[] { floraCommand, "-m", "32000" };
    flora = new ExternalInference( cmd, useStdError );
    dribble( "%%% starting " + floraCommand + "\n\n" );
    // The first prompt is "| ?- "; after flora_shell the prompt becomes "flora ?- ", which every
    // later dialogue waits for.
    expect( "| ?- " );
    dialogue( "[flora].", "| ?- " );
    dialogue( "flora_shell.", "flora ?- " );
  }

  public boolean running() {
    return ( flora != null );
  }

  public void loadKB( String fileName ) throws Exception {
    // The file name is escaped with normalize so that quotes and backslashes survive inside the
    // quoted atom, e.g. C:\kb.flr is sent as 'C:\\kb.flr'.
    dialogue( "['" + ExportFlora.normalize( fileName ) + "'].", "flora ?- " );
  }

  public String query( String qu ) throws Exception {
    qu = qu.trim();
    // E.g. "X:student" is sent as "X:student.".
    if ( !qu.endsWith( "." )) {
      qu = qu + ".";
    }
    // The reply returned includes the trailing prompt; ExportFlora.getResultValues can pull the
    // Result bindings out of it.
    return dialogue( qu, "flora ?- " );
  }

  public void halt() throws Exception {
    // Sent with tell rather than dialogue, so no prompt is waited for.
    tell( "halt." );
    // After halt, running() reports false. The process is waited for and its streams are closed.
    flora.outputStream.close();
    flora.process.waitFor();
    flora.inputStream.close();
    flora = null;
  }

  void expect ( String terminator ) throws Exception {
    dribble( flora.expect( terminator ));
  }

  void tell ( String str ) throws Exception {
    dribble( str );
    flora.tell( str );
  }

  String dialogue ( String question, String terminator ) throws Exception { 
    // The question then ends with a newline, so its echo in the dribble output stands on its own
    // line.
    if ( !question.endsWith( "\n" )) {
      question += "\n";
    }
    dribble( question );
    return dribble( flora.dialogue( question, terminator ));
  }

  String dribble ( StringBuffer sb ) throws IOException {
    // expect returns null when the process's output ends before the prompt.
    if ( sb == null ) {
      throw new IOException( floraCommand + " ended its output before the prompt" );
    }
    return dribble( sb.toString());
  }

  /**
   * Returns its argument, so dialogue can echo a reply and return it in one step.
   */
  String dribble ( String str ) {
    if ( dribbleTextArea != null ) {
      dribbleTextArea.append( str );
    }
    else {
      System.out.println( str );
    }
    return str;
  }

  public Flora ( String floraCommand, boolean errIsOut, JTextArea textArea ) {
    this.floraCommand = floraCommand;
    useStdError = errIsOut;
    dribbleTextArea = textArea;
  }

}

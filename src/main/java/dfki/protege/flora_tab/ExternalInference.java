/*
 * Runs an external process and talks to it as text: tell writes a line to the process's standard
 * input, expect reads from one of its output streams until a given terminator has just been read,
 * and dialogue does both in turn. The constructor chooses whether replies are read from standard
 * error or standard output.
 */
package dfki.protege.flora_tab;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.ProcessBuilder.Redirect;

public class ExternalInference {

  Process process;
  BufferedReader inputStream;
  PrintWriter outputStream;

  StringBuffer dialogue ( String question, String terminator ) throws Exception {
    tell( question );
    return expect( terminator );
  }

  void tell ( String question ) {
    outputStream.println( question );
  }

  /**
   * Reads one character at a time. Each time the terminator's last character arrives, it compares
   * the rest of the terminator backwards against the end of the buffer, so with terminator "| ?- "
   * it returns once the text read ends with those five characters. The result includes the
   * terminator; null means the stream ended first. It blocks until one of these happens.
   */
  StringBuffer expect ( String terminator ) throws Exception {
    StringBuffer sb = new StringBuffer();
    int len = terminator.length();
    char lastChar = terminator.charAt( len-1 );
    int r = 0;
    while (( r = inputStream.read() ) != -1 ) {
      sb.append(( char ) r );
      if ( r == lastChar ) {
	boolean matches = true;
	int bLen = sb.length();
	for ( int i = 1 ; matches && i < len ; i++ ) {
	  char tc = terminator.charAt( len-1-i );
	  int pos = bLen-1-i;
	  if ( pos < 0 ) {
	    matches = false;
	  }
	  else if ( tc != sb.charAt( pos )) {
	    matches = false;
	  }
	}
	if ( matches ) {
	  return sb;
	}
      }
    }
    return null;
  }

  public ExternalInference( String[] processCall, boolean errIsOut ) 
    throws Exception {
    // The stream that replies are not read from is discarded, so that it can't fill and block the
    // process.
    process = new ProcessBuilder( processCall ).redirectError( errIsOut ? Redirect.PIPE : Redirect.DISCARD )
      .redirectOutput( errIsOut ? Redirect.DISCARD : Redirect.PIPE ).start();
    // Autoflush makes each println reach the process at once, which expect depends on, since it
    // waits for a reply to that line.
    outputStream = new PrintWriter( process.getOutputStream(), true );
    InputStream str = null;
    if ( errIsOut ) {
      str = process.getErrorStream();
    }
    else {
      str = process.getInputStream();
    }
    inputStream = new BufferedReader( new InputStreamReader( str ));
  }

}

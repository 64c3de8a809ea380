/*
 * Thread that reads a stream line by line until it ends and writes each line to the log. Lines go
 * out at error level when built for an error stream and at debug level otherwise.
 */
package com.zalmelin.misc;

import com.zalmelin.log.Category;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

final class StreamGobbler extends Thread {

  private static final Category LOG = Category.getInstance("com.zalmelin.misc.StreamGobbler");

  private final InputStream stream;
  private final boolean error;

  /**
   * @param stream InputStream
   * @param error 
   */
  StreamGobbler( final InputStream stream, final boolean error ) {
    this.stream = stream;
    this.error = error;
  }

  /**@see java.lang.Thread#run()
   */
  public void run() {
    try {
      final InputStreamReader inputStreamReader = new InputStreamReader( stream );
      final BufferedReader bufferedReader = new BufferedReader( inputStreamReader );
     
      String line = null;
      
      // The loop ends only at end of stream. An IOException prints its trace and ends the thread,
      // and the reader is never closed.
      while ( ( line = bufferedReader.readLine() ) != null ) {
        if (error) {
          LOG.error( line );
        } else {
          LOG.debug( line );
        }
      }
      
    } catch ( IOException e ) {
      e.printStackTrace();
    }
  }
}

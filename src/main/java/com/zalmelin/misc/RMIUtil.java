/*
 * Looks up a remote object in an RMI registry, trying up to three times and pausing five seconds
 * after each failed try.
 */
package com.zalmelin.misc;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.Remote;

public final class RMIUtil {
  
  private static final int MAX_TRY = 3;
  private static final int TIMEOUT = 5000;   

  public static Object getServer( final String host, final String name, final int port ) {
    Throwable thw = null;
    Remote result = null;

    final String url = ( "rmi://" + host + ":" + port + "/" + name );
    int i = MAX_TRY;
    while ( i > 0 ) {
      try {
        result = Naming.lookup( url );
      } catch ( MalformedURLException e ) {
        throw new RuntimeException( "Unknown url : " + host );
      } catch ( Throwable e1 ) {
        // Only the first failure is kept, and its message is reported if every attempt fails. A
        // malformed URL aborts at once without a retry.
        if ( null == thw ) {
          thw = e1;
        }
      }

      if ( null != result ) {
        return result;
      }
      try {
        Thread.sleep( TIMEOUT );
      } catch ( Throwable thw1 ) {
      }
      --i;
    }
    if ( null == thw ) {
      throw new RuntimeException( "Unable to get " + url );
    }
    throw new RuntimeException( "Connection to (" + url + ") impossible."
        + " Error : '" + thw.getMessage() + "'" );
  }
}

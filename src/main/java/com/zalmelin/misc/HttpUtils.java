/*
 * Sends HTTP requests with a fixed or caller-chosen number of attempts, and splits query-style
 * strings into a map. Each public post variant calls a private sender in a loop and returns after
 * the first attempt that throws no IOException. Each failure is logged, and the caller is not told
 * when every attempt fails. postImpl sends the parameters as a form body and can drain the reply,
 * while executePost sends one serialized Java object.
 */
package com.zalmelin.misc;

import com.zalmelin.log.Category;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public final class HttpUtils {

  private static final Category LOG     = Category.getInstance( "com.zalmelin.misc.HttpUtils" );

  private static final int MAX_TRY = 3;

  /**
   * Only IOException is retried; for a non-HTTP URL the cast in executePost throws
   * ClassCastException, which leaves the loop at once.
   */
  public static final void post( final HttpUrlParam urlParam, final Serializable serializable ) {
    int count = 0;
    while ( count < MAX_TRY ) { 
      try {
        executePost( urlParam, serializable );
        return;
      } catch ( IOException bouh ) {
        LOG.error( bouh );
      }
      count++;
    }
  }

  public static final void post( final HttpUrlParam urlParam ) {
    post( urlParam, MAX_TRY, 0L );
  }
  
  /**
   * With nbTry 0 or less no request is made. The pause also follows the last failed attempt, so
   * three failures with milli 500 sleep 1500 ms in all.
   */
  public static final void post( final HttpUrlParam urlParam, int nbTry, long milli ) {
    int count = 0;
    while ( count < nbTry ) { 
      try {
        postImpl( urlParam, false );
        return;
      } catch ( IOException bouh ) {
        LOG.error( bouh );
        if ( milli > 0L ) {
          Util.pause( milli );
        }
      }
      count++;
    }
  }

  public static final void postAndRead( final HttpUrlParam urlParam ) {
    final long t0 = System.currentTimeMillis();
    int count = 0;
    while ( count < MAX_TRY ) { 
      try {
        postImpl( urlParam, true );
        break;
      } catch ( IOException bouh ) {
        LOG.error( bouh );
      }
      count++;
    }
    long t1 = System.currentTimeMillis();
    // The elapsed time includes every failed attempt and is printed even when all three fail.
    System.out.println("post : "+(t1-t0));
  }
  
  
  private static final void postImpl( final HttpUrlParam urlParam, boolean readResponse ) throws IOException {
    final URL url = new URL( urlParam.getUrl() );
    URLConnection urlConnection = url.openConnection();

    urlConnection.setDoInput( true );
    urlConnection.setDoOutput( true );

    // Don't cache the results
    urlConnection.setUseCaches( false );
    urlConnection.setDefaultUseCaches( false );

    urlConnection.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded" );

    // With null or empty parameters nothing is written, so no request body is sent.
    if ( null != urlParam.getParameters() && 0 != urlParam.getParameters().length() ) {
      // writeBytes keeps only the low byte of each char, so the parameters must already be
      // URL-encoded ASCII.
      DataOutputStream outStream = new DataOutputStream( urlConnection.getOutputStream() );
      try {
        // Send the request
        outStream.writeBytes( urlParam.getParameters() );
        outStream.flush();
      } finally {
        outStream.close();
      }
    }

    // Opening the input stream sends the request and waits for the reply. HttpURLConnection throws
    // IOException here for statuses of 400 and above, which the callers' loops retry.
    DataInputStream dataStream = new DataInputStream( urlConnection.getInputStream() );
    try {

      if ( readResponse ) {
        int nb = 0, nbBytes = 0;
        // Drain the response
        final byte[] buffer = new byte[ 4 * 1024 ];
        // Reads to the end of the stream so the whole reply is consumed; the byte count is not
        // passed back.
        while ( -1 != ( nb = dataStream.read( buffer ) ) ) {
          nbBytes += nb;
        }        
      }
    } finally {
      dataStream.close();
    }
  }

  private static final void executePost( final HttpUrlParam urlParam, final Serializable serializable ) throws IOException {
    final URL url = new URL( urlParam.getUrl() );
    URLConnection urlConnection = url.openConnection();

    urlConnection.setDoInput( true );
    urlConnection.setDoOutput( true );

    // Don't cache the results
    urlConnection.setUseCaches( false );
    urlConnection.setDefaultUseCaches( false );

    // This is the type that the server should expect in a POST
    urlConnection.setRequestProperty( "Content-Type", "application/x-java-serialized-object" );

    // Need to specifically allow the POST, not just output
    ( ( HttpURLConnection ) urlConnection ).setRequestMethod( "POST" );

    ObjectOutputStream objOut = new ObjectOutputStream( urlConnection.getOutputStream() );

    objOut.writeObject( serializable );
    objOut.flush();
    objOut.close();

    // Reading the answer's header sends the request
    urlConnection.getContentType();
  }
  
  /**
   * Pieces are split on '&'. Blank pieces are skipped, as are pieces with no '=' or a leading '='.
   * Keys are trimmed, values are kept whole after the first '=', and a repeated key overwrites.
   * Example: "a=1& b =x=y&=z&c" puts a→1 and b→x=y.
   */
  public static final void putParams( final Map params, final String strParams ) {

    final String[] decomp = strParams.split("\\&");

    for ( int i = 0; i < decomp.length; i++ ) {
      if ( 0 != decomp[i].trim().length() ) {
        final int index = decomp[ i ].indexOf( '=' );
        if ( -1 != index && 0 != index ) {
          params.put( decomp[i].substring(0, index).trim(), decomp[ i ].substring(index+1));
        }
      }
    }
  }
}

/*
 * Static helpers that split an address list into recipients and turn a sender into a user@host
 * form.
 */
package com.zalmelin.misc;

import com.zalmelin.arrays.StringArray;

import java.util.StringTokenizer;

public class MailUtils {
    public static String[] getAddresses(final String addresses) {
      final StringArray addressesA = new StringArray();
      final StringTokenizer tokenizer = new StringTokenizer( addresses, ", " );
      while ( tokenizer.hasMoreTokens() ) {
        final String s = tokenizer.nextToken().trim();
        if ( 0 != s.length() && isValidReceipt( s ) ) {
           addressesA.add( s );
        }
      }
      return addressesA.getValues();
    }
    
  public static String checkSender( final String strSender ) {
    if ( null == strSender ) {
      return null;
    }
    if ( 0 == strSender.length() ) {
      return strSender;
    }
    String result = strSender.replace( ' ', '_' );
    if ( -1 == result.indexOf( '@' ) )  {
      result += "@mail.example";
    }
    return result;
  }

  public static boolean isValidReceipt( final String strRec ) {
    if ( null != strRec && 0 != strRec.length() ) {
      return true;
    } 
    return false;
  }
}

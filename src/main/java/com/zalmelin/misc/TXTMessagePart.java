/*
 * Message part whose content is a String, given to mail code as a StringDataSource built from its
 * name, content type and text.
 */
package com.zalmelin.misc;

import javax.activation.DataSource;

public class TXTMessagePart
  extends AbstractMessagePart {
  private static final long serialVersionUID = 520L;

  public TXTMessagePart( String strContent ) {
    super( strContent );
  }

  public TXTMessagePart( String strContent, String strName ) {
    super( strContent, strName );
  }

  public TXTMessagePart( String strContent, String strName
                       , String strContentType ) {
    super( strContent, strName, strContentType );
  }

	/**
	 * getDataSource.
	 */
  public DataSource getDataSource() {
    // A new source is built on every call. The cast throws ClassCastException if setContent was
    // given an object that is not a String.
    return new StringDataSource( getName(), getContentType()
                                      , ( String )getContent() );
  }
}

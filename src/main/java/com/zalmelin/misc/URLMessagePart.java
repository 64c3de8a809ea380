package com.zalmelin.misc;

import java.net.URL;

import javax.activation.DataSource;
import javax.activation.URLDataSource;

/**
 * Mail part whose content is a URL.
 */
public class URLMessagePart
  extends AbstractMessagePart {
  private static final long serialVersionUID = 520L;

  /**
   * Constructor.
   */
  public URLMessagePart( Object objContent, String strName ) {
    super( objContent, strName );
  }

  /**
   * Get Data Source for attachement.
   */
  public DataSource getDataSource() {
    return new URLDataSource( ( URL )getContent() );
  }

}

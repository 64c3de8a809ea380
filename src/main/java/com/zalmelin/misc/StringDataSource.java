/*
 * Serves a fixed string as a read-only activation DataSource: each getInputStream call builds a
 * new stream over the string's bytes, so the content can be read any number of times, while
 * getOutputStream always throws.
 */
package com.zalmelin.misc;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

/**
 * Data source reading the bytes of a string, for a mail part.
 */
public class StringDataSource
  implements DataSource {
  private final String name;
  private final String contentType;
  private final String content;

  public StringDataSource( String name, String contentType, String content ) {
    this.name = name;
    this.contentType = contentType;
    this.content = content;
  }

  public InputStream getInputStream() {
    // getBytes uses the platform default charset, which may differ from any charset named in
    // contentType.
    return new ByteArrayInputStream( content.getBytes() );
  }

  public OutputStream getOutputStream() throws IOException {
    throw new IOException( "StringDataSource is read only" );
  }

  public String getContentType() {
    return contentType;
  }

  public String getName() {
    return name;
  }
}

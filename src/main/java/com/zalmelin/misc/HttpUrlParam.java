package com.zalmelin.misc;

public class HttpUrlParam {
  private final String        url;
  
  private final String        parameters;
  
  /**
   * @param parameters
   * @param url
   */
  public HttpUrlParam(final String url, final String parameters) {
    this.url = url;
    this.parameters = parameters;
  }

  /**
   * @return Returns the parameters.
   */
  public String getParameters() {
    return parameters;
  }

  /**
   * @return Returns the url.
   */
  public String getUrl() {
    return url;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString() {
    if ( !"".equals(getParameters())) {
      return getUrl()+" ["+getParameters()+"]";
    } else {
      return getUrl();
    }    
  }

}

/*
 * Base for one part of a mail message: it holds a content object, a name and a MIME content type,
 * and leaves to subclasses how that content becomes a DataSource. The constructors chain the
 * setters, so a part built without a type keeps text/html. getDataHandler wraps whatever
 * getDataSource returns and calls the subclass again on each use.
 */
package com.zalmelin.misc;

import java.io.Serializable;

import javax.activation.DataHandler;
import javax.activation.DataSource;

public abstract class AbstractMessagePart implements Serializable {
    private static final long serialVersionUID = 520L;

    protected Object          mObjContent;
    protected String          mStrName;
    /**
     * The field initializer runs before any constructor body, so only the three-argument
     * constructor or a later setContentType replaces this default.
     */
    protected String          contentType      = CONTENT_TYPE_TEXT_HTML;

    public static final String CONTENT_TYPE_TEXT_HTML  = "text/html";
    public static final String CONTENT_TYPE_TEXT_PLAIN = "text/plain";
    public static final String CONTENT_TYPE_EXCEL      = "application/x-msexcel";
    public static final String CONTENT_TYPE_GIF        = "image/gif";
    public static final String CONTENT_TYPE_JPEG       = "image/jpeg";

    /**
     * The mailer falls back to the raw content and content type when this returns null.
     */
    public abstract DataSource getDataSource();

    public AbstractMessagePart() {
        super();
    }

    public AbstractMessagePart( Object objContent ) {
        super();
        setContent( objContent );
    }

    public AbstractMessagePart( Object objContent, String strName ) {
        super();
        setContent( objContent );
        setName( strName );
    }

    public AbstractMessagePart( Object objContent, String strName, String strContentType ) {
        super();
        setContent( objContent );
        setName( strName );
        setContentType( strContentType );
    }

    public void setContent( Object objContent ) {
        mObjContent = objContent;
    }

    public void setContentType( String strContentType ) {
        contentType = strContentType;
    }

    public Object getContent() {
        return mObjContent;
    }

    public String getContentType() {
        return contentType;
    }

    public void setName( String strName ) {
        mStrName = strName;
    }

    public String getName() {
        return mStrName;
    }

    public DataHandler getDataHandler() {
        return new DataHandler( getDataSource() );
    }
}

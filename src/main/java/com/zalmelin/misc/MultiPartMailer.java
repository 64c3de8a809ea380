/*
 * Sends one SMTP message whose first part is an inline body and whose other parts are attachments.
 * Each call builds a fresh session from the given host alone. The recipient strings are parsed
 * into To addresses. Each AbstractMessagePart becomes a MIME body part, and Transport.send
 * delivers the whole multipart.
 */
package com.zalmelin.misc;

import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class MultiPartMailer {

		/**
		 * Constructor.
		 */
    private MultiPartMailer() {
    }

    /**
     * sendMail.
     * @param strSMTPGate   Name of the SMPT gate.
     * @param debug         Debuging Mode.
     * @param sender        Sender of the mail.
     * @param recipients    Array of recievers.
     * @param subject       Subject of the mail.
     * @param messageParts  Array of contents parts.
     */
    public static void sendMail(final String strSMTPGate
                              , final boolean debug
                              , final String sender
                              , final String[] recipients
                              , final String subject
                              , final AbstractMessagePart[] messageParts)
            throws MessagingException {
        if (null == strSMTPGate) {
        	throw new MessagingException("No mailserver set!");
        }

        Properties props = new Properties();
    	props.put("mail.smtp.host", strSMTPGate);

      Session session = Session.getInstance(props, null);
    	session.setDebug(debug);

    	MimeMessage message = new MimeMessage(session);
    	
    	message.setFrom( new InternetAddress( sender ));
      // InternetAddress parses each recipient and throws on a malformed address, so nothing is
      // sent if any one fails.
      InternetAddress[] addrs = new InternetAddress[ recipients.length ];
      for (int i = 0; i < recipients.length; i++) {
        addrs[ i ] = new InternetAddress( recipients[ i ] );
      }
      message.setRecipients(Message.RecipientType.TO, addrs);
      message.setSubject(subject, "iso-8859-1");
      message.setSentDate(new Date());
            
      MimeMultipart mp = new MimeMultipart();
    	BodyPart mbp1=null;
    	BodyPart bp;
      // The first element is required, and an empty array fails here with an index exception. Its
      // content and type are set directly, so its data source is ignored.
      AbstractMessagePart part = messageParts[ 0 ];
      // Part 0 is text.
      mbp1 = new MimeBodyPart();
      mbp1.setContent(part.getContent(), part.getContentType());
      mbp1.setDisposition("inline");
      mp.addBodyPart(mbp1);

      // Other parts are attachments.
      for (int i = 1; i < messageParts.length; i++) {
        bp = new MimeBodyPart();           
        bp.setDisposition("attachment");
        part = messageParts[ i ];
        // getDataSource is called twice, so a subclass that builds a new source on each call
        // produces two instances. A null source falls back to the raw content with the part's
        // type.
        if ( null != part.getDataSource() ) {
          bp.setDataHandler( new DataHandler( part.getDataSource() ) );
        } else {
          bp.setContent( part.getContent(), part.getContentType() );
        }
        bp.setFileName( part.getName() );
        mp.addBodyPart(bp);
      }         
      message.setContent(mp);
      // Transport to server.
      Transport.send(message);
    }
}

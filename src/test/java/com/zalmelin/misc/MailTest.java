/*
 * Checks the MailUtils address helpers, and MultiPartMailer against a GreenMail SMTP server. The
 * message is read back from the server, and its subject, sender, recipients and each MIME part are
 * compared with what was passed in. A second test covers the error and sender cases that need no
 * server.
 */
package com.zalmelin.misc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.BodyPart;
import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.mail.MessagingException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MailTest
{
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void sendMailDeliversTheBodyAndAttachments() throws Exception
    {
        File data = temp.newFile("data.txt");
        Files.write(data.toPath(), List.of("from a file"));
        // Blank entries between commas are dropped and the rest are trimmed.
        String[] recipients = MailUtils.getAddresses("ann@example.org, ,bob@example.org");
        assertArrayEquals(new String[] {"ann@example.org", "bob@example.org"}, recipients);
        // A sender without @ becomes an address: spaces turn into underscores and a fixed domain
        // is appended.
        String sender = MailUtils.checkSender("John Doe");
        assertEquals("John_Doe@mail.example", sender);

        // MultiPartMailer sets only mail.smtp.host: the server listens on port 25
        GreenMail server = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        server.start();
        try {
            // The part with no file name goes inline, the named text part becomes an attachment,
            // and the URL part carries the file's content under the given name.
            MultiPartMailer.sendMail("127.0.0.1", false, sender, recipients, "Report", new AbstractMessagePart[] {
                new TXTMessagePart("<b>Hello</b>"),
                new TXTMessagePart("some notes", "notes.txt", AbstractMessagePart.CONTENT_TYPE_TEXT_PLAIN),
                new URLMessagePart(data.toURI().toURL(), "data.txt")});
            MimeMessage[] messages = server.getReceivedMessages();
            // GreenMail keeps one copy per recipient, so two recipients give two received
            // messages.
            assertEquals(2, messages.length);
            MimeMessage message = messages[0];
            assertEquals("Report", message.getSubject());
            assertEquals(sender, message.getFrom()[0].toString());
            assertEquals(2, message.getAllRecipients().length);

            Multipart parts = (Multipart) message.getContent();
            assertEquals(3, parts.getCount());
            BodyPart body = parts.getBodyPart(0);
            assertEquals("inline", body.getDisposition());
            assertEquals("<b>Hello</b>", body.getContent());
            BodyPart notes = parts.getBodyPart(1);
            assertEquals("attachment", notes.getDisposition());
            assertEquals("notes.txt", notes.getFileName());
            assertEquals("some notes", notes.getContent());
            BodyPart file = parts.getBodyPart(2);
            assertEquals("data.txt", file.getFileName());
            // trim drops the line end that Files.write added after the text.
            assertEquals("from a file", new String(file.getInputStream().readAllBytes()).trim());
        } finally {
            server.stop();
        }
    }

    @Test
    public void sendMailWithoutAServerAndSenderChecks()
    {
        try {
            // A null mail server is refused with a MessagingException.
            MultiPartMailer.sendMail(null, false, "a@b.c", new String[] {"d@e.f"}, "s",
                new AbstractMessagePart[] {new TXTMessagePart("x")});
            fail();
        } catch (MessagingException expected) {
            assertEquals("No mailserver set!", expected.getMessage());
        }
        // checkSender returns null for null and empty for empty, and returns an address containing
        // @ unchanged.
        assertNull(MailUtils.checkSender(null));
        assertEquals("", MailUtils.checkSender(""));
        assertEquals("me@here.org", MailUtils.checkSender("me@here.org"));
    }
}

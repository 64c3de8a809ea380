/*
 * Registers itself on the named java.util.logging logger when constructed, opening that logger to
 * Level.ALL, and keeps each record's raw message as one line until close detaches it;
 * try-with-resources gives that order.
 */
package com.zalmelin;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Test helper: collects the messages that reach one logger while it is open.
 */
public final class LogCapture extends Handler implements AutoCloseable
{
    private final Logger logger;
    private final StringBuilder text = new StringBuilder();

    public LogCapture(String name)
    {
        logger = Logger.getLogger(name);
        logger.setLevel(Level.ALL);
        logger.addHandler(this);
    }

    public synchronized void publish(LogRecord record)
    {
        text.append(record.getMessage()).append('\n');
    }

    public synchronized String text()
    {
        return text.toString();
    }

    public void flush()
    {
    }

    public void close()
    {
        logger.removeHandler(this);
        // A null level makes the logger inherit its parent's level again.
        logger.setLevel(null);
    }
}

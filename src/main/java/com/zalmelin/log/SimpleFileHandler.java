/*
 * Opens the file at construction, truncating any existing content, and wraps it in a writer with
 * the handler's encoding or the platform default. Each loggable record with a non-null formatted
 * message is written and flushed at once. Write, flush and close failures go to the error manager
 * through reportError rather than being thrown, and all three methods synchronise on the handler,
 * so concurrent records are not interleaved.
 */
package com.zalmelin.log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.logging.ErrorManager;
import java.util.logging.LogRecord;

/**
 * <p>
 * This handler writes each formatted log record to a file and flushes it.
 * </p>
 */
public final class SimpleFileHandler extends AbstractHandler
{

    private final Writer writer;

    public SimpleFileHandler(String path) throws IOException
    {
        super();
        final OutputStream out = new FileOutputStream(path);
        // The encoding is read once, here; null selects the platform default charset.
        writer = (null == getEncoding()) ? new OutputStreamWriter(out) : new OutputStreamWriter(out, getEncoding());
    }

    public synchronized void flush()
    {
        try
        {
            writer.flush();
        }
        catch (IOException ex)
        {
            reportError(null, ex, ErrorManager.FLUSH_FAILURE);
        }
    }

    public synchronized void close() throws SecurityException
    {
        try
        {
            writer.close();
        }
        catch (IOException ex)
        {
            reportError(null, ex, ErrorManager.CLOSE_FAILURE);
        }
    }

    public synchronized void publish(LogRecord record)
    {
        if (!isLoggable(record))
        {
            return;
        }

        String msg = formatRecord(record);
        // A null formatted message writes nothing for this record.
        if (null == msg)
        {
            return;
        }

        try
        {
            writer.write(msg);
            // Flushing per record keeps the file current if the process stops without calling
            // close.
            writer.flush();
        }
        catch (Exception ex)
        {
            reportError(null, ex, ErrorManager.WRITE_FAILURE);
        }
    }
}

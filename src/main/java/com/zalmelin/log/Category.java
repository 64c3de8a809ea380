/*
 * Wraps java.util.logging loggers in per-name facades that prefix each message with a timestamp
 * built by LogBuffer. getInstance caches one Category per name, and debug, error, info and
 * security log at FINE, WARNING, INFO and SEVERE. Throwables are written with the logger name, and
 * debug and error add a second record holding the stack trace.
 */
package com.zalmelin.log;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class Category
{

    /**
     * Guarded by the getInstance lock, so repeated calls with one name return the same Category.
     */
    private static final Map    categories      = new TreeMap();

    private final Logger        logger;

    private Category(String name)
    {
        logger = Logger.getLogger(name);
    }

    public final static synchronized Category getInstance(String name)
    {
        Object o = categories.get(name);
        if (null != o)
        {
            return (Category) o;
        }
        final Category ret = new Category(name);
        categories.put(name, ret);
        return ret;
    }

    /**
     * For a Throwable, logs two FINE records: first the timestamp, logger name and the throwable's
     * toString, then the printed stack trace. Any other message logs one record of timestamp plus
     * String.valueOf(message), so null prints as "null".
     */
    public final void debug(Object message)
    {
        LogBuffer buf = new LogBuffer();
        buf.appendCurrentDate();
        if (message instanceof Throwable)
        {
            Throwable e = (Throwable) message;
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
            PrintWriter pw = new PrintWriter(bOut);
            e.printStackTrace(pw);
            // Flushing is needed before reading bOut, or text still buffered in the writer would
            // be lost.
            pw.flush();
            pw.close();
            buf.append(" " + logger.getName() + "-" + String.valueOf(message));
            logger.log(Level.FINE, buf.toString());
            logger.log(Level.FINE, bOut.toString());
            return;
        }
        // else
        buf.append(" " + String.valueOf(message));
        logger.log(Level.FINE, buf.toString());
    }

    /**
     * Same layout as debug, but both records go out at WARNING.
     */
    public final void error(Object message)
    {
        LogBuffer buf = new LogBuffer();
        buf.appendCurrentDate();
        if (message instanceof Throwable)
        {
            Throwable e = (Throwable) message;
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
            PrintWriter pw = new PrintWriter(bOut);
            e.printStackTrace(pw);
            pw.flush();
            pw.close();
            buf.append(" " + logger.getName() + "-" + String.valueOf(message));
            logger.log(Level.WARNING, buf.toString());
            logger.log(Level.WARNING, bOut.toString());
            return;
        }
        // else
        buf.append(" " + String.valueOf(message));
        logger.log(Level.WARNING, buf.toString());
    }

    /**
     * Throwables get only the one-line summary here; no stack trace is logged.
     */
    public final void info(Object message)
    {
        LogBuffer buf = new LogBuffer();
        buf.appendCurrentDate();

        if (message instanceof Throwable)
        {
            buf.append(" " + logger.getName() + "-" + String.valueOf(message));
            logger.log(Level.INFO, buf.toString());
        }
        else
        {
            buf.append(" " + String.valueOf(message));
            logger.log(Level.INFO, buf.toString());
        }
    }

    /**
     * Like info but at SEVERE, again without a stack trace.
     */
    public final void security(Object message)
    {
        LogBuffer buf = new LogBuffer();
        buf.appendCurrentDate();
        if (message instanceof Throwable)
        {
            buf.append(" " + logger.getName() + "-" + String.valueOf(message));
            logger.log(Level.SEVERE, buf.toString());
        }
        else
        {
            buf.append(" " + String.valueOf(message));
            logger.log(Level.SEVERE, buf.toString());
        }
    }

}

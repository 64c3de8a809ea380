/*
 * Configures a java.util.logging handler from LogManager properties named after the runtime
 * subclass, so each subclass reads its own level, filter, formatter and encoding. The constructor
 * calls configure, which uses the typed property readers. Each reader returns its supplied default
 * when a property is absent or unusable. Subclasses format records through formatRecord.
 */
package com.zalmelin.log;

import java.util.logging.ErrorManager;
import java.util.logging.Filter;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

abstract class AbstractHandler extends Handler
{

    public AbstractHandler()
    {
        configure();
    }

    /**
     * Level.parse accepts a level name or a number, so "FINE" and "500" both work after trimming;
     * anything else yields the default.
     */
    protected Level getLevelProperty(String name, Level defaultValue)
    {
        String val = LogManager.getLogManager().getProperty(name);
        if (val == null) return defaultValue;
        try
        {
            return Level.parse(val.trim());
        }
        catch (Exception ex)
        {
            return defaultValue;
        }
    }

    /**
     * Instantiates the named class through the system class loader with its no-argument
     * constructor; a missing class, a failing constructor or a class that is not a Filter all
     * yield the default.
     */
    protected Filter getFilterProperty(String name, Filter defaultValue)
    {
        String val = LogManager.getLogManager().getProperty(name);
        try
        {
            if (val == null) return defaultValue;
            ClassLoader cl = ClassLoader.getSystemClassLoader();
            return (Filter)cl.loadClass(val).newInstance();
        }
        catch (Exception ex)
        {
            return defaultValue;
        }
    }

    /**
     * Same loading rule as getFilterProperty; configure passes a new SimpleFormatter as the
     * default.
     */
    protected Formatter getFormatterProperty(String name, Formatter defaultValue)
    {
        String val = LogManager.getLogManager().getProperty(name);
        try
        {
            if (val == null) return defaultValue;
            ClassLoader cl = ClassLoader.getSystemClassLoader();
            return (Formatter)cl.loadClass(val).newInstance();
        }
        catch (Exception ex)
        {
            return defaultValue;
        }
    }

    protected String getStringProperty(String name, String defaultValue)
    {
        String val = LogManager.getLogManager().getProperty(name);
        if (val == null) return defaultValue;
        return val.trim();
    }

    /**
     * Format the record with this handler's formatter
     * @return the formatted record, or null when the formatter fails
     */
    protected String formatRecord(LogRecord record)
    {
        try
        {
            return getFormatter().format(record);
        }
        catch (Exception ex)
        {
            // We don't want to throw an exception here, but we
            // report the exception to any registered ErrorManager.
            reportError(null, ex, ErrorManager.FORMAT_FAILURE);
            return null;
        }
    }

    protected void configure()
    {
        // Property keys use the runtime class, so a subclass com.x.H reads com.x.H.level rather
        // than a key for AbstractHandler.
        String cname = getClass().getName();

        setLevel(getLevelProperty(cname + ".level", Level.ALL));
        setFilter(getFilterProperty(cname + ".filter", null));
        setFormatter(getFormatterProperty(cname + ".formatter", new SimpleFormatter()));
        // An unsupported or rejected encoding falls back to null, the platform default; a failure
        // there too is ignored so construction still completes.
        try
        {
            setEncoding(getStringProperty(cname + ".encoding", null));
        }
        catch (Exception ex)
        {
            try
            {
                setEncoding(null);
            }
            catch (Throwable ex2)
            {
            }
        }
    }
}

/*
 * Renders a record as its localized message followed by the platform line separator. SEVERE
 * records are prefixed with " SECURITY> " and WARNING records with " ERROR> ". Every other level
 * gets the bare message.
 */
package com.zalmelin.log;

import java.security.AccessController;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import sun.security.action.GetPropertyAction;

public class StdLogFormatter extends Formatter
{

    private final String lineSeparator = (String) AccessController
                                               .doPrivileged(new GetPropertyAction("line.separator"));

    public String format(LogRecord record)
    {
        final Level level = record.getLevel();
        final LogBuffer buf = new LogBuffer();
        // The identity comparison only matches the Level.SEVERE and Level.WARNING constants
        // themselves.
        if (level == Level.SEVERE)
        {
            buf.append(" SECURITY> ");
        }
        else if (level == Level.WARNING)
        {
            buf.append(" ERROR> ");
        }
        // String.valueOf prints a null message as "null".
        buf.append(String.valueOf(formatMessage(record)));
        buf.append(lineSeparator);
        return buf.toString();
    }

}

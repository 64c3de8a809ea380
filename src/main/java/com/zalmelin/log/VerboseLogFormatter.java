/*
 * Renders each record as one line: the current date from LogBuffer, the level name, "> ", the
 * logger name, " : ", the message, and then the line separator. For example, a WARNING from logger
 * "app" with message "x" becomes "<date> WARNING> app : x".
 */
package com.zalmelin.log;

import java.security.AccessController;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import sun.security.action.GetPropertyAction;

/**
 * <p>
 * <code>java.util.logging</code> formatter.
 * </p>
 */
public class VerboseLogFormatter extends Formatter
{

    private final String lineSeparator = (String) AccessController
                                               .doPrivileged(new GetPropertyAction("line.separator"));

    public String format(LogRecord record)
    {
        final Level level = record.getLevel();

        final LogBuffer buf = new LogBuffer();
        buf.appendCurrentDate();
        buf.append(" ");
        buf.append(level.getName());
        buf.append("> ");
        // A record with no logger name prints "null" here.
        buf.append(String.valueOf(record.getLoggerName()));
        buf.append(" : ");
        buf.append(String.valueOf(formatMessage(record)));
        buf.append(lineSeparator);

        return buf.toString();
    }

}

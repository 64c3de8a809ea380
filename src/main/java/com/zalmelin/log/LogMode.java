/*
 * Serializable typesafe enumeration of log modes, each with a name and a priority, plus
 * conversions to java.util.logging levels. Modes compare by ordinal, and deserialization maps the
 * ordinal back to the shared constant, which restores the transient name and priority. getByName
 * and convert turn configuration text into a mode or a Level name.
 */
package com.zalmelin.log;

import java.io.Serializable;
import java.util.logging.Level;

public final class LogMode implements Serializable
{

    private static final long         serialVersionUID = 520L;

    final static LogMode              INTERNAL         = new LogMode("INTERNAL", -1);
    public final static LogMode       SECURITY         = new LogMode("SECURITY", 0);
    public final static LogMode       EXCEPTION        = new LogMode("EXCEPTION", 2);
    public final static LogMode       INFO             = new LogMode("INFO", 3);
    public final static LogMode       DEBUG            = new LogMode("DEBUG", 4);

    private static int                nextOrdinal      = 0;

    private static final LogMode[]    VALS             = { INTERNAL, SECURITY, EXCEPTION, INFO, DEBUG };

    /**
     * Assigned in creation order, giving INTERNAL 0 through DEBUG 4, which matches the positions
     * in VALS that readResolve indexes.
     */
    private final int                 ordinal          = nextOrdinal++;
    private final transient String    name;
    private final transient int       priority;

    private LogMode(String name, int priority)
    {
        this.name = name;
        this.priority = priority;
    }

    /**
     * Matches case-insensitively, so "debug" gives DEBUG; a null or unknown name gives INFO.
     */
    public static LogMode getByName(String name)
    {
        if (null == name)
        {
            return INFO;
        }

        for (int i = VALS.length - 1; i >= 0; --i)
        {
            if (VALS[i].getName().equalsIgnoreCase(name))
            {
                return VALS[i];
            }
        }
        return INFO;
    }

    public String getName()
    {
        return name;
    }

    public int getPriority()
    {
        return priority;
    }

    /**
     * True when this mode's priority is not above the argument's: INFO.isDisplayed(DEBUG) is true
     * since 3 <= 4, while DEBUG.isDisplayed(INFO) is false.
     */
    public boolean isDisplayed(LogMode mode)
    {
        return (this.getPriority() <= mode.getPriority());
    }

    public Object readResolve()
    {
        return VALS[ordinal];
    }

    public String toString()
    {
        return getName();
    }

    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        else if (other instanceof LogMode)
        {
            return (this.ordinal == ((LogMode) other).ordinal);
        }
        else
        {
            return false;
        }
    }

    /**
     * INTERNAL or null map to Level.OFF.
     */
    public static final java.util.logging.Level getLevel(LogMode mode)
    {
        if (LogMode.SECURITY.equals(mode))
        {
            return Level.SEVERE;
        }
        if (LogMode.EXCEPTION.equals(mode))
        {
            return Level.WARNING;
        }
        if (LogMode.INFO.equals(mode))
        {
            return Level.INFO;
        }
        if (LogMode.DEBUG.equals(mode))
        {
            return Level.FINE;
        }
        return Level.OFF;
    }

    /**
     * Maps mode names case-insensitively to Level names, with NONE becoming OFF. Other text is
     * upper-cased as is, so "fine" gives "FINE", and a null mode throws NullPointerException at
     * toUpperCase.
     */
    public static final String convert(String mode)
    {
        if ("SECURITY".equalsIgnoreCase(mode))
        {
            return Level.SEVERE.getName();
        }
        if ("EXCEPTION".equalsIgnoreCase(mode))
        {
            return Level.WARNING.getName();
        }
        if ("INFO".equalsIgnoreCase(mode))
        {
            return Level.INFO.getName();
        }
        if ("DEBUG".equalsIgnoreCase(mode))
        {
            return Level.FINE.getName();
        }
        if ("NONE".equalsIgnoreCase(mode))
        {
            return Level.OFF.getName();
        }
        return mode.toUpperCase();
    }
}

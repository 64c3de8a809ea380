/*
 * Configures the root java.util.logging logger by setting its level and attaching one console or
 * file handler. The command-line init reads key=value arguments, picks a mode and an output
 * target, then hands a parsed Level to init(Level, String). That method resets the LogManager
 * first, so handlers from earlier calls are dropped. initServerSide adds a handler without a
 * reset, so each call stacks another handler on the root logger. Callers reach the single instance
 * through the synchronized getInstance.
 */
package com.zalmelin.log;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public final class DefaultLogConfiguration
{

    public static DefaultLogConfiguration instance = null;

    private DefaultLogConfiguration()
    {

    }

    public static synchronized DefaultLogConfiguration getInstance()
    {
        if (null == instance)
        {
            instance = new DefaultLogConfiguration();
        }
        return instance;
    }

    public void initServerSide(String mode, String logPath) throws IOException
    {

        final Logger logger = Logger.getLogger("");

        // Level.parse throws IllegalArgumentException if the converted mode is not a level name or
        // number.
        logger.setLevel(Level.parse(LogMode.convert(mode)));

        if (null == logPath)
        {
            logger.addHandler(new ConsoleHandler());
        }
        else
        {
            logger.addHandler(new SimpleFileHandler(logPath));
        }

    }

    /**
     * Each argument is split at its first '=', so "a=b=c" stores key "a" with value "b=c".
     * Arguments without '=' are skipped, and a repeated key keeps its last value.
     */
    private static void parseCommandLine(String[] args, Map params)
    {
        String s = null;
        int i = 0;
        for (; i < args.length; ++i)
        {
            s = args[i];
            int j = s.indexOf('=');
            if (-1 == j)
            {
                continue;
            }
            String key = s.substring(0, j);
            String val = s.substring(j + 1);
            params.put(key, val);
        }
    }

    public void init(String[] args, String logFileName) throws IOException
    {
        // parse
        Map params = new TreeMap();
        parseCommandLine(args, params);

        // When no LogMode argument is given, the name of LogMode.EXCEPTION is used as the default.
        String mode = params.containsKey("LogMode") ? (String) params.get("LogMode")
                : LogMode.EXCEPTION.getName();

        String logFile;
        // Any LogFile value except "true", such as LogFile=false, forces console output. An absent
        // or "true" LogFile uses logFileName, and a null logFileName still falls back to the
        // console.
        if (params.containsKey("LogFile") && !"true".equals(params.get("LogFile")))
        {
            logFile = null;
        }
        else
        {
            logFile = logFileName;
        }

        init(Level.parse(LogMode.convert(mode)), logFile);
    }

    public void init(Level level, String logFile) throws IOException
    {
        // reset
        LogManager.getLogManager().reset();

        // The reset above clears every handler and level, so only the handler added below remains
        // on the root logger.
        final Logger logger = Logger.getLogger("");

        logger.setLevel(level);

        // These package loggers are held at INFO, so their finer records are dropped even when the
        // root level is lower.
        Logger.getLogger("sun").setLevel(Level.INFO);
        Logger.getLogger("java").setLevel(Level.INFO);
        Logger.getLogger("javax").setLevel(Level.INFO);

        if (null == logFile)
        {
            final Handler handler = new ConsoleHandler();
            handler.setFormatter(new StdLogFormatter());
            // Handlers accept ALL, which leaves the filtering to the logger levels.
            handler.setLevel(Level.ALL);
            logger.addHandler(handler);
        }
        else
        {
            final Handler handler = new SimpleFileHandler(logFile);
            handler.setFormatter(new StdLogFormatter());
            handler.setLevel(Level.ALL);
            logger.addHandler(handler);
        }

    }

}

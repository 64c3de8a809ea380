/*
 * Checks the logging setup. DefaultLogConfiguration routes Category records to a file or to
 * System.err depending on mode. The tests also cover the verbose and standard formatters, LogMode
 * conversions and level mapping, and SpyManager forwarding records and connection events to a
 * remote spy. The test object is itself the spy: its RemoteLogger methods append to received, and
 * the refuse flag makes connect throw. Because init changes global java.util.logging state,
 * restoreLogging rereads the default configuration after every test.
 */
package com.zalmelin.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogTest implements RemoteLogger
{
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Holds the strings from the spy methods in call order, so one assertEquals checks both
     * content and order.
     */
    private final List received = new ArrayList();
    /**
     * When set, connect throws RemoteException, which is how the test makes the spy fail.
     */
    private boolean refuse;

    public void connect(String login, int pid, InetAddress host) throws RemoteException
    {
        if (refuse)
            throw new RemoteException("spy gone");
        received.add("connect " + login + " " + pid + " " + host.getHostAddress());
    }

    public void disconnect(int pid)
    {
        received.add("disconnect " + pid);
    }

    public void log(String msg)
    {
        received.add(msg);
    }

    @After
    public void restoreLogging() throws Exception
    {
        // readConfiguration resets handlers and levels, so handlers added by init do not leak into
        // later tests.
        LogManager.getLogManager().readConfiguration();
    }

    private static String read(File file) throws Exception
    {
        return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void initWritesCategoryRecordsToTheFileOrTheConsole() throws Exception
    {
        File file = new File(temp.getRoot(), "app.log");
        Category log = Category.getInstance("com.zalmelin.test.LogTest");
        // DEBUG mode lets the debug line through, and the given path receives the records.
        DefaultLogConfiguration.getInstance().init(new String[] {"-verbose", "LogMode=DEBUG"}, file.getPath());
        log.debug("debug line");
        log.info("info line");
        log.error(new IllegalStateException("broken"));
        log.security("intruder");
        String text = read(file);
        assertTrue(text, text.contains(" debug line"));
        assertTrue(text, text.contains(" info line"));
        // error(Throwable) writes an ERROR> line with the logger name joined to the exception by a
        // hyphen, followed by stack frames that start with a tab.
        assertTrue(text, text.contains(" ERROR> "));
        assertTrue(text, text.contains("com.zalmelin.test.LogTest-java.lang.IllegalStateException: broken"));
        assertTrue(text, text.contains("\tat com.zalmelin.log.LogTest."));
        assertTrue(text, text.contains(" SECURITY> "));
        assertTrue(text, text.contains(" intruder"));

        PrintStream err = System.err;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        // System.err is swapped for an autoflushing buffer so console output can be read; the
        // finally restores it even if init throws.
        System.setErr(new PrintStream(console, true));
        try {
            // LogFile=false sends records to the console instead, and INFO mode drops debug, so
            // the file gets no new line.
            DefaultLogConfiguration.getInstance().init(new String[] {"LogMode=INFO", "LogFile=false"}, file.getPath());
            log.debug("hidden");
            log.info("shown");
        } finally {
            System.setErr(err);
        }
        assertTrue(console.toString(), console.toString().contains(" shown"));
        assertFalse(console.toString(), console.toString().contains("hidden"));
        assertFalse(read(file).contains("shown"));
    }

    @Test
    public void initServerSideLogsToAFileOrTheConsole() throws Exception
    {
        File file = new File(temp.getRoot(), "server.log");
        // reset removes earlier handlers, so the count below sees only what initServerSide left on
        // the root logger.
        LogManager.getLogManager().reset();
        DefaultLogConfiguration.getInstance().initServerSide("DEBUG", file.getPath());
        // Mode DEBUG maps to Level.FINE on the root logger.
        assertEquals(Level.FINE, Logger.getLogger("").getLevel());
        Category.getInstance("com.zalmelin.test.Server").debug("server started");
        assertTrue(read(file).contains(" server started"));

        // A null file means console logging, and SECURITY maps to SEVERE; after both calls the
        // root logger holds two handlers.
        DefaultLogConfiguration.getInstance().initServerSide("SECURITY", null);
        assertEquals(Level.SEVERE, Logger.getLogger("").getLevel());
        assertEquals(2, Logger.getLogger("").getHandlers().length);
    }

    @Test
    public void verboseFormatterShowsLevelLoggerAndMessage()
    {
        LogRecord record = new LogRecord(Level.WARNING, "disk full");
        record.setLoggerName("com.zalmelin.disk");
        String line = new VerboseLogFormatter().format(record);
        // The verbose line is a prefix, then level, logger name and message, ending in the
        // platform line separator; (?s) lets the prefix span any characters.
        assertTrue(line, line.matches("(?s).+ WARNING> com\\.zalmelin\\.disk : disk full" + System.lineSeparator()));
        // The standard formatter keeps only the message and shows WARNING as ERROR.
        assertEquals(" ERROR> disk full" + System.lineSeparator(), new StdLogFormatter().format(record));
    }

    @Test
    public void spyReceivesRecordsAndEventsAndIsDroppedWhenFailing() throws Exception
    {
        SpyManager manager = SpyManager.getInstance();
        Logger logger = Logger.getLogger("com.zalmelin.test.Spied");
        // With StdLogFormatter, an INFO record reaches the spy as the bare message plus line
        // separator, as the first expected entry shows.
        SpyHandler handler = new SpyHandler();
        handler.setFormatter(new StdLogFormatter());
        logger.addHandler(handler);
        try {
            manager.setSpy(this);
            logger.info("watched");
            // connect and disconnect reach the spy after the record, in call order, with the host
            // given as its address text.
            manager.connect("bob", 12, InetAddress.getLoopbackAddress());
            manager.disconnect(12);
            assertEquals(List.of("watched" + System.lineSeparator(), "connect bob 12 127.0.0.1", "disconnect 12"), received);

            // Once the spy throws, the manager drops it: getSpy returns null and the next record
            // is not delivered, so received stays at 3.
            refuse = true;
            manager.connect("eve", 13, InetAddress.getLoopbackAddress());
            assertNull(manager.getSpy());
            logger.info("unseen");
            assertEquals(3, received.size());

            manager.setSpy(this);
            // Closing the handler also clears the spy.
            handler.close();
            assertNull(manager.getSpy());
        } finally {
            // The logger is global, so the handler is removed in finally to stop it forwarding in
            // later tests.
            logger.removeHandler(handler);
        }
    }

    @Test
    public void logModesConvertCompareAndDeserializeToTheirConstant() throws Exception
    {
        // getByName ignores case, and both null and "verbose" give INFO.
        assertSame(LogMode.DEBUG, LogMode.getByName("debug"));
        assertSame(LogMode.INFO, LogMode.getByName(null));
        assertSame(LogMode.INFO, LogMode.getByName("verbose"));
        // convert maps the custom names to java.util.logging level names, exception to WARNING and
        // NONE to OFF, and upper-cases a standard name.
        assertEquals("WARNING", LogMode.convert("exception"));
        assertEquals("OFF", LogMode.convert("NONE"));
        assertEquals("FINEST", LogMode.convert("finest"));
        assertEquals(Level.SEVERE, LogMode.getLevel(LogMode.SECURITY));
        assertEquals(Level.FINE, LogMode.getLevel(LogMode.DEBUG));
        assertEquals(Level.OFF, LogMode.getLevel(LogMode.INTERNAL));
        // EXCEPTION is displayed in INFO mode while DEBUG is not.
        assertTrue(LogMode.EXCEPTION.isDisplayed(LogMode.INFO));
        assertFalse(LogMode.DEBUG.isDisplayed(LogMode.INFO));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(LogMode.EXCEPTION);
        }
        Object back = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // Deserialization must resolve to the existing constant so identity checks on modes keep
        // working.
        assertSame(LogMode.EXCEPTION, back);
    }
}

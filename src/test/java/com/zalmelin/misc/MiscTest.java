/*
 * Covers several smaller helpers: a file Logger, NtService running an executable with a start or
 * stop option, RMIUtil waiting for a registry binding that comes late, and Chrono logging elapsed
 * time. Each test builds its own files in the temporary folder, or its own registry on a free
 * port.
 */
package com.zalmelin.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalmelin.LogCapture;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MiscTest
{
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * A minimal remote interface, so the exported object has a stub that can be bound and looked
     * up.
     */
    public interface Greeter extends Remote
    {
        String greet(String name) throws RemoteException;
    }

    private static final class GreeterImpl implements Greeter
    {
        public String greet(String name)
        {
            return "hello " + name;
        }
    }

    @Test
    public void loggerWritesInfoAndErrorLines() throws Exception
    {
        File file = temp.newFile("mail.log");
        // instantiate points the static logger at the file; info and error then write one line
        // each.
        Logger.instantiate(file.getPath());
        Logger.info("started");
        Logger.error("failed");
        List lines = Files.readAllLines(file.toPath());
        assertEquals(2, lines.size());
        // Each line is a level tag, a bracketed field, then the message; the tag is lower case for
        // info and upper case for ERROR.
        assertTrue(((String) lines.get(0)).matches("< info > \\[.+\\] started"));
        assertTrue(((String) lines.get(1)).matches("< ERROR > \\[.+\\] failed"));
    }

    @Test
    public void ntServiceRunsTheExeWithItsOption() throws Exception
    {
        File folder = temp.newFolder("service");
        File exe = new File(folder, "service.exe");
        // The script appends its first argument to options.txt in its own folder, so the file
        // records which option each call passed: -s to start, -e to stop.
        Files.write(exe.toPath(), List.of("#!/bin/sh", "echo \"$1\" >> options.txt"));
        exe.setExecutable(true);
        NtService service = new NtService();
        assertTrue(service.startService(exe.getPath()));
        assertTrue(service.stopService(exe.getPath()));
        assertEquals(List.of("-s", "-e"), Files.readAllLines(new File(folder, "options.txt").toPath()));
        File failing = new File(folder, "failing.exe");
        Files.write(failing.toPath(), List.of("#!/bin/sh", "exit 1"));
        failing.setExecutable(true);
        // A non-zero exit status makes startService return false.
        assertFalse(service.startService(failing.getPath()));

        try (LogCapture log = new LogCapture("com.zalmelin.misc.NtService")) {
            // A missing executable makes startService return false and is logged with its absolute
            // path.
            assertFalse(service.startService(new File(folder, "missing.exe").getPath()));
            assertTrue(log.text(), log.text().contains("File not found : " + new File(folder, "missing.exe").getAbsolutePath()));
        }
    }

    @Test
    public void rmiUtilFindsAServerBoundLate() throws Exception
    {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            // Closing the probe socket frees the port for the registry created next.
            port = socket.getLocalPort();
        }
        Registry registry = LocateRegistry.createRegistry(port);
        GreeterImpl impl = new GreeterImpl();
        Remote stub = UnicastRemoteObject.exportObject(impl, 0);
        try {
            // The binder waits 500 ms before binding, so getServer must keep trying until the name
            // appears rather than fail on the first lookup.
            Thread binder = new Thread(() -> {
                try {
                    Thread.sleep(500);
                    registry.bind("greeter", stub);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            binder.start();
            Greeter greeter = (Greeter) RMIUtil.getServer("127.0.0.1", "greeter", port);
            assertEquals("hello ann", greeter.greet("ann"));
            binder.join();
        } finally {
            // Both the object and the registry are unexported so the port and the RMI threads are
            // released.
            UnicastRemoteObject.unexportObject(impl, true);
            UnicastRemoteObject.unexportObject(registry, true);
        }
        try {
            // A host name with a space is rejected with a RuntimeException that names it.
            RMIUtil.getServer("bad host", "greeter", port);
            fail();
        } catch (RuntimeException expected) {
            assertEquals("Unknown url : bad host", expected.getMessage());
        }
    }

    @Test
    public void chronoLogsTheElapsedMilliseconds() throws Exception
    {
        try (LogCapture log = new LogCapture("com.zalmelin.misc.Chrono")) {
            Chrono chrono = new Chrono();
            // Sleeping 30 ms between construction and log makes the logged count at least 30, so
            // timing starts in the constructor.
            Thread.sleep(30);
            chrono.log();
            Matcher matcher = Pattern.compile(" (\\d+) ms").matcher(log.text());
            assertTrue(log.text(), matcher.find());
            assertTrue(Integer.parseInt(matcher.group(1)) >= 30);
        }
    }
}

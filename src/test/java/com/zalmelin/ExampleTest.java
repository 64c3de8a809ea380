/*
 * Starts a second JVM from the running java.home in source-file mode on example/Example.java, with
 * the test classpath, and checks its exit code, its exact standard output and one phrase in its
 * error stream.
 */
package com.zalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * Runs the README's example, example/Example.java, the way the README starts it.
 */
public class ExampleTest
{
    @Test
    public void exampleRunsAgainstTheBuild() throws Exception
    {
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "--add-exports", "java.base/sun.security.action=ALL-UNNAMED",
            "-cp", System.getProperty("java.class.path"), "example/Example.java").start();
        String output = new String(process.getInputStream().readAllBytes());
        // The error text doubles as the failure message, so a nonzero exit shows what the example
        // printed there.
        String errors = new String(process.getErrorStream().readAllBytes());
        assertEquals(errors, 0, process.waitFor());
        assertEquals("0. Alice\n1. Bob\n2. Carol\nids: key, idx 30,10,20\n", output);
        assertTrue(errors, errors.contains(" done with 3 ids"));
    }
}

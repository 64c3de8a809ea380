/*
 * Checks BeanShellScript running inline code and script files with a map of named parameters. It
 * also runs both from two threads at once, and checks that script errors are logged rather than
 * thrown. Parameters are objects the script changes, so results are read from the builders after
 * each call.
 */
package com.zalmelin.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalmelin.LogCapture;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BeanShellScriptTest
{
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void evalAndExecuteScriptChangeTheirParameters() throws Exception
    {
        StringBuilder out = new StringBuilder();
        // Each map entry becomes a script variable of that name; the script doubles 21 to 42.
        BeanShellScript.getInstance().eval("out.append(name + \" \" + (n * 2));", Map.of("out", out, "name", "x", "n", 21));
        assertEquals("x 42", out.toString());

        File script = temp.newFile("script.bsh");
        // The loop appends 0, 1 and 2, giving 012.
        Files.write(script.toPath(), List.of("for (int i = 0; i < 3; i++)", "    out.append(i);"));
        StringBuilder digits = new StringBuilder();
        BeanShellScript.getInstance().executeScript(script.getPath(), Map.of("out", digits));
        assertEquals("012", digits.toString());
    }

    @Test
    public void executeScriptAndEvalFromTwoThreadsKeepTheirOwnParameters() throws Exception
    {
        File script = temp.newFile("add.bsh");
        Files.write(script.toPath(), List.of("out.append(name);"));
        StringBuffer fromFile = new StringBuffer();
        StringBuffer fromEval = new StringBuffer();
        // One thread evaluates inline code while the main thread runs the file, 300 times each
        // with different values of name. Each buffer must hold only its own letter, so one call's
        // parameters must never reach the other.
        Thread evaluator = new Thread(() -> {
            for (int i = 0; i < 300; i++)
                BeanShellScript.getInstance().eval("out.append(name);", Map.of("out", fromEval, "name", "e"));
        });
        evaluator.start();
        for (int i = 0; i < 300; i++)
            BeanShellScript.getInstance().executeScript(script.getPath(), Map.of("out", fromFile, "name", "f"));
        evaluator.join();
        assertEquals("f".repeat(300), fromFile.toString());
        assertEquals("e".repeat(300), fromEval.toString());
    }

    @Test
    public void scriptErrorsAreLoggedNotThrown()
    {
        try (LogCapture log = new LogCapture("com.zalmelin.script.BeanShellScript")) {
            // A null parameter map is accepted, and a runtime exception in the script is logged
            // with its class and message while eval returns normally.
            BeanShellScript.getInstance().eval("throw new IllegalStateException(\"boom\");", null);
            assertTrue(log.text(), log.text().contains("Error in script: java.lang.IllegalStateException: boom"));
            // A parse error is logged under its own message.
            BeanShellScript.getInstance().eval("int x = ;", null);
            assertTrue(log.text(), log.text().contains("Script syntax error: "));
            // A missing script file is logged as well, not thrown.
            BeanShellScript.getInstance().executeScript(new File(temp.getRoot(), "none.bsh").getPath(), null);
            assertTrue(log.text(), log.text().contains("File not found: "));
        }
    }
}

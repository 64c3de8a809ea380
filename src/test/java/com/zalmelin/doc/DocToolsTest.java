/*
 * Each test writes input files into a temporary folder, runs one doc tool's main in a separate JVM
 * with the test classpath and that folder as working directory, then checks the rewritten files
 * and the console output. Inputs are placed at fixed paths under the working folder or, for two
 * tests, beside it under its parent.
 */
package com.zalmelin.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs each doc tool in its own JVM, with a temporary folder as working folder.
 */
public class DocToolsTest
{
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** Starts TestSerializable, which has no main of its own. */
    public static final class CallTestSerializable
    {
        /**
         * args[0] "run" selects run; any other value selects run1.
         */
        public static void main(String[] args) throws Exception
        {
            if ("run".equals(args[0]))
                new TestSerializable().run();
            else
                new TestSerializable().run1();
        }
    }

    private static String run(File folder, String... args) throws Exception
    {
        List command = new ArrayList(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "--add-exports", "java.base/sun.security.action=ALL-UNNAMED",
            "-cp", System.getProperty("java.class.path")));
        command.addAll(List.of(args));
        // Merging the error stream into standard output lets a single read drain both, and the
        // exit-code assertion shows that text on failure.
        Process process = new ProcessBuilder(command).directory(folder).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    private static File write(File file, String... lines) throws IOException
    {
        // Creates the parent folders first, as the paths here nest several levels deep.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), List.of(lines));
        return file;
    }

    private static List read(File file) throws IOException
    {
        return Files.readAllLines(file.toPath());
    }

    @Test
    public void fileListPrintsTheListedFilesOnce() throws Exception
    {
        File work = temp.getRoot();
        // The list names b.txt twice, with a blank line and a padded a.txt; the output must end
        // with each name once, a.txt first.
        write(new File(work, "D:/Public/liste.txt"), "b.txt", "", "  a.txt ", "b.txt");
        String output = run(work, "com.zalmelin.doc.FileList");
        assertTrue(output, output.endsWith("a.txt\nb.txt\n"));
        assertTrue(output, output.contains("File to update <a.txt>"));
    }

    @Test
    public void readCodesPrintsFragmentsAndRefusesAKeyOpenedTwice() throws Exception
    {
        File work = temp.getRoot();
        File codes = write(new File(work, "D:/Public/code.txt"),
            "$BEGIN$ outer", "first", "$BEGIN$ inner", "second", "$END$ inner", "$END$ outer");
        String output = run(work, "com.zalmelin.doc.ReadCodes");
        // The inner fragment is printed first, then the outer one, whose text includes the inner
        // lines but none of the marker lines.
        assertTrue(output, output.contains("inner\nsecond\n\nouter\nfirst\nsecond\n\n"));

        // Rewriting the file to open one key twice must make the tool print a ParseException
        // naming that key.
        write(codes, "$BEGIN$ twice", "$BEGIN$ twice");
        output = run(work, "com.zalmelin.doc.ReadCodes");
        assertTrue(output, output.contains("java.text.ParseException: twice"));
    }

    @Test
    public void replacerIncludesFragments() throws Exception
    {
        File work = temp.getRoot();
        File doc = write(new File(work, "doc.java"),
            " $INCLUDE open", " * $PRETTYINCLUDE open", "  /* $INCLUDE hello$ */", " * $PRETTYINCLUDE hello$ end",
            "x $INCLUDE nobody$ y");
        File list = write(new File(work, "list.txt"), doc.getPath());
        File code = write(new File(work, "code.txt"), "$BEGIN$ hello", "line one", "line two", "$END$ hello");
        run(work, "com.zalmelin.doc.Replacer", list.getPath(), code.getPath());
        // Markers whose key has no closing $ stay as they are; "$INCLUDE" keeps the text before
        // the marker on the first line and the text after it on the last, "$PRETTYINCLUDE"
        // prefixes every line with " * ", and an unknown key becomes the error marker with its
        // name.
        assertEquals(List.of(" $INCLUDE open", " * $PRETTYINCLUDE open", "  /* line one", "line two */", " * line one", " * line two end",
            "x !!!ERROR!!! (nobody) y"), read(doc));
    }

    @Test
    public void replaceForMovesTheDeclarationAboveTheLoop() throws Exception
    {
        File work = temp.getRoot();
        File source = write(new File(work, "A.java"),
            "    for (int i = 0; i < n; i++) {", "  for (char c= 'a'; c < 'z'; c++)", "    i++;", "  for (int x : xs)");
        write(new File(work, "c:/test/liste.txt"), "A.java");
        String output = run(work, "com.zalmelin.doc.ReplaceFor");
        // Each counted for loop gets a declaration of its variable set to 0, with the loop's
        // indent, above it, and loses the type in its header; the enhanced for and other lines
        // stay.
        assertEquals(List.of("    int i=0;", "    for (i = 0; i < n; i++) {", "  char c=0;",
            "  for (c= 'a'; c < 'z'; c++)", "    i++;", "  for (int x : xs)"), read(source));
        assertTrue(output, output.contains("FILE: A.java"));
    }

    @Test
    public void includeDtdsReplacesTheIncludeLines() throws Exception
    {
        File work = temp.getRoot();
        File doc = write(new File(work, "doc.txt"), "/**", " $INCLUDEDTD mail$", " $INCLUDEDTD gone$", " */");
        write(new File(work, "dtds/mail.dtd"), "<!ELEMENT mail (to)>", "<!ELEMENT to (#PCDATA)>");
        String output = run(work, "com.zalmelin.doc.IncludeDtds", doc.getPath(), new File(work, "dtds").getPath());
        // The found DTD's lines replace its marker with a " * " prefix; the line for the absent
        // DTD is dropped and reported as an error.
        assertEquals(List.of("/**", " * <!ELEMENT mail (to)>", " * <!ELEMENT to (#PCDATA)>", " */"), read(doc));
        assertTrue(output, output.contains("ERROR : gone.dtd"));
    }

    @Test
    public void includeHtmlReplacesTheIncludeLine() throws Exception
    {
        File work = temp.getRoot();
        File html = write(new File(work, "page.html"), "<p>Hi</p>");
        File doc = write(new File(work, "doc.txt"), "/**", " $INCLUDEHTML page.html$", " $INCLUDEHTML other.html$", " */");
        String output = run(work, "com.zalmelin.doc.IncludeHtml", html.getPath(), doc.getPath());
        // Only the marker naming the given file is replaced; the other marker stays and is
        // reported as an error.
        assertEquals(List.of("/**", " * <p>Hi</p>", " $INCLUDEHTML other.html$", " */"), read(doc));
        assertTrue(output, output.contains("ERROR : other.html"));
        assertTrue(output, output.contains("done"));
    }

    @Test
    public void supprApiParamRequestDropsTheParameterBlocks() throws Exception
    {
        File work = temp.newFolder("project");
        write(new File(temp.getRoot(), "Ade/src/com/zalmelin/beans/AdeApi.java"),
            "/**", " * Sends.", " * <br><br>", " * <b>API parameters required: </b> to", " * <br><br>", " */");
        new File(work, "C:").mkdir();
        String output = run(work, "com.zalmelin.doc.SupprApiParamRequest");
        assertEquals("2", output.trim());
        // The API parameters line and the <br><br> after it are dropped.
        assertEquals(List.of("/**", " * Sends.", " * <br><br>", " */"), read(new File(work, "C:/AdeApi.java")));
    }

    @Test
    public void testSerializableInsertsTheUidAndListsSerializableClasses() throws Exception
    {
        File work = temp.newFolder("project");
        File src = new File(temp.getRoot(), "3_Implementation/ADE_Java/src");
        // IntArray.java is listed in serial.txt, while Chrono.java is not.
        File bean = write(new File(src, "com/zalmelin/arrays/IntArray.java"), "package com.zalmelin.arrays;", "", "public class IntArray {", "}");
        write(new File(src, "com/zalmelin/misc/Chrono.java"), "class Chrono {}");
        write(new File(work, "C:/serial.txt"), "com.zalmelin.arrays.IntArray");

        run(work, CallTestSerializable.class.getName(), "run");
        // run inserts the serialVersionUID field, tab-indented, just before the closing brace.
        assertEquals(List.of("package com.zalmelin.arrays;", "", "public class IntArray {",
            "\tprivate final static long serialVersionUID = 520 ;", "}"), read(bean));

        String output = run(work, CallTestSerializable.class.getName(), "run1");
        // run1 then prints only the listed class, followed by " ^".
        assertEquals("com.zalmelin.arrays.IntArray ^", output.trim());
    }
}

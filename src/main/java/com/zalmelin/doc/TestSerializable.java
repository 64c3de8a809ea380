/*
 * Maintains serialVersionUID fields in a source tree located under the working directory's parent.
 * run1 walks the tree, turns each .java path into a class name, loads the class, and prints the
 * names of those that declare Serializable directly. run reads class names one per line from a
 * file and, for each one, inserts a serialVersionUID field into that class's source file,
 * rewriting the file in place.
 */
package com.zalmelin.doc;

import com.zalmelin.arrays.StringArray;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sun.security.action.GetPropertyAction;

public class TestSerializable {

    /**
     * The parent of the working directory, with its trailing separator kept.
     */
    private static final String ADE_600 = System.getProperty("user.dir").substring(0, System.getProperty("user.dir").lastIndexOf(File.separator) + 1);
    private static final String SRC = ADE_600 + "3_Implementation" + File.separator + "ADE_Java" + File.separator + "src";
    private final String lineSeparator;

    public TestSerializable() {
        String tmp;

        try {
            tmp = (String) AccessController.doPrivileged(new GetPropertyAction("line.separator"));
        } catch (Throwable throwable) {
            tmp = "\n";
        }

        lineSeparator = tmp;
    }

    /**
     * Recursively adds every file below the given directory whose path ends in ".java", descending
     * into subdirectories in listFiles order.
     */
    private void addToList(final File file, final List list) {
        File[] files = file.listFiles();

        for (int i = 0; i < files.length; ++i) {
            File fi = files[i];

            if (fi.isDirectory()) {
                addToList(fi, list);
            } else if (fi.getAbsolutePath().endsWith(".java")) {
                list.add(fi);
            }
        }
    }

    /**
     * Adds a serialVersionUID declaration after the first opening brace of a class source file.
     */
    private void insert(final String className, final String serial) throws IOException {
        // Maps a class name to its source path; on a system using "/", "com.x.Foo" becomes SRC
        // followed by "/com/x/Foo.java".
        String fileName = SRC + File.separator + className.replace('.', File.separatorChar) + ".java";
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(fileName));
            String mark = "\tprivate final static long serialVersionUID = " + serial + " ;";
            StringBuffer buffer = new StringBuffer();
            String temp;
            boolean done = false;

            while (null != (temp = in.readLine())) {
                buffer.append(temp);
                buffer.append(lineSeparator);

                // Only the first line containing "{" gets the field, which is placed on the line
                // right after it; when that brace opens the class, the field sits at the top of
                // the class body.
                if (!done) {
                    if (temp.startsWith("{")) {
                        done = true;
                        buffer.append(mark);
                        buffer.append(lineSeparator);
                    } else if (-1 != temp.indexOf('{')) {
                        done = true;
                        buffer.append(mark);
                        buffer.append(lineSeparator);
                    }
                }
            }

            // The whole file has already been read into the buffer before this writer truncates
            // it.
            PrintWriter out = new PrintWriter(new FileWriter(fileName));
            out.print(buffer.toString());
            out.close();
        } finally {
            if (null != in) {
                in.close();
            }
        }
    }

    public void run() throws Exception {
        BufferedReader in = new BufferedReader(new FileReader("C:" + File.separator + "serial.txt"));
        String tmp;

        while (null != (tmp = in.readLine())) {
            // Every listed class receives the same serial value.
            insert(tmp, "520");
        }

        in.close();
    }

    public void run1() {
        final File file = new File(SRC);
        final List list = new ArrayList();
        addToList(file, list);

        StringArray array = new StringArray();
        final Iterator i = list.iterator();
        while (i.hasNext()) {
            File current = (File) i.next();
            String className = current.getAbsolutePath();
            // Drops SRC plus one separator from the front and the five characters of ".java" from
            // the end, so SRC/com/x/Foo.java becomes com/x/Foo and then com.x.Foo.
            className = className.substring(SRC.length()+1, className.length()-5);
            className = className.replace(File.separatorChar, '.');
            try {
                Class type = Class.forName(className);
                // getInterfaces lists only the interfaces the class itself declares, so a class
                // that is Serializable only through a superclass or a superinterface is not
                // reported.
                Class[] interfaces = type.getInterfaces();
                if (null != interfaces) {
                    for (int j = 0; j < interfaces.length; ++j) {
                        if (interfaces[j] == Serializable.class) {
                            array.add(className);
                            break;
                        }
                    }
                }
            } catch (Throwable throwable) {
                // A class that cannot be loaded is reported and skipped.
                System.err.println("Cannot load " + className + ": " + throwable);
            }
        }
        for (int j = 0; j < array.size(); ++j) {
            // Each qualifying name is printed followed by " ^".
            System.out.println(array.get(j) + " ^");
        }
    }

}

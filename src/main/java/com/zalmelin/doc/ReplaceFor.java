/*
 * Rewrites Java loop headers of the form "for (TYPE name = ..." for the types long, int, char and
 * short, moving the variable declaration onto its own line before the loop. Each listed file is
 * read completely into a buffer, and every changed line is echoed to standard output with its file
 * name. The file is then overwritten with the buffer, with lines rejoined by the platform line
 * separator.
 */
package com.zalmelin.doc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.AccessController;
import java.util.Iterator;
import java.util.List;

import sun.security.action.GetPropertyAction;

public final class ReplaceFor {

    private final List files;
    /**
     * Taken from the line.separator system property through a privileged action; any failure falls
     * back to "\n".
     */
    private final String                lineSeparator;

    public ReplaceFor(final List files) {
        String tmp;
        this.files  = files;

        try {
            tmp = (String) AccessController.doPrivileged(new GetPropertyAction("line.separator"));
        } catch (Throwable throwable) {
            tmp = "\n";
        }

        lineSeparator = tmp;
    }

    /**
     * Returns the two replacement lines, or null when the line has no "for (TYPE " or no "=" after
     * the variable name.
     */
    private String findAndReplace(final String line, final String type) {
        final StringBuffer  buffer = new StringBuffer();
        String              variable;
        int                 pos;
        int                 length;

        pos = line.indexOf("for (" + type + " ");

        if (-1 == pos) {
            return null;
        } else {
            // "for (" plus the type plus one space is 6 + type.length() characters, so this offset
            // points at the variable name. Tracing "    for (int i = 0; i < n; ++i) {": pos is 4,
            // the name starts at 13, the "=" is at 15, and the name is "i".
            length = line.indexOf("=", pos + 6 + type.length());
        }

        if (-1 == length) {
            return null;
        }

        variable = line.substring(pos + 6 + type.length(), length).trim();

        buffer.append(line.substring(0, pos));
        // The declaration always initialises to 0 and keeps the original indentation, while the
        // loop line keeps its own initialiser: "    int i=0;" is followed by "    for (i = 0; i <
        // n; ++i) {".
        buffer.append(type + " " + variable + "=0;");
        buffer.append(lineSeparator);
        buffer.append(line.substring(0, pos));
        buffer.append("for (");
        buffer.append(line.substring(pos + 6 + type.length()));
        buffer.append(lineSeparator);

        return buffer.toString();
    }

    public void parse() throws IOException {
        final Iterator      iterator = files.iterator();
        BufferedReader      reader;
        BufferedWriter      writer;
        String              string;
        String              file;
        String              tmp;

        while (iterator.hasNext()) {
            file          = (String)iterator.next();
            tmp           = null;

            final StringBuffer buffer = new StringBuffer();

            reader = new BufferedReader(new FileReader(file));

            try {
                while (null != (string = reader.readLine())) {
                    // The types are tried in this order and the first match wins; at most one loop
                    // per line is rewritten.
                    if (null != (tmp = findAndReplace(string, "long"))) {
                        System.out.print("FILE: ");
                        System.out.println(file);

                        System.out.println(string);
                        System.out.println(tmp);
                        buffer.append(tmp);
                    } else if (null != (tmp = findAndReplace(string, "int"))) {
                        System.out.print("FILE: ");
                        System.out.println(file);

                        System.out.println(string);
                        System.out.println(tmp);
                        buffer.append(tmp);
                    } else if (null != (tmp = findAndReplace(string, "char"))) {
                        System.out.print("FILE: ");
                        System.out.println(file);

                        System.out.println(string);
                        System.out.println(tmp);
                        buffer.append(tmp);
                    } else if (null != (tmp = findAndReplace(string, "short"))) {
                        System.out.print("FILE: ");
                        System.out.println(file);

                        System.out.println(string);
                        System.out.println(tmp);
                        buffer.append(tmp);
                    } else {
                        buffer.append(string);
                        buffer.append(lineSeparator);
                    }
                }
            } finally {
                reader.close();
            }

            // Writing starts only after the reader is closed, so the file is not truncated while
            // it is still being read.
            writer = new BufferedWriter(new FileWriter(file));

            try {
                writer.write(buffer.toString());
            } finally {
                writer.close();
            }
        }
    }

    public static void main(final String[] args) {
        try {
            // Takes the names of the files to process from the list read from a fixed path.
            final FileList  fileList = new FileList("c:/test/liste.txt");
            final ReplaceFor  file = new ReplaceFor(fileList.getFiles());

            file.parse();
        } catch (Exception excep) {
            excep.printStackTrace();
        }
    }
}

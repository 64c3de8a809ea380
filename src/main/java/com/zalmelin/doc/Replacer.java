/*
 * Expands include markers in a list of source files with code fragments looked up by name in a
 * map, as produced by ReadCodes. "$INCLUDE name$" is replaced inline by the fragment.
 * "$PRETTYINCLUDE name$" instead repeats the text before the marker in front of every fragment
 * line, which keeps a comment prefix such as " * " on each line. Every file is read fully into a
 * buffer and then overwritten. Only the first marker on a line is expanded, and an unknown name
 * produces an error placeholder line instead of a failure.
 */
package com.zalmelin.doc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sun.security.action.GetPropertyAction;

public final class Replacer {

    private static final String INCLUDE         = "$INCLUDE ";
    private static final String PRETTY_INCLUDE  = "$PRETTYINCLUDE ";
    private static final String SEPARATOR       = "$";

    private final List  files;
    private final Map   codes;
    private final String                lineSeparator;

    /**
     * The map must hold each name's fragment as a List of lines, and the files list must hold file
     * names as Strings.
     */
    public Replacer(final Map codes, final List files) {
        String tmp;

        this.codes    = codes;
        this.files    = files;

        try {
            tmp = (String) AccessController.doPrivileged(new GetPropertyAction("line.separator"));
        } catch (Throwable throwable) {
            tmp = "\n";
        }

        lineSeparator = tmp;
    }

    /**
     * Joins the entries with "\n", not the platform separator, and wraps each entry in the
     * optional prefix and suffix; an empty list yields an empty string.
     */
    private String getCode(final List list, final String prefix, final String suffix) {
        final Iterator      iterator = list.iterator();
        final StringBuffer  buffer   = new StringBuffer();

        while (iterator.hasNext()) {
            if (0 != buffer.length()) {
                buffer.append("\n");
            }

            if (null != prefix) {
                buffer.append(prefix);
            }

            buffer.append(iterator.next());

            if (null != suffix) {
                buffer.append(suffix);
            }
        }

        return buffer.toString();
    }

    /**
     * The first argument names the file listing the files to process, and the second names the
     * fragment file parsed by ReadCodes.
     */
    public static void main(final String[] args) {
        try {
            final String        fileFile = args[0];
            final String        includeFile = args[1];
            final FileList      files       = new FileList(fileFile);
            final Map           codes       = (new ReadCodes(includeFile)).getCodes();
            final List          list        = files.getFiles();
            final Replacer      doc   = new Replacer(codes, list);

            doc.parse();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void parse() throws IOException {
        final Iterator      iterator = files.iterator();
        BufferedReader      reader;
        BufferedWriter      writer;
        String              string;
        String              file;
        String              tmp;
        List                code;
        int                 pos;
        int                 length;
        String              name;

        while (iterator.hasNext()) {
            file      = (String)iterator.next();
            tmp       = null;
            pos       = 0;
            length    = 0;

            final StringBuffer buffer = new StringBuffer();

            reader = new BufferedReader(new FileReader(file));

            try {
                while (null != (string = reader.readLine())) {
                    // "$PRETTYINCLUDE " does not contain "$INCLUDE " because its "$" comes first,
                    // so the two checks cannot both match the same marker.
                    pos = string.indexOf(INCLUDE);

                    if (-1 != pos) {
                        length = string.indexOf(SEPARATOR, pos + INCLUDE.length());

                        // Without a closing "$" the line is reported on standard error and copied
                        // unchanged.
                        if (length < 0) {
                            System.err.println("Parse error: " + string);
                            buffer.append(string).append(lineSeparator);
                            continue;
                        }

                        name = string.substring(pos + INCLUDE.length(), length);
                        code = (List)codes.get(name);

                        if (null == code) {
                            code = new ArrayList();
                            code.add("!!!ERROR!!! (" + name + ")");
                        }

                        tmp = getCode(code, null, null);
                        buffer.append(string.substring(0, pos));
                        buffer.append(tmp);
                        // Skips the closing "$". For "x $INCLUDE loop$ y" with fragment lines "a"
                        // and "b", the output is "x a", a newline, then "b y".
                        buffer.append(string.substring(1 + length));
                        buffer.append(lineSeparator);
                    } else {
                        pos = string.indexOf(PRETTY_INCLUDE);

                        if (-1 != pos) {
                            length = string.indexOf(SEPARATOR, pos + PRETTY_INCLUDE.length());

                            if (length < 0) {
                                System.err.println("Parse error: " + string);
                                buffer.append(string).append(lineSeparator);
                                continue;
                            }

                            name = string.substring(pos + PRETTY_INCLUDE.length(), length);
                            code = (List)codes.get(name);

                            if (null == code) {
                                code = new ArrayList();
                                code.add("!!!ERROR!!! (" + name + ")");
                            }

                            // With " * $PRETTYINCLUDE loop$" the prefix is " * ", so the same
                            // fragment becomes " * a" and " * b"; the text before the marker is
                            // not appended a second time.
                            tmp = getCode(code, string.substring(0, pos), null);
                            buffer.append(tmp);
                            buffer.append(string.substring(1 + length));
                            buffer.append(lineSeparator);
                        } else {
                            buffer.append(string);
                            buffer.append(lineSeparator);
                        }
                    }
                }
            } finally {
                reader.close();
            }

            // The reader has been closed and the whole file buffered before this writer truncates
            // it.
            writer = new BufferedWriter(new FileWriter(file));

            try {
                writer.write(buffer.toString());
            } finally {
                writer.close();
            }
        }
    }
}

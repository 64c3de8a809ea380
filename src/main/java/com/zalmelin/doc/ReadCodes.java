/*
 * Collects named code fragments from a text file, where a line holding "$BEGIN$ name" opens a
 * fragment and "$END$ name" closes it. Every line read while fragments are open is appended to
 * each open fragment, so fragments may nest or overlap, and the marker lines themselves are never
 * stored. The constructor does all the parsing, and getCodes exposes a read-only view keyed by
 * name in sorted order. Opening a name that is already open, or closing a name that is not open,
 * raises ParseException; fragments still open at end of file are kept without error.
 */
package com.zalmelin.doc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public final class ReadCodes {

    /**
     * Both markers include a trailing space, so a marker with nothing after it on the line is not
     * recognised.
     */
    public static final String BEGIN = "$BEGIN$ ";
    public static final String END   = "$END$ ";

    private final Map codes = new TreeMap();
    private final String filename;

    public ReadCodes(final String filename) throws IOException, ParseException {
        this.filename = filename;

        initialize();
    }

    public Map getCodes() {
        return Collections.unmodifiableMap(codes);
    }

    public String getFilename() {
        return filename;
    }

    private void initialize() throws IOException, ParseException {
        String  line = null;

        BufferedReader  reader = new BufferedReader(new FileReader(getFilename()));
        // Names of the fragments currently open; the set is sorted, so a line shared by several
        // fragments is appended to them in name order.
        final Set       set    = new TreeSet();

        int     pos;
        int     size;
        String  key;
        List    list;

        try {
            while (null != (line = reader.readLine())) {
                pos = line.indexOf(BEGIN);

                if (-1 != pos) {
                    size = BEGIN.length();
                    // The name is everything after the marker, trimmed; "// $BEGIN$ loop" gives
                    // "loop". A line holding both markers is treated as a BEGIN.
                    key  = line.substring(pos + size).trim();

                    if (!set.add(key)) {
                        throw new ParseException(key, 0);
                    }
                } else {
                    pos = line.indexOf(END);

                    if (-1 != pos) {
                        size = END.length();
                        key  = line.substring(pos + size).trim();

                        if (!set.remove(key)) {
                            throw new ParseException(key, 0);
                        }
                    } else if (!set.isEmpty()) {
                        final Iterator iterator = set.iterator();

                        while (iterator.hasNext()) {
                            key = (String)iterator.next();

                            // A fragment that is closed and later reopened under the same name
                            // keeps growing the same list rather than starting a new one.
                            if (codes.containsKey(key)) {
                                ((List)codes.get(key)).add(line);
                            } else {
                                list = new ArrayList();
                                list.add(line);
                                codes.put(key, list);
                                System.out.println("Code fragment <" + key + ">");
                            }
                        }
                    }
                }
            }
        } finally {
            reader.close();
        }
    }

    public static void main(final String[] args) {
        try {
            // Reads a fixed path on the D: drive and prints each fragment name, followed by its
            // lines and a blank line.
            final ReadCodes      file = new ReadCodes("D:" + File.separator + "Public" + File.separator + "code.txt");
            final Map            map  = file.getCodes();
            final Set            set  = map.entrySet();
            final Iterator       iterator = set.iterator();
            Map.Entry            entry;
            String               key;
            List                 list;
            Iterator             inner;

            while (iterator.hasNext()) {
                entry = (Map.Entry)iterator.next();

                key   = (String)entry.getKey();
                list  = (List)entry.getValue();
                System.out.println(key);

                inner = list.iterator();

                while (inner.hasNext()) {
                    System.out.println(inner.next());
                }

                System.out.println();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}

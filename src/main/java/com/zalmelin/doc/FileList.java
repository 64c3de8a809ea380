/*
 * Reads a text file listing file names, trims each line, skips blank ones and keeps the distinct
 * names in sorted order. The constructor does all the reading, so getFiles is complete as soon as
 * construction returns. main loads a fixed list file and prints each name.
 */
package com.zalmelin.doc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class FileList {

    /**
     * Filled once by initialize and exposed only through a read-only view.
     */
    private final List files = new ArrayList();
    private final String filename;

    public FileList(final String filename) throws IOException {
        this.filename   = filename;

        initialize();
    }

    public String getFilename() {
        return filename;
    }

    public List getFiles() {
        return Collections.unmodifiableList(files);
    }

    private void initialize() throws IOException {
        String      line = null;
        // A TreeSet drops duplicates and sorts by String order, so the lines "b", " a", "b" become
        // [a, b].
        Set         set  = new TreeSet();
        BufferedReader reader = new BufferedReader(new FileReader(getFilename()));

        try {
            while (null != (line = reader.readLine())) {
                line = line.trim();

                if (0 != line.length()) {
                    set.add(line);
                    // Printed for every non-blank line, including duplicates the set ignores.
                    System.out.println("File to update <" + line + ">");
                }
            }
        } finally {
            // The finally block closes the reader even when readLine throws.
            reader.close();
        }

        files.addAll(set);
    }

    public static void main(final String[] args) {
        try {
            final FileList  fileList = new FileList("D:" + File.separator + "Public" + File.separator + "liste.txt");
            final Iterator  iterator = fileList.getFiles().iterator();

            while (iterator.hasNext()) {
                System.out.println(iterator.next());
            }
        } catch (Exception excep) {
            excep.printStackTrace();
        }
    }
}

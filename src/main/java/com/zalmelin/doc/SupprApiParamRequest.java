/*
 * Copies one API source file from a sibling project directory to a fixed output path. It drops
 * each line that starts a " * <b>API parameters required: " entry, together with the next " *
 * <br><br>" line after it, and then prints how many lines were dropped. Lines between those two
 * are still copied, and a " * <br><br>" with no opening line before it is kept.
 */
package com.zalmelin.doc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

/**
* Remove API parameters required comments
*/
public final class SupprApiParamRequest {

    public static void main(final String args[]) {
        try {

            File fileIn = null;
            File fileOut = null;
            final String SEPARATOR = File.separator;

            {
                // Takes the parent of the working directory, with its trailing separator kept, as
                // the project root.
                int indexLastSep = System.getProperty("user.dir").lastIndexOf(SEPARATOR);
                String project = System.getProperty("user.dir").substring(0, indexLastSep + 1);
                fileIn = new File(project + "Ade" + SEPARATOR + "src" + SEPARATOR + "com" + SEPARATOR + "zalmelin"
                        + SEPARATOR + "beans" + SEPARATOR + "AdeApi.java");
                fileOut = new File("C:" + File.separator + "AdeApi.java");
            }

            BufferedReader reader = new BufferedReader(new FileReader(fileIn));
            BufferedWriter writer = new BufferedWriter(new FileWriter(fileOut));

            String line;
            int cpt = 0;
            boolean remove = false;
            while (null != (line = reader.readLine())) {
                boolean printLine = true;
                if (line.startsWith(" * <b>API parameters required: ")) {
                    printLine = false;
                    remove = true;
                }
                // The remove flag pairs each closing line with the opening line before it, so
                // unrelated " * <br><br>" lines are left in place.
                if (remove && line.equals(" * <br><br>")) {
                    printLine = false;
                    remove = false;
                }
                if (printLine) {
                    writer.write(line);
                    writer.write('\n');
                } else {
                    ++cpt;
                }
            }
            writer.flush();
            writer.close();
            reader.close();
            System.out.println(cpt);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}

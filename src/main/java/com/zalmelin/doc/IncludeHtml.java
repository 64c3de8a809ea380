/*
 * Splices the contents of one HTML file into a documentation source file wherever a "
 * $INCLUDEHTML" marker names that HTML file, then rewrites the documentation file in place. The
 * whole document is read into a buffer before anything is written back, so the reader is closed
 * before the writer truncates the file. Each inserted HTML line gets a " * " prefix so it sits
 * inside a comment block.
 */
package com.zalmelin.doc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class IncludeHtml
{
    private File htmlFile;
    private File docFile;

    public IncludeHtml(final File htmlFile, final File docFile)
    {
        this.htmlFile = htmlFile;
        this.docFile  = docFile;
    }

    /**
     * Expects the HTML file path as the first argument and the documentation file path as the
     * second; fewer arguments throw ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args)
    {
          (new IncludeHtml( new File(args[0]) , new File(args[1]) )).start();
    }

    private void start()
    {
        try
        {
            BufferedReader docReader = new BufferedReader( new FileReader(docFile) );
            String        line      = null;
            StringBuffer  buffer    = new StringBuffer();

            while ((line = docReader.readLine() ) != null)
            {
                int index;
                if ( (index = line.indexOf(" $INCLUDEHTML")) != -1)
                {
                    // The marker is 13 characters long, so index + 14 skips it and one more
                    // character; "x $INCLUDEHTML foo.html$" yields "foo.html$", and the next step
                    // cuts at the "$" to get "foo.html". Without a "$" that cut throws, the catch
                    // below prints it, and the document is not rewritten.
                    String nameInclude       = line.substring(index + 14);
                    nameInclude              = nameInclude.substring(0, nameInclude.indexOf("$") );
                    boolean foundFile        = false;

                    // Only the bare file name is compared, not its directory.
                    if ( nameInclude.equals( htmlFile.getName() ) )
                    {
                        foundFile           = true;
                        BufferedReader htmlReader  = new BufferedReader( new FileReader(htmlFile) );
                        String         htmlLine;

                        while ((htmlLine = htmlReader.readLine()) != null)
                        {
                            buffer.append(" * ");
                            buffer.append(htmlLine);
                            buffer.append('\n');
                        }
                        htmlReader.close();
                    }

                    // An unmatched name is reported and the marker line is kept unchanged.
                    if (!foundFile)
                    {
                        System.out.println("ERROR : " + nameInclude);
                        buffer.append(line);
                        buffer.append('\n');
                    }
                }
                else
                {
                    buffer.append(line);
                    buffer.append('\n');
                }
            }

            docReader.close();
            BufferedWriter writer = new BufferedWriter( new FileWriter(docFile) );
            writer.write(buffer.toString());
            writer.flush();
            writer.close();
            System.out.println("done");
        } catch(Throwable t)
        {
            t.printStackTrace();
        }
    }
}

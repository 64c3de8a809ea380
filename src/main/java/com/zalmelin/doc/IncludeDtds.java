/*
 * Rewrites a document in place, replacing each marker line with the text of a matching .dtd file
 * from a directory, each DTD line prefixed with " * ". Other lines are copied unchanged. The whole
 * result is built in a buffer and written only after the source has been read and closed.
 */
package com.zalmelin.doc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public final class IncludeDtds
{
    private File    docPath;
    private File    dtdsPath;

    public IncludeDtds(final File docPath, final File dtdsPath)
    {
        this.dtdsPath = dtdsPath;
        this.docPath = docPath;
    }

    /**
     * args[0] is the document and args[1] is the DTD directory.
     */
    public static void main(String[] args)
    {
          (new IncludeDtds(new File(args[0]), new File(args[1]))).start();
    }

    private void start()
    {
        try
        {
            // listFiles returns null if the path is not a readable directory, and the first marker
            // line would then throw.
            File[] listDtds = dtdsPath.listFiles();

            BufferedReader docReader = new BufferedReader( new FileReader(docPath) );
            String        line      = null;
            StringBuffer  buffer    = new StringBuffer();

            while ((line = docReader.readLine()) != null)
            {
                int index;

                // " $INCLUDEDTD" is 12 characters, so index + 13 also skips one following
                // character. For " $INCLUDEDTD foo$", the name is "foo" and the file sought is
                // "foo.dtd". Without a closing "$", substring throws and the document is not
                // rewritten.
                if ( ( index = line.indexOf(" $INCLUDEDTD") ) != -1 )
                {
                    String nameInclude      = line.substring(index + 13);
                    nameInclude             = nameInclude.substring(0, nameInclude.indexOf("$") );
                    String nameIncludeDtd   = nameInclude + ".dtd";
                    boolean foundFile       = false;

                    // Names must match exactly. The marker line itself is never copied.
                    for (int i = 0; i<listDtds.length; i++)
                    {
                        if ( nameIncludeDtd.equals(listDtds[i].getName()))
                        {
                            foundFile           = true;
                            BufferedReader dtdReader  = new BufferedReader( new FileReader(dtdsPath.getPath() + "/" + nameIncludeDtd) );
                            String         lineDtd;
                            while ((lineDtd = dtdReader.readLine()) != null)
                            {
                                buffer.append(" * ");
                                buffer.append(lineDtd);
                                buffer.append('\n');
                            }
                            dtdReader.close();
                        }
                    }

                    // An unknown name is reported and its marker line is dropped, but processing
                    // continues.
                    if (!foundFile)
                    {
                        System.out.println("ERROR : " + nameIncludeDtd);
                    }
                }
                else
                {
                    buffer.append(line);
                    buffer.append('\n');
                }
            }

            docReader.close();
            // FileWriter truncates the document here, after the reader is closed.
            BufferedWriter writer = new BufferedWriter( new FileWriter(docPath) );
            writer.write(buffer.toString());
            writer.flush();
            writer.close();
        }
        catch(Throwable t)
        {
            // An error before the writer opens leaves the document unchanged.
            t.printStackTrace();
        }
    }
}

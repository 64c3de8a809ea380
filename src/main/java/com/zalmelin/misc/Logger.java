/*
 * Writes tagged, timestamped lines to one log file through a lazily created shared instance. The
 * first info or error call opens the default file, unless instantiate has already been called.
 * instantiate replaces the shared instance with a writer on the named file.
 */
package com.zalmelin.misc;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {
	private static String STR_DEFAULT_FILE_NAME = "ADE_MailService_Default.log";
	private static Logger _instance = null;

	private PrintWriter _fileLog = null;
	private String _strFileName;

	private Logger(String strFileName) throws IOException {
		openLogFile(strFileName);
	}

	private PrintWriter getLogWriter() {
		return _fileLog;
	}

	private void setLogWriter(PrintWriter _fileLog) {
		this._fileLog = _fileLog;
	}

	private synchronized void openLogFile(String strFileName)
			throws IOException {
		// FileWriter given only a name truncates an existing file, so each new instance starts
		// with an empty file.
		setLogWriter(new PrintWriter(new FileWriter(strFileName)));
	}

	private static synchronized Logger getInstance() throws IOException {
		if (null == _instance)
			_instance = new Logger(STR_DEFAULT_FILE_NAME);
		return _instance;
	}

	public static synchronized void instantiate(String strFileName) throws IOException {
		_instance = new Logger(strFileName);
	}

	public static synchronized void info(String str) {
		try {
			getInstance().appendLine("< info > " + getDateTimeString() + " "+ str );
		} catch (IOException ioE) {
			// When the file cannot be opened, the message goes to standard output and the instance
			// stays null, so the next call tries again.
			System.out.println(ioE.getMessage());
		}
	}

	public static synchronized void error(String str) {
		try {
			getInstance().appendLine("< ERROR > " + getDateTimeString() + " "+ str );
		} catch (IOException ioE) {
			System.out.println(ioE.getMessage());
		}
  }

	private synchronized void appendLine(String str) {
		if (null != getLogWriter()) {
			getLogWriter().println(str);
			getLogWriter().flush();
		}
	}

	private static String getDateTimeString() {
		// The pattern kk gives hours 1 to 24, so midnight shows as 24.
		return new SimpleDateFormat("[yyyy-MMM-dd kk:mm:ss]")
				.format(new Date());
	}

	protected void finalize() throws Throwable {
    if ( null == getLogWriter() ) {
			return ;
    }
    getLogWriter().flush();
    getLogWriter().close();
   	super.finalize();
	}

	public void setFileName(String fileName) {
		_strFileName = fileName;
	}

	public String getFileName() {
		return _strFileName;
	}

}

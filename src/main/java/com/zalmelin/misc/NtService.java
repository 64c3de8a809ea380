/*
 * Runs a service executable on disk with a start (-s) or stop (-e) switch through the Windows
 * command interpreter and reports whether it exited with code 0. execService checks that the file
 * exists and runs its bare name from its parent directory. Any failure there yields false.
 */
package com.zalmelin.misc;

import com.zalmelin.log.Category;

import java.io.File;
import java.io.PrintWriter;

public final class NtService {
	private static final Category LOG     = Category.getInstance( "com.zalmelin.misc.NtService" );

	private boolean execService( final String strPath, final String strOption ) {
		try {
		  File file = new File( strPath );
      if ( file.exists() ) {
        return exec( file.getName(), strOption, file.getParentFile() );
      } else {
        LOG.error( "File not found : " + file.getAbsolutePath() );
        return false;
      }
		} catch ( Throwable thw ) {}
		return false;
	}

	public boolean stopService( final String strPath ) {
		
    return execService( strPath, "-e" );
	}
  
  
  public boolean startService( final String strPath ) {    
    return execService( strPath, "-s" );
  }

	private boolean exec( final String strWinServiceExe, final String strOption
      , final File currentDir ) {
		
		try {
			String strOS = System.getProperty( "os.name" );
			
			StringBuffer strBufExecService = new StringBuffer();
			if ( strOS.equals( "Windows 95" ) ) {
				strBufExecService.append( "command.com /C "
              + strWinServiceExe );
				strBufExecService.append( " " );
        strBufExecService.append( strOption );
      } else {
				strBufExecService.append( "cmd.exe /C "
              + strWinServiceExe );
				strBufExecService.append( " " );
        strBufExecService.append( strOption );
      }

			Runtime r = Runtime.getRuntime();
			// Runtime.exec splits this string on whitespace, so an executable name with spaces
			// becomes several arguments. A null currentDir, from a bare relative path, runs the
			// command in the working directory.
			Process p = r.exec( strBufExecService.toString(), null, currentDir);

			StreamGobbler errorGobbler = new StreamGobbler(
          p.getErrorStream(), true );
			StreamGobbler outputGobbler = new StreamGobbler(
          p.getInputStream(), false );
			
			errorGobbler.start();
			outputGobbler.start();

			// Writes an empty line to the child's standard input, with auto-flush.
			new PrintWriter( p.getOutputStream(), true ).println();

			return ( 0 == p.waitFor() );
		} catch ( Throwable thw ) {
			thw.printStackTrace();
		}
		return false;
	}
}

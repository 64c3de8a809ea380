/*
 * Measures elapsed wall-clock time from construction; each log call writes the milliseconds since
 * then at info level and never resets the start.
 */
package com.zalmelin.misc;

import com.zalmelin.log.Category;

public final class Chrono {
    private static final Category LOG       = Category.getInstance( "com.zalmelin.misc.Chrono" );

    private final long            startDate = System.currentTimeMillis(); 

    public void log() {
        LOG.info( ( System.currentTimeMillis() - startDate ) + " ms" );
    }
}

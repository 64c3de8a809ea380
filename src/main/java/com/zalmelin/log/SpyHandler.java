package com.zalmelin.log;

import java.util.logging.ErrorManager;
import java.util.logging.LogRecord;

/**
 * <p>
 * This handler use the remote logger instance from {@link com.zalmelin.log.SpyManager} to send log records.
 * </p>
 */
public final class SpyHandler extends AbstractHandler
{

    public SpyHandler()
    {
        super();
        configure();
    }

    public void flush()
    {
        // nothing to do
    }

    public void close() throws SecurityException
    {
        SpyManager.getInstance().unregister();
    }

    public void publish(LogRecord record)
    {
        if (!isLoggable(record))
        {
            return;
        }

        RemoteLogger remote = SpyManager.getInstance().getSpy();
        if (null != remote)
        {
            String msg = formatRecord(record);
            if (null == msg)
            {
                return;
            }

            try
            {
                remote.log(msg);
            }
            catch (Exception ex)
            {
                // We don't want to throw an exception here, but we
                // report the exception to any registered ErrorManager.
                reportError(null, ex, ErrorManager.WRITE_FAILURE);
            }
        }

    }
}

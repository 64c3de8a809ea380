/*
 * Holds process-wide RMI settings in one lazily created instance: a local-mode flag, false by
 * default, and an RMI port, 3402 by default. getInstance is synchronized so concurrent first calls
 * share one object.
 */
package com.zalmelin.rmi;

public final class GlobalRMIFlags
{
    private boolean localMode = false;
    private int     rmiPort   = 3402;
    private static GlobalRMIFlags instance = null;

    private GlobalRMIFlags()
    {
        // to prevent instantiation
    }

    public static synchronized GlobalRMIFlags getInstance()
    {
        if (null == instance) {
            instance = new GlobalRMIFlags();
        }
        return instance;
    }

    public int getRmiPort()
    {
        return rmiPort;
    }

    public void setRmiPort(int rmiPort)
    {
        this.rmiPort = rmiPort;
    }

    public void setLocalMode(boolean localMode)
    {
        this.localMode = localMode;
    }

    public boolean isLocalMode()
    {
        return this.localMode;
    }
}

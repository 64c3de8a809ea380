/*
 * Lazily created singleton that holds at most one RemoteLogger and forwards connect and disconnect
 * events to it. Any exception from a forwarded call drops the logger, so later events are skipped
 * until setSpy installs another. Installs and removals are logged at SEVERE through a Category.
 */
package com.zalmelin.log;

import java.net.InetAddress;

/*
 * Holds the remote logger that receives the log output and connection events.
 */
public class SpyManager
{

    private static final Category LOG        = Category.getInstance("com.zalmelin.log.SpyManager");

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile SpyManager      instance   = null;

    private RemoteLogger                    spy;

    private SpyManager()
    {
        super();
    }

    public static SpyManager getInstance()
    {
        if (null == instance)
        {
            synchronized (SpyManager.class)
            {
                if (null == instance)
                {
                    instance = new SpyManager();
                }
            }
        }
        return instance;
    }

    public void unregister()
    {
        if (null != spy)
        {
            spy = null;
            LOG.security("Spy disconnected");
        }
    }

    public RemoteLogger getSpy()
    {
        return spy;
    }

    /**
     * Drops any current spy first, logging its removal; a null argument still logs a launch but
     * leaves no spy set.
     */
    public void setSpy(RemoteLogger spy)
    {
        unregister();
        LOG.security("Spy launched");
        this.spy = spy;
    }

    public void connect(String login, int pid, InetAddress inetAddress)
    {
        if (null != spy)
        {
            try
            {
                spy.connect(login, pid, inetAddress);
            }
            catch (Exception ex)
            {
                unregister();
            }
        }
    }

    public void disconnect(int pid)
    {
        if (null != spy)
        {
            try
            {
                spy.disconnect(pid);
            }
            catch (Exception ex)
            {
                unregister();
            }
        }
    }

}

/*
 * Exports remote objects through UnicastRemoteObject and maps each stub back to its local
 * implementation. In local mode (per GlobalRMIFlags) export, unexport and clearing do nothing, and
 * getLocal only unwraps Proxy objects. Otherwise exportObject records stub to weak implementation
 * reference, getLocal and getImpl turn stubs back into implementations, and clear drops entries
 * whose implementation was collected. All access to the shared static map synchronizes on the map
 * itself.
 */
package com.zalmelin.rmi;

import com.zalmelin.log.Category;

import java.lang.ref.WeakReference;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Gives some services like in UnicastRemoteObject, but keeps a cache mapping
 * each exported stub to its local implementation, so that local callers can
 * get the implementation back instead of going through the stub.
 */
public final class MyRMI
{
    private static final Category LOG = Category
            .getInstance("com.zalmelin.rmi.MyRMI");
    /**
     * Keyed by exported stub; values are weak, so this cache never keeps an implementation from
     * being garbage collected.
     */
    private static final HashMap<Remote, WeakReference<Object>> rmiObjects = new HashMap<Remote, WeakReference<Object>>(
            1000, 0.75f);

    private MyRMI()
    {
        // used to avoid creation of this object
    }

    /**
     * Returns how many stale entries were removed, or 0 in local mode without scanning.
     */
    public static int clear()
    {
        if (GlobalRMIFlags.getInstance().isLocalMode())
            return 0;

        int n = 0;
        synchronized (rmiObjects)
        {
            for (Iterator<Map.Entry<Remote, WeakReference<Object>>> it = rmiObjects
                    .entrySet().iterator(); it.hasNext();)
            {
                WeakReference<Object> ref = it.next().getValue();
                // An entry is stale when its reference is missing or its referent has been
                // collected.
                if ((null == ref) || (null == ref.get()))
                {
                    n++;
                    it.remove();
                }
            }
        }
        return n;
    }

    public static void exportObject(Remote obj) throws RemoteException
    {
        if (GlobalRMIFlags.getInstance().isLocalMode())
            return;

        // The returned stub, not obj, becomes the map key, so lookups succeed when callers hold
        // the stub.
        Remote stub = UnicastRemoteObject.exportObject(obj, GlobalRMIFlags
                .getInstance().getRmiPort());
        synchronized (rmiObjects)
        {
            // For a Proxy the cache holds the object from getRef, so getLocal on the stub skips
            // the wrapper.
            rmiObjects.put(stub, new WeakReference<Object>(
                    (obj instanceof Proxy) ? ((Proxy) obj).getRef() : obj));
        }
    }

    /**
     * Falls back to obj itself when no entry exists or its referent is gone, evicting the stale
     * entry in that case; the lock is released between lookup and removal.
     */
    static Object getImpl(Remote obj)
    {
        WeakReference<Object> ref;
        synchronized (rmiObjects)
        {
            ref = rmiObjects.get(obj);
        }
        if (null != ref)
        {
            Object res = ref.get();

            if (null != res)
                return res;
            else
            {
                synchronized (rmiObjects)
                {
                    rmiObjects.remove(obj);
                }
                return obj;
            }

        }
        else
            return obj;
    }

    public static Object getLocal(Object arg)
    {
        if (GlobalRMIFlags.getInstance().isLocalMode())
        {
            if (arg instanceof Proxy)
                return ((Proxy) arg).getRef();
            else
                return arg;
        }
        else
        {
            // Remote is tested before Proxy, so an object implementing both goes through the stub
            // cache.
            if (arg instanceof Remote)
                return getImpl((Remote) arg);
            else if (arg instanceof Proxy)
                return ((Proxy) arg).getRef();
            else
                return arg;
        }
    }

    /**
     * Null yields an empty list; otherwise one converted element per input, in order.
     */
    public static List<Object> getLocal(Object[] args)
    {
        if (null == args)
            return new ArrayList<Object>();
        final int len = args.length;
        List<Object> res = new ArrayList<Object>(len);
        for (int i = 0; i < len; i++)
            res.add(getLocal(args[i]));
        return res;
    }

    public static List<Object> getLocal(Collection<Object> args)
    {
        if (null == args)
            return new ArrayList<Object>();
        final int len = args.size();
        List<Object> res = new ArrayList<Object>(len);
        for (Iterator<Object> it = args.iterator(); it.hasNext();)
            res.add(getLocal(it.next()));
        return res;
    }

    /**
     * In local mode reports success without unexporting anything.
     */
    public static boolean unexportObject(Remote obj, boolean force)
            throws NoSuchObjectException
    {
        if (GlobalRMIFlags.getInstance().isLocalMode())
            return true;

        return UnicastRemoteObject.unexportObject(obj, force);
    }

    public static final void unexportUnicastRemoteObject(Remote obj)
    {
        if (GlobalRMIFlags.getInstance().isLocalMode())
            return;

        // Stays false if the forced unexport throws, so failures are printed and then logged below
        // instead of propagating.
        boolean b = false;
        try
        {
            b = UnicastRemoteObject.unexportObject(obj, true);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        if (!b)
        {
            LOG.error("Unable to unexport an object : "
                    + obj.getClass().getName());
        }
    }
}

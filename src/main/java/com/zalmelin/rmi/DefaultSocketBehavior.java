/*
 * Reads TCP socket options from integer JVM system properties, split into a server set and a
 * client set, caches them in public static fields, and applies whichever are set to Socket and
 * ServerSocket objects. Every apply method calls loadParams first, so the properties are read
 * once, on the first apply call, and later property changes are not seen. A null field means the
 * option is left at the platform default. getAllParams only reads back the socket's current values
 * for display and does not load anything.
 */
package com.zalmelin.rmi;

import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

public class DefaultSocketBehavior
{
    /**
     * Set once both option sets have been read, so loadParams reads the properties only once;
     * fields assigned in code after that point keep their values.
     */
    private static boolean paramsLoaded = false;

    /**
     * Null means no usable property was found and the option is left alone; loadParams only
     * overwrites fields whose property is present, so a value assigned here before the first apply
     * call survives when its property is absent.
     */
    public static Boolean CLIENT_KEEPALIVE = null;
    public static Boolean SERVER_KEEPALIVE = null;

    public static Boolean CLIENT_OOBINLINE = null;
    public static Boolean SERVER_OOBINLINE = null;

    /**
     * Performance preferences are kept as a trio: loadParams sets them only when all three
     * properties exist, and the apply methods skip them unless all three are non-null.
     */
    public static Integer CLIENT_PERFTIME = null;
    public static Integer CLIENT_PERFLATENCY = null;
    public static Integer CLIENT_PERFBANDWITH = null;

    public static Integer SERVER_PERFTIME = null;
    public static Integer SERVER_PERFLATENCY = null;
    public static Integer SERVER_PERFBANDWITH = null;

    public static Integer CLIENT_SNDBUF = null;
    public static Integer SERVER_SNDBUF = null;

    public static Integer CLIENT_RCVBUF = null;
    public static Integer SERVER_RCVBUF = null;

    public static Boolean CLIENT_REUSEADDR = null;
    public static Boolean SERVER_REUSEADDR = null;

    /**
     * Linger time in seconds; any non-null value enables SO_LINGER, so these fields cannot turn
     * lingering off.
     */
    public static Integer CLIENT_LINGER = null;
    public static Integer SERVER_LINGER = null;

    /**
     * Timeout in milliseconds passed to setSoTimeout; 0 means wait without limit.
     */
    public static Integer CLIENT_TIMEOUT = null;
    public static Integer SERVER_TIMEOUT = null;

    public static Boolean CLIENT_NODELAY = null;
    public static Boolean SERVER_NODELAY = null;

    /**
     * Integer.getInteger yields null for a missing or non-numeric property, so such options stay
     * unset; for example, tcp_nodelay=true is ignored while tcp_nodelay=1 gives true.
     */
    private static void loadParams()
    {
        if (!paramsLoaded) {
            Integer keepAlive = Integer.getInteger("com.zalmelin.server.tcp_keepalive");
            if (null != keepAlive) {
                SERVER_KEEPALIVE = getBoolValue(keepAlive);
            }
            Integer oobInline = Integer.getInteger("com.zalmelin.server.tcp_oobinline");
            if (null != oobInline) {
                SERVER_OOBINLINE = getBoolValue(oobInline);
            }
            Integer perftime = Integer.getInteger("com.zalmelin.server.tcp_perftime");
            Integer perflatency = Integer.getInteger("com.zalmelin.server.tcp_perflatency");
            Integer perfbandwith = Integer.getInteger("com.zalmelin.server.tcp_perfbandwith");
            // Either all three server preferences are taken or none; setting only tcp_perftime
            // leaves all three null.
            if (null != perftime && null != perflatency && null != perfbandwith) {
                SERVER_PERFTIME = perftime;
                SERVER_PERFLATENCY = perflatency;
                SERVER_PERFBANDWITH = perfbandwith;
            }
            Integer rcvBuf = Integer.getInteger("com.zalmelin.server.tcp_rcvbuf");
            if (null != rcvBuf) {
                SERVER_RCVBUF = rcvBuf;
            }
            Integer reuseAddr = Integer.getInteger("com.zalmelin.server.tcp_reuseaddr");
            if (null != reuseAddr) {
                SERVER_REUSEADDR = getBoolValue(reuseAddr);
            }
            Integer sndBuf = Integer.getInteger("com.zalmelin.server.tcp_sndbuf");
            if (null != sndBuf) {
                SERVER_SNDBUF = sndBuf;
            }
            Integer linger = Integer.getInteger("com.zalmelin.server.tcp_linger");
            if (null != linger) {
                SERVER_LINGER = linger;
            }
            Integer timeout = Integer.getInteger("com.zalmelin.server.tcp_timeout");
            if (null != timeout) {
                SERVER_TIMEOUT = timeout;
            }
            Integer nodelay = Integer.getInteger("com.zalmelin.server.tcp_nodelay");
            if (null != nodelay) {
                SERVER_NODELAY = getBoolValue(nodelay);
            }

            // client stuff
            keepAlive = Integer.getInteger("com.zalmelin.client.tcp_keepalive");
            if (null != keepAlive) {
                CLIENT_KEEPALIVE = getBoolValue(keepAlive);
            }
            oobInline = Integer.getInteger("com.zalmelin.client.tcp_oobinline");
            if (null != oobInline) {
                CLIENT_OOBINLINE = getBoolValue(oobInline);
            }
            perftime = Integer.getInteger("com.zalmelin.client.tcp_perftime");
            perflatency = Integer.getInteger("com.zalmelin.client.tcp_perflatency");
            perfbandwith = Integer.getInteger("com.zalmelin.client.tcp_perfbandwith");
            if (null != perftime && null != perflatency && null != perfbandwith) {
                CLIENT_PERFTIME = perftime;
                CLIENT_PERFLATENCY = perflatency;
                CLIENT_PERFBANDWITH = perfbandwith;
            }
            rcvBuf = Integer.getInteger("com.zalmelin.client.tcp_rcvbuf");
            if (null != rcvBuf) {
                CLIENT_RCVBUF = rcvBuf;
            }
            reuseAddr = Integer.getInteger("com.zalmelin.client.tcp_reuseaddr");
            if (null != reuseAddr) {
                CLIENT_REUSEADDR = getBoolValue(reuseAddr);
            }
            sndBuf = Integer.getInteger("com.zalmelin.client.tcp_sndbuf");
            if (null != sndBuf) {
                CLIENT_SNDBUF = sndBuf;
            }
            linger = Integer.getInteger("com.zalmelin.client.tcp_linger");
            if (null != linger) {
                CLIENT_LINGER = linger;
            }
            timeout = Integer.getInteger("com.zalmelin.client.tcp_timeout");
            if (null != timeout) {
                CLIENT_TIMEOUT = timeout;
            }
            nodelay = Integer.getInteger("com.zalmelin.client.tcp_nodelay");
            if (null != nodelay) {
                CLIENT_NODELAY = getBoolValue(nodelay);
            }

            // Nothing resets this flag, so each later call returns at once.
            paramsLoaded = true;
        }
    }

    /**
     * Applies the server option set to a Socket. All setters share one try block, so the first
     * SocketException is printed to stdout, the options after it are not applied, and the caller
     * gets no error.
     */
    public static void applyServerBehavior(Socket socket)
    {
        try {
            loadParams();
            if (null != SERVER_KEEPALIVE) {
                socket.setKeepAlive(SERVER_KEEPALIVE);
            }
            if (null != SERVER_OOBINLINE) {
                socket.setOOBInline(SERVER_OOBINLINE);
            }
            if (null != SERVER_PERFTIME && null != SERVER_PERFLATENCY && null != SERVER_PERFBANDWITH) {
                socket.setPerformancePreferences(SERVER_PERFTIME, SERVER_PERFLATENCY, SERVER_PERFBANDWITH);
            }
            if (null != SERVER_RCVBUF) {
                socket.setReceiveBufferSize(SERVER_RCVBUF);
            }
            if (null != SERVER_REUSEADDR) {
                socket.setReuseAddress(SERVER_REUSEADDR);
            }
            if (null != SERVER_SNDBUF) {
                socket.setSendBufferSize(SERVER_SNDBUF);
            }
            if (null != SERVER_LINGER) {
                // Always enables lingering, with the configured number of seconds.
                socket.setSoLinger(true, SERVER_LINGER);
            }
            if (null != SERVER_TIMEOUT) {
                socket.setSoTimeout(SERVER_TIMEOUT);
            }
            if (null != SERVER_NODELAY) {
                socket.setTcpNoDelay(SERVER_NODELAY);
            }
        } catch (SocketException e) {
            // must warn
            System.out.println(e);
        }
    }

    /**
     * A ServerSocket takes only performance preferences, receive buffer, address reuse and the
     * accept timeout, so the other server options are skipped; the receive buffer size set here is
     * the size proposed for sockets it accepts.
     */
    public static void applyServerBehavior(ServerSocket socket)
    {
        try {
            loadParams();
            if (null != SERVER_PERFTIME && null != SERVER_PERFLATENCY && null != SERVER_PERFBANDWITH) {
                socket.setPerformancePreferences(SERVER_PERFTIME, SERVER_PERFLATENCY, SERVER_PERFBANDWITH);
            }
            if (null != SERVER_RCVBUF) {
                socket.setReceiveBufferSize(SERVER_RCVBUF);
            }
            if (null != SERVER_REUSEADDR) {
                socket.setReuseAddress(SERVER_REUSEADDR);
            }
            if (null != SERVER_TIMEOUT) {
                socket.setSoTimeout(SERVER_TIMEOUT);
            }
        } catch (SocketException e) {
            // must warn
            System.out.println(e);
        }
    }

    /**
     * Same steps as the server Socket variant, but reading the CLIENT_ fields.
     */
    public static void applyClientBehavior(Socket socket)
    {
        try {
            loadParams();
            if (null != CLIENT_KEEPALIVE) {
                socket.setKeepAlive(CLIENT_KEEPALIVE);
            }
            if (null != CLIENT_OOBINLINE) {
                socket.setOOBInline(CLIENT_OOBINLINE);
            }
            if (null != CLIENT_PERFTIME && null != CLIENT_PERFLATENCY && null != CLIENT_PERFBANDWITH) {
                socket.setPerformancePreferences(CLIENT_PERFTIME, CLIENT_PERFLATENCY, CLIENT_PERFBANDWITH);
            }
            if (null != CLIENT_RCVBUF) {
                socket.setReceiveBufferSize(CLIENT_RCVBUF);
            }
            if (null != CLIENT_REUSEADDR) {
                socket.setReuseAddress(CLIENT_REUSEADDR);
            }
            if (null != CLIENT_SNDBUF) {
                socket.setSendBufferSize(CLIENT_SNDBUF);
            }
            if (null != CLIENT_LINGER) {
                socket.setSoLinger(true, CLIENT_LINGER);
            }
            if (null != CLIENT_TIMEOUT) {
                socket.setSoTimeout(CLIENT_TIMEOUT);
            }
            if (null != CLIENT_NODELAY) {
                socket.setTcpNoDelay(CLIENT_NODELAY);
            }
        } catch (SocketException e) {
            // must warn
            System.out.println(e);
        }
    }

    /**
     * Applies the client subset to a ServerSocket; the server fields are not consulted.
     */
    public static void applyClientBehavior(ServerSocket socket)
    {
        try {
            loadParams();
            if (null != CLIENT_PERFTIME && null != CLIENT_PERFLATENCY && null != CLIENT_PERFBANDWITH) {
                socket.setPerformancePreferences(CLIENT_PERFTIME, CLIENT_PERFLATENCY, CLIENT_PERFBANDWITH);
            }
            if (null != CLIENT_RCVBUF) {
                socket.setReceiveBufferSize(CLIENT_RCVBUF);
            }
            if (null != CLIENT_REUSEADDR) {
                socket.setReuseAddress(CLIENT_REUSEADDR);
            }
            if (null != CLIENT_TIMEOUT) {
                socket.setSoTimeout(CLIENT_TIMEOUT);
            }
        } catch (SocketException e) {
            // must warn
            System.out.println(e);
        }
    }

    /**
     * Builds a space-separated summary such as "KeepALive=... OOBinline=... RcvBuf=..."; SoLinger
     * shows -1 when lingering is off. On a SocketException the error is printed and the text built
     * so far is returned.
     */
    public static String getAllParams(Socket socket)
    {
        String res = "";
        try {
            res += "KeepALive=" + socket.getKeepAlive();
            res += " OOBinline=" + socket.getOOBInline();
            res += " RcvBuf=" + socket.getReceiveBufferSize();
            res += " ReuseAddr=" + socket.getReuseAddress();
            res += " SndBuf=" + socket.getSendBufferSize();
            res += " SoLinger=" + socket.getSoLinger();
            res += " SoTimeout=" + socket.getSoTimeout();
            res += " NoDelay=" + socket.getTcpNoDelay();
        } catch (SocketException e) {
            // must warn
            System.out.println(e);
        }
        return res;
    }

    /**
     * Reads back the three options a ServerSocket reports. The catch takes Exception because
     * ServerSocket.getSoTimeout declares IOException, not only SocketException; a failure again
     * yields the partial string.
     */
    public static String getAllParams(ServerSocket socket)
    {
        String res = "";
        try {
            res += "RcvBuf=" + socket.getReceiveBufferSize();
            res += " ReuseAddr=" + socket.getReuseAddress();
            res += " SoTimeout=" + socket.getSoTimeout();
        } catch (Exception e) {
            // must warn
            System.out.println(e);
        }
        return res;
    }

    /**
     * Maps property integers to booleans: 0 gives false and any other value true, so 1 and -1 both
     * give true.
     */
    private static boolean getBoolValue(int value)
    {
        return (0 == value) ? false : true;
    }

}

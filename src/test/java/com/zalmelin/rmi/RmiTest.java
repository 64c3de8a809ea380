/*
 * Checks MyRMI export and local lookup in remote and local mode, export through
 * MyUnicastServerRef, and DefaultSocketBehavior applying socket options from system properties.
 * GlobalRMIFlags is a shared singleton, so remoteMode turns local mode back off after every test.
 * GreeterProxy implements the project's Proxy so getLocal can be given an object that wraps a
 * reference.
 */
package com.zalmelin.rmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.rmi.server.RemoteObjectInvocationHandler;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class RmiTest
{
    public interface Greeter extends Remote
    {
        String greet(String name) throws RemoteException;
    }

    private static final class GreeterImpl implements Greeter
    {
        public String greet(String name)
        {
            return "hello " + name;
        }
    }

    /**
     * Returns the wrapped reference from getRef, which getLocal follows back to the
     * implementation.
     */
    private static final class GreeterProxy implements Proxy
    {
        private final Object ref;

        GreeterProxy(Object ref)
        {
            this.ref = ref;
        }

        public Object getRef()
        {
            return ref;
        }
    }

    @After
    public void remoteMode()
    {
        GlobalRMIFlags.getInstance().setLocalMode(false);
    }

    @Test
    public void myRmiExportsAndGivesTheImplementationBack() throws Exception
    {
        // Port 0 lets the export use any free port.
        GlobalRMIFlags.getInstance().setRmiPort(0);
        GreeterImpl impl = new GreeterImpl();
        MyRMI.exportObject(impl);
        Greeter stub = (Greeter) RemoteObject.toStub(impl);
        assertEquals("hello bob", stub.greet("bob"));
        // getLocal maps a stub to its implementation. For an array it returns a list with stubs
        // replaced and other elements kept. For a Proxy it follows getRef.
        assertSame(impl, MyRMI.getLocal(stub));
        assertEquals(List.of(impl, "text"), MyRMI.getLocal(new Object[] {stub, "text"}));
        assertSame(impl, MyRMI.getLocal(new GreeterProxy(impl)));
        // After unexport, calls through the stub fail with RemoteException.
        assertTrue(MyRMI.unexportObject(impl, true));
        try {
            stub.greet("bob");
            fail();
        } catch (RemoteException expected) {
        }

        // Dropping the last strong reference lets the collector reclaim impl, and clear reports
        // how many dead entries it removed. One gc call need not collect, so the loop retries up
        // to 50 times, 20 ms apart.
        impl = null;
        int cleared = 0;
        for (int i = 0; i < 50 && 0 == cleared; i++) {
            System.gc();
            Thread.sleep(20);
            cleared = MyRMI.clear();
        }
        assertEquals(1, cleared);
    }

    @Test
    public void localModeExportsNothing() throws Exception
    {
        GlobalRMIFlags.getInstance().setLocalMode(true);
        GreeterImpl impl = new GreeterImpl();
        MyRMI.exportObject(impl);
        try {
            // In local mode nothing is exported, so toStub finds no object.
            RemoteObject.toStub(impl);
            fail();
        } catch (NoSuchObjectException expected) {
        }
        assertSame(impl, MyRMI.getLocal(new GreeterProxy(impl)));
        // An object that is not a stub comes back from getLocal as itself.
        assertSame(impl, MyRMI.getLocal(impl));
        assertTrue(MyRMI.unexportObject(impl, true));
        // clear finds nothing to remove here.
        assertEquals(0, MyRMI.clear());
    }

    @Test
    public void myUnicastServerRefExportAnswersThroughMyUnicastRef() throws Exception
    {
        GreeterImpl impl = new GreeterImpl();
        Greeter stub = (Greeter) new MyUnicastServerRef(0).exportObject(impl, null, false);
        try {
            // The stub is a dynamic proxy; its handler's ref must be a MyUnicastRef, and the greet
            // call shows calls go through it.
            RemoteObjectInvocationHandler handler = (RemoteObjectInvocationHandler) java.lang.reflect.Proxy.getInvocationHandler(stub);
            assertTrue(handler.getRef() instanceof MyUnicastRef);
            assertEquals("hello ann", stub.greet("ann"));
        } finally {
            // Unexporting through MyRMI releases the port opened by the export.
            MyRMI.unexportObject(impl, true);
        }
    }

    @Test
    public void socketBehaviorAppliesTheSystemProperties() throws Exception
    {
        // Flags use 1 for on and 0 for off, and timeouts are in milliseconds.
        System.setProperty("com.zalmelin.client.tcp_nodelay", "1");
        System.setProperty("com.zalmelin.client.tcp_keepalive", "1");
        System.setProperty("com.zalmelin.client.tcp_timeout", "1234");
        System.setProperty("com.zalmelin.server.tcp_nodelay", "0");
        System.setProperty("com.zalmelin.server.tcp_timeout", "4321");
        System.setProperty("com.zalmelin.server.tcp_reuseaddr", "1");

        try (Socket client = new Socket(); Socket server = new Socket(); ServerSocket listener = new ServerSocket()) {
            DefaultSocketBehavior.applyClientBehavior(client);
            String params = DefaultSocketBehavior.getAllParams(client);
            assertTrue(params, params.contains("KeepALive=true"));
            assertTrue(params, params.contains("SoTimeout=1234"));
            assertTrue(params, params.contains("NoDelay=true"));

            // NoDelay is set to true first, so the false below shows applyServerBehavior turned it
            // off from the property.
            server.setTcpNoDelay(true);
            DefaultSocketBehavior.applyServerBehavior(server);
            params = DefaultSocketBehavior.getAllParams(server);
            assertTrue(params, params.contains("NoDelay=false"));
            assertTrue(params, params.contains("SoTimeout=4321"));
            // No server keepalive property is set here, so keepalive stays false.
            assertTrue(params, params.contains("KeepALive=false"));

            // For a ServerSocket, getAllParams lists only receive buffer, reuse address and
            // timeout, in that order.
            DefaultSocketBehavior.applyServerBehavior(listener);
            assertEquals("RcvBuf=" + listener.getReceiveBufferSize() + " ReuseAddr=true SoTimeout=4321",
                DefaultSocketBehavior.getAllParams(listener));
        }
    }
}

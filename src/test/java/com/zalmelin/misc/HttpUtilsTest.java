/*
 * Checks HttpUtils against a JDK HttpServer on a free local port. The handler records each
 * request's method, content type and body, and the tests compare these with what was sent.
 * startServer and stopServer give every test a fresh server and empty lists.
 */
package com.zalmelin.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zalmelin.LogCapture;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpUtilsTest
{
    private HttpServer server;
    private final List requests = new ArrayList();
    private final List bodies = new ArrayList();

    @Before
    public void startServer() throws Exception
    {
        // Port 0 lets the system choose a free port, which url reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The handler runs on a server thread, so both adds share one lock and the two lists
            // stay in step.
            synchronized (requests) {
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type"));
                bodies.add(exchange.getRequestBody().readAllBytes());
            }
            // Every request gets a 200 with a short body, so the client has a reply to read.
            byte[] answer = "thanks".getBytes();
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer()
    {
        server.stop(0);
    }

    private String url()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/post";
    }

    @Test
    public void postSendsTheFormParameters()
    {
        HttpUtils.post(new HttpUrlParam(url(), "a=1&b=two"));
        // Both post and postAndRead send the parameter string unchanged as a urlencoded form body.
        HttpUtils.postAndRead(new HttpUrlParam(url(), "c=3"));
        assertEquals(List.of("POST application/x-www-form-urlencoded", "POST application/x-www-form-urlencoded"), requests);
        assertEquals("a=1&b=two", new String((byte[]) bodies.get(0)));
        assertEquals("c=3", new String((byte[]) bodies.get(1)));
    }

    @Test
    public void postSendsASerializedObject() throws Exception
    {
        // With an object argument, the body is the Java serialization of that object.
        HttpUtils.post(new HttpUrlParam(url(), ""), new ArrayList(List.of("x", 7)));
        assertEquals(List.of("POST application/x-java-serialized-object"), requests);
        Object sent = new ObjectInputStream(new ByteArrayInputStream((byte[]) bodies.get(0))).readObject();
        assertEquals(List.of("x", 7), sent);
    }

    @Test
    public void postRetriesWithAPauseWhenNothingListens() throws Exception
    {
        int port;
        // Binding port 0 and closing at once yields a port with nothing listening, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        try (LogCapture log = new LogCapture("com.zalmelin.misc.HttpUtils")) {
            long start = System.currentTimeMillis();
            // The call must take at least 300 ms, two pauses of 150; a 3-piece split means the
            // ConnectException entry was logged twice.
            HttpUtils.post(new HttpUrlParam("http://127.0.0.1:" + port + "/", "a=1"), 2, 150L);
            assertTrue(System.currentTimeMillis() - start >= 300);
            assertEquals(log.text(), 3, log.text().split("HttpUtils-java.net.ConnectException").length);
        }
    }

    @Test
    public void putParamsSplitsPairs()
    {
        Map params = new HashMap();
        // Empty pairs, pairs without = and pairs with an empty key are skipped. Only the first =
        // splits, so b gets x=y. Keys are trimmed, so " d " becomes d.
        HttpUtils.putParams(params, "a=1&&b=x=y&=q&c& d =4");
        assertEquals(Map.of("a", "1", "b", "x=y", "d", "4"), params);
    }
}

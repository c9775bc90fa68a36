/*
 * Checks ConnectionManager's Volley requests against a local HTTP server run by the test. Login
 * requests go out as GET and sync requests as POST form data, and both parse the JSON answer into
 * a TSResponse named after the action. RunCommand must send GET or POST according to its type
 * string and log the answer or a failure under the ConnectionManager tag. Answers reach the test
 * through the main looper, so each test polls with waitFor, idling the looper between short
 * sleeps.
 */
package com.renvilia.timestation.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.renvilia.timestation.utils.api.TSResponse;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The account's server is stood in for by a small HTTP server on 127.0.0.1 that answers with the
 * JSON each test sets and records what it received.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest {

    private HttpServer server;
    /**
     * The server's handler thread writes here and the test thread reads, hence a thread-safe list;
     * each entry is method, URI and body joined by spaces.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();
    /**
     * volatile, like status, because the handler thread reads what the test thread last set.
     */
    private volatile String answer = "{}";
    private volatile int status = 200;
    private String url;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the URL; a backlog
        // of 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            seen.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + body);
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
            // Closing ends the exchange once the fixed-length body has been written.
            ex.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/RPC/Process_Command.asp";
    }

    @After
    public void stopServer() {
        // Stops at once, with no delay for open exchanges.
        server.stop(0);
    }

    private static ConnectionManager cm() {
        return ConnectionManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Volley delivers on the main looper: idles it until the condition holds, for up to 10 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 s, ending early once the condition holds; the final
        // assert fails the test on a timeout.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** What reached a listener: the TSResponse, or the error. */
    private static Object send(BiConsumer<Response.Listener<TSResponse>, Response.ErrorListener> call) throws InterruptedException {
        AtomicReference<Object> got = new AtomicReference<>();
        // One reference takes either the TSResponse or the error, so the caller tells them apart
        // by type; waitFor returns on the first delivery.
        call.accept(got::set, got::set);
        waitFor(() -> got.get() != null);
        return got.get();
    }

    @Test
    public void loginGetsAndNamesTheRequestByAction() throws Exception {
        // The extra key x shows that responseData keeps keys beyond the error and alert fields.
        answer = "{\"errorCode\":3,\"errorText\":\"Bad PIN\",\"alertTitle\":\"Login\",\"alertText\":\"Try again\",\"x\":1}";
        // 99 is not one of the login actions and gives an empty request name.
        int[] actions = { Constants.LOGIN_ACTION, Constants.ADMIN_LOGIN_ACTION, Constants.AUTO_LOGIN_ACTION, 99 };
        String[] names = { "login", "adminLogin", "autoLogin", "" };
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < actions.length; i++) {
            int action = actions[i];
            TSResponse r = (TSResponse) send((l, e) -> cm().loginAPI(url + "?pin=1234", l, e, action));
            assertEquals(names[i], r.requestName());
            ids.add(r.requestId());
            assertEquals(3, r.errorCode());
            assertEquals("Bad PIN", r.getErrorText());
            assertEquals("Login", r.alertTitle());
            assertEquals("Try again", r.alertText());
            assertEquals(1, r.responseData().getInt("x"));
        }
        // Four calls give four distinct request ids, so each request gets its own.
        assertEquals(4, ids.size());
        // Index 3 is the fourth request, for action 99; a GET carries no body, so the line ends in
        // a space.
        assertEquals("GET /RPC/Process_Command.asp?pin=1234 ", seen.get(3));
    }

    @Test
    public void syncPostsItsFormDataNamedByAction() throws Exception {
        int[] actions = { Constants.SYNC_LOGIN_ACTION, Constants.SYNC_AUTO_LOGIN_ACTION, Constants.SYNC_ACTION };
        String[] names = { "syncLogin", "syncAutoLogin", "sync" };
        for (int i = 0; i < actions.length; i++) {
            int action = actions[i];
            // The space in the form data reaches the server as %20, as the last request shows.
            TSResponse r = (TSResponse) send((l, e) -> cm().syncAPI(url, "pin=1234&name=Jane Doe", l, e, action));
            assertEquals(names[i], r.requestName());
            assertEquals(0, r.errorCode());
        }
        assertEquals("POST /RPC/Process_Command.asp pin=1234&name=Jane%20Doe", seen.get(2));
    }

    @Test
    public void answersThatAreNotJsonOrHaveATextErrorCodeAreParseErrors() throws Exception {
        // Plain HTML, and an errorCode given as text instead of a number, both reach the error
        // listener as a ParseError.
        for (String bad : new String[] { "<html>busy</html>", "{\"errorCode\":\"E12\"}" }) {
            answer = bad;
            Object r = send((l, e) -> cm().loginAPI(url, l, e, Constants.LOGIN_ACTION));
            assertTrue(bad, r instanceof ParseError);
        }
    }

    @Test
    public void runCommandSendsGetOrExactlyPostAndLogsTheAnswer() throws Exception {
        answer = "{\"done\":1}";
        String[] types = { "GET", "POST", "post" };
        for (int i = 0; i < types.length; i++) {
            // Only the POST call gets a body; the third type is lowercase "post", which goes out
            // as GET.
            cm().RunCommand(url + "?n=" + i, types[i], i == 1 ? "{\"pin\":\"1234\"}" : null);
            int n = i + 1;
            // RunCommand takes no listener, so the test waits until the answer has been logged
            // once per call so far; n is copied because the lambda needs an effectively final
            // value.
            waitFor(() -> ShadowLog.getLogsForTag("ConnectionManager").stream()
                    .filter(l -> l.msg.equals("{\"done\":1}")).count() == n);
        }
        assertEquals("GET /RPC/Process_Command.asp?n=0 ", seen.get(0));
        assertEquals("POST /RPC/Process_Command.asp?n=1 {\"pin\":\"1234\"}", seen.get(1));
        // The lowercase "post" request arrived as GET with no body.
        assertEquals("GET /RPC/Process_Command.asp?n=2 ", seen.get(2));
    }

    @Test
    public void runCommandLogsAFailureThatCarriesNoMessage() throws Exception {
        // The server answers 500; the test only needs an error entry with a non-null message under
        // the tag, even though the failure carries no message of its own.
        status = 500;
        cm().RunCommand(url, "GET", null);
        waitFor(() -> ShadowLog.getLogsForTag("ConnectionManager").stream()
                .anyMatch(l -> l.type == Log.ERROR && l.msg != null));
    }
}

/*
 * Drives SingleNetWorkHelper against a local HTTP server on loopback and checks both the request
 * as sent and the listener callbacks that follow. Each test sets the reply status and body, then
 * sends through a helper wired to a Recorder. It then polls until a callback arrives. The server
 * handler folds the method, raw query and body into one string, so tests can compare the wire form
 * of GET and POST parameters. The Volley queue and the server are stopped after every test.
 */
package com.android.wangcl.web.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SingleNetWorkHelperTest {

    /**
     * The value holds a space and an ampersand so the two encodings can be told apart: + in a POST
     * form body, %20 in a GET query, and %26 in both.
     */
    private static final Map<String, String> PARAMS = Map.of("name", "a b&c");
    private final Context context = RuntimeEnvironment.getApplication();
    private final RequestQueue queue = Volley.newRequestQueue(context);
    private HttpServer server;
    private String url;
    /**
     * These fields are volatile because the server handler runs on its own thread, reading the
     * reply fields and writing request while the test thread sets and reads them.
     */
    private volatile int answerCode = 200;
    private volatile String answer;
    private volatile String request;
    private Recorder recorder;

    @Before
    public void setUp() throws Exception {
        // Port 0 asks the OS for a free port, and the real port is read back from getAddress when
        // the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // getRawQuery returns null when the URL has no query, which is why the POST
            // expectation begins "POST null".
            request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                    + new String(exchange.getRequestBody().readAllBytes());
            // A length of 0 makes HttpServer send the body chunked, so the reply size need not be
            // known in advance.
            exchange.sendResponseHeaders(answerCode, 0);
            exchange.getResponseBody().write(answer.getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    @After
    public void tearDown() {
        queue.stop();
        server.stop(0);
    }

    /** Records every callback as a line, and the data handed to onDataChanged. */
    private static class Recorder implements UIDataListener<Object> {
        final List<String> calls = new ArrayList<>();
        final List<Object> data = new ArrayList<>();

        @Override
        public void onDataChanged(Object data, int type) {
            calls.add("data " + type);
            this.data.add(data);
        }

        @Override
        public void onErrorHappened(int type, String errorCode, String errorMsg) {
            calls.add("error " + type + " " + errorCode + " " + errorMsg);
        }
    }

    private List<String> send(int type, boolean post, String path) throws Exception {
        // Each call builds a new helper and Recorder, so the recorder field always holds the
        // latest send's callbacks.
        SingleNetWorkHelper helper = new SingleNetWorkHelper(type, queue, context);
        recorder = new Recorder();
        helper.setDataListener(recorder);
        if (post) {
            helper.sendPostRequest(url + path, PARAMS);
        } else {
            helper.sendGetRequest(url + path, PARAMS);
        }
        return await(recorder);
    }

    private List<String> await(Recorder recorder) throws Exception {
        // This polls up to 1000 times at 10 ms, about ten seconds, and stops once any callback is
        // recorded. The main looper is idled each pass because Volley delivers responses through a
        // main-thread handler.
        for (int i = 0; i < 1000 && recorder.calls.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return recorder.calls;
    }

    @Test
    public void postSendsFormBody() throws Exception {
        answer = "{\"status\":1,\"data\":{\"id\":7,\"name\":\"cup\"}}";
        assertEquals(List.of("data 1001"), send(1001, true, ""));
        // A POST has no query, so the raw query is null, and the form body encodes the space as +.
        assertTrue(request, request.startsWith("POST null name=a+b%26c"));
    }

    @Test
    public void getSendsParamsInQuery() throws Exception {
        answer = "{\"status\":1,\"data\":{\"id\":7,\"name\":\"cup\"}}";
        assertEquals(List.of("data 1001"), send(1001, false, "?page=2"));
        // The helper joins with & because the URL already has ?page=2. The trailing space stands
        // for the empty GET body.
        assertEquals("GET page=2&name=a%20b%26c ", request);
        assertEquals("cup", ((JSONObject) recorder.data.get(0)).getString("name"));
    }

    @Test
    public void arrayGivesFirstElementAndType1002GetsNullFirst() throws Exception {
        answer = "{\"status\":1,\"data\":[{\"name\":\"cup\"},{\"name\":\"pot\"}]}";
        // Type 1002 yields two callbacks: first with null data, then with the first element of the
        // array.
        assertEquals(List.of("data 1002", "data 1002"), send(1002, false, ""));
        assertNull(recorder.data.get(0));
        assertEquals("cup", ((JSONObject) recorder.data.get(1)).getString("name"));
    }

    @Test
    public void answerErrorsGiveCodeZero() throws Exception {
        answer = "{\"status\":0,\"message\":\"no such user\"}";
        // A status of 0 reports code 0 with the server's message, while a body that is not JSON
        // reports code 0 with the helper's fixed failure text.
        assertEquals(List.of("error 5 0 no such user"), send(5, false, ""));
        answer = "<html>not json</html>";
        assertEquals(List.of("error 5 0 网络加载失败,请稍后再试"), send(5, true, ""));
    }

    @Test
    public void httpErrorGivesCodeMinusOne() throws Exception {
        answerCode = 500;
        answer = "{\"status\":1,\"data\":{}}";
        // A 500 status gives code -1 and an empty message, even though the body would parse as a
        // success.
        assertEquals(List.of("error 5 -1 "), send(5, false, ""));
    }

    @Test
    public void requestForCallersQueueAnswersTheLastListenerWithTypeZero() throws Exception {
        answer = "{\"status\":1,\"data\":{\"id\":7}}";
        // This constructor takes no type, and the callback reports type 0.
        SingleNetWorkHelper helper = new SingleNetWorkHelper(context);
        Recorder replaced = new Recorder();
        recorder = new Recorder();
        helper.setDataListener(replaced);
        helper.setDataListener(recorder);
        // The helper only builds the request here, and the test's own queue sends it.
        queue.add(helper.getRequestForPost(url, PARAMS));
        assertEquals(List.of("data 0"), await(recorder));
        // The second setDataListener call replaced the first listener, which therefore got no
        // callbacks.
        assertTrue(replaced.calls.isEmpty());
    }
}

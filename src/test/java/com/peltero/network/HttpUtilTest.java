/*
 * Runs a local HttpServer with a fixed answer per path, points the app's requests at it through
 * the wallet.server.url property, then drives real sends and waits for their callbacks on the main
 * looper. Each handler stores the accessToken header and the decoded form of the request it
 * received in shared fields, so assertions read the latest request. The first test checks the form
 * a password-change presenter builds: which fields are sent, the MD5 signature and the encrypted
 * passwords. The second checks which callback each answer reaches and which code and message a
 * failure carries, including a port where nothing listens.
 */
package com.peltero.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;
import android.util.Pair;

import com.peltero.base.manager.AccountManager;
import com.peltero.libmodel.user.UserInfo;
import com.peltero.wallet.setting.contract.LoginPswChangeContract;
import com.peltero.wallet.setting.presenter.LoginPswChangePresenterImpl;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The request a presenter builds as it reaches the server, and HttpUtil's routing of the answers:
 * only success:true reaches postExecute, everything else postExecuteFail, always on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpUtilTest {

    /**
     * Created in startServer and stopped in stopServer, so each test gets a fresh server on a new
     * port.
     */
    private HttpServer mServer;
    /**
     * Written by the handlers each time a request arrives, before the answer is sent; the tests
     * read them only after the callbacks they wait for have run.
     */
    private Map<String, String> mForm;
    private String mAccessToken;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; the real one is read back after start to build
        // the base URL.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answer("/rest/v1.0/mt-wallet/usersecure/validloginpwdforreset", 200, "{\"success\":true,\"code\":\"0000\",\"message\":\"\"}");
        answer("/ok", 200, "{\"success\":true,\"code\":\"0000\",\"message\":\"ok\",\"value\":\"1\"}");
        answer("/refused", 200, "{\"success\":false,\"code\":\"WT14902\",\"message\":\"该卡已绑定\"}");
        answer("/broken", 500, "oops");
        mServer.start();
        // Requests read the base URL from this property at send time, which the closed-port case
        // in the second test relies on.
        System.setProperty("wallet.server.url", "http://127.0.0.1:" + mServer.getAddress().getPort());
    }

    @After
    public void stopServer() {
        mServer.stop(0);
        // Cleared so later tests do not inherit this server's address, nor the closed port the
        // second test sets.
        System.clearProperty("wallet.server.url");
    }

    @Test
    public void presenterRequestIsSignedOverThePlaintextWithPasswordsEncryptedAndEmptyValuesDropped() throws Exception {
        AccountManager.init(RuntimeEnvironment.getApplication());
        UserInfo user = new UserInfo();
        user.setPhoneNumber("13800000000");
        user.setAccessToken("token-1");
        AccountManager.getInstance().saveLocal(user); // no memberNo: the presenter puts "" for it

        final boolean[] changed = new boolean[1];
        LoginPswChangePresenterImpl presenter = new LoginPswChangePresenterImpl();
        presenter.attachView(new LoginPswChangeContract.LoginPswChangeView() {
            @Override public void changePswResult() { changed[0] = true; }
            @Override public void showLoadingDialog() { }
            @Override public void hideLoadingDialog() { }
            @Override public void onFail(int code, String msg) { }
            @Override public void showTipDialog(String msg) { }
            @Override public void showLoadingDialog(boolean isLoading) { }
        });
        presenter.initial(RuntimeEnvironment.getApplication());
        presenter.changePsw("old123", "new456");
        // The answer is posted to the main looper, which Robolectric runs only when idled; this
        // polls for up to 500 rounds of 10 ms, about five seconds, before the assertions run.
        for (int i = 0; i < 500 && !changed[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue("success answer reaches the view", changed[0]);
        assertEquals("token-1", mAccessToken);
        assertEquals("13800000000", mForm.get("phoneNumber"));
        assertEquals("2.1.7", mForm.get("versionId"));
        assertFalse("empty memberNo is not sent", mForm.containsKey("memberNo"));
        // The signed string lists the plaintext fields in alphabetical key order joined by &,
        // leaves out the empty memberNo and appends the key; the encrypted passwords that are sent
        // are not what gets signed.
        String signed = "loginPwd=old123&newLoginPwd=new456&phoneNumber=13800000000&versionId=2.1.7&key=YOUR_SIGN_KEY";
        // BigInteger with signum 1 keeps the digest positive, and %032X prints it as 32 uppercase
        // hex digits with leading zeros kept.
        assertEquals(String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(signed.getBytes()))),
                mForm.get("mtSign"));
        assertNotEquals("old123", mForm.get("loginPwd"));
        assertNotEquals("new456", mForm.get("newLoginPwd"));
        // each password travels as one RSA block of the embedded 1024-bit key
        assertEquals(128, Base64.decode(mForm.get("loginPwd"), Base64.DEFAULT).length);
        assertEquals(128, Base64.decode(mForm.get("newLoginPwd"), Base64.DEFAULT).length);
    }

    @Test
    public void onlySuccessfulAnswersReachPostExecuteAndFailuresCarryTheirCode() throws Exception {
        // The tag passed to each callback is the request path, and a success passes the raw body
        // through unchanged.
        assertEquals("[pre /ok, ok /ok {\"success\":true,\"code\":\"0000\",\"message\":\"ok\",\"value\":\"1\"}]",
                send("/ok").toString());
        assertEquals("[pre /refused, fail /refused WT14902 该卡已绑定]", send("/refused").toString());
        // A 500 status does not pass the server's text on; it ends in the same generic code and
        // message as a refused connection.
        assertEquals("[pre /broken, fail /broken 99999999 网络异常，请检查网络后重试]", send("/broken").toString());

        // Binding to port 0 and closing at once yields a port with nothing listening, so the
        // send's connection is refused.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        System.setProperty("wallet.server.url", "http://127.0.0.1:" + closedPort);
        assertEquals("[pre /ok, fail /ok 99999999 网络异常，请检查网络后重试]", send("/ok").toString());
    }

    /** Sends from the main thread and records each callback, which must run on the main looper. */
    private List<String> send(String api) throws InterruptedException {
        // Shared with the callbacks; preExecute is expected first and the single result second.
        final List<String> calls = new ArrayList<>();
        HttpUtil.send(new YRequestImpl(api, null), new YListener() {
            @Override
            public void preExecute(String tag) {
                record("pre " + tag);
            }

            @Override
            public void postExecute(String tag, String body) {
                record("ok " + tag + " " + body);
            }

            @Override
            public void postExecuteFail(String tag, Pair<String, String> error) {
                record("fail " + tag + " " + error.first + " " + error.second);
            }

            private void record(String call) {
                // A callback run off the main looper fails this assertion, with the call text as
                // its message.
                assertTrue(call, Looper.myLooper() == Looper.getMainLooper());
                calls.add(call);
            }
        });
        // Stops once preExecute and one result are recorded, polling the main looper for about
        // five seconds at most.
        for (int i = 0; i < 500 && calls.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return calls;
    }

    private void answer(String path, final int status, final String body) {
        mServer.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                mAccessToken = exchange.getRequestHeaders().getFirst("accessToken");
                mForm = parseForm(exchange.getRequestBody());
                byte[] bytes = body.getBytes("UTF-8");
                // The exact length goes out in the headers before the body, and closing the stream
                // ends the exchange.
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] bytes = new byte[4096];
        for (int n; (n = in.read(bytes)) != -1; ) {
            buffer.write(bytes, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        // Splits on & and then on the first = only, URL-decoding both sides; for example a=1&b
        // gives a mapped to 1 and b mapped to an empty string.
        for (String pair : buffer.toString("UTF-8").split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return form;
    }
}

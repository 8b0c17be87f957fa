/*
 * Keeps one WebSocket to the table-order server open while shouldRun is true, and retries with
 * backoff after a failure or close. Listener callbacks run on an OkHttp thread, and each
 * user-facing callback is posted to the main-looper handler. Reconnects go through that same
 * handler. A close with code 1008 ends the loop. shouldRun must be true before connect does
 * anything.
 */
package com.bellaria.ocpos.tableorder.net;

import android.os.Handler;
import android.os.Looper;

import com.bellaria.ocpos.tableorder.data.AppSettings;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.internal.ws.RealWebSocket;

/**
 * OkHttp3 WebSocket client for the table-order server.
 */
public final class TableSocket {
    public final AppSettings settings;
    public final OkHttpClient client;
    public final Handler main = new Handler(Looper.getMainLooper());

    public RealWebSocket ws;
    /**
     * This flag is volatile because onClosed clears it on the OkHttp thread while main-thread
     * tasks read it.
     */
    public volatile boolean shouldRun = false;
    /**
     * Counts consecutive failed attempts and serves as the backoff exponent; onOpen resets it to
     * 0.
     */
    public int retry = 0;
    public boolean connected = false;

    public Function1<Boolean, Unit> onConnectionChange;
    public Function1<String, Unit> onMessage;
    public Function0<Unit> onConnected;
    public Function0<Unit> onUnregistered;

    public SocketTask reconnect;
    public Runnable keepAlive;

    public TableSocket(AppSettings settings) {
        this.settings = settings;
        this.client = new OkHttpClient.Builder()
                .pingInterval(300, TimeUnit.SECONDS)
                .build();
    }

    public void connect() {
        if (!shouldRun) return;

        final String token = settings.getToken();
        final String storeId = settings.getStoreId();
        // Without a non-empty token and store id, connect returns without scheduling a retry, so
        // the socket stays idle until connect is called again.
        if (token == null || token.length() == 0 || storeId.length() == 0) return;

        // Trailing slashes are trimmed before the query is appended, so a base ending "/ws/"
        // becomes "/ws?storeId=" followed by the id.
        final String baseUrl = StringsKt.trimEnd(settings.getWsUrl(), '/');
        final String url = baseUrl + "?storeId=" + storeId;

        final Request request = new Request.Builder()
                .url(url)
                .header("X-Table-Token", token)
                .header("X-Device-Id", settings.deviceId)
                .header("X-App-Version", "0.1.9")
                .build();

        WebSocketListener listener = new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                retry = 0;
                setConnected(true);
                main.post(new SocketTask(TableSocket.this, (byte) 2));
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                main.post(new ConnectTask(TableSocket.this, text, (byte) 0));
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                setConnected(false);
                scheduleReconnect();
            }

            // OkHttp reports the server's close here and waits for ours before onClosed runs.
            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                setConnected(false);
                // 1008 is the WebSocket policy-violation close code. It clears shouldRun and fires
                // onUnregistered instead of retrying.
                if (code == 1008) {
                    shouldRun = false;
                    main.post(new SocketTask(TableSocket.this, (byte) 1));
                    return;
                }
                scheduleReconnect();
            }
        };
        this.ws = (RealWebSocket) client.newWebSocket(request, listener);
    }

    /**
     * Exponential backoff: 2^n seconds capped at 30s, scaled by a random factor in [0.5, 1.5).
     */
    public void scheduleReconnect() {
        // Removes any pending keepAlive and any earlier reconnect before queuing the new one, so
        // retries from this method never pile up.
        if (keepAlive != null) main.removeCallbacks(keepAlive);
        keepAlive = null;
        setConnected(false);
        if (!shouldRun) return;

        if (reconnect != null) main.removeCallbacks(reconnect);
        retry++;
        // retry 1 waits 2s, retry 3 waits 8s, and retry 5 onward is capped at 30s; with jitter
        // from 0.5 to 1.5, retry 3 waits between 4 and 12 seconds.
        double base = Math.min(Math.pow(2.0, retry), 30.0);
        double jitter = kotlin.random.Random.Default.nextDouble() + 0.5;
        long delayMs = (long) (jitter * base * 1000.0);
        reconnect = new SocketTask(this, (byte) 0);
        main.postDelayed(reconnect, delayMs);
    }

    public void setConnected(boolean next) {
        // Only real transitions post a ConnectionChangeTask, so onFailure followed by
        // scheduleReconnect reports the disconnect once.
        if (connected == next) return;
        connected = next;
        main.post(new ConnectionChangeTask(this, next));
    }
}

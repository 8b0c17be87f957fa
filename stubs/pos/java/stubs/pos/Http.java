// Stand-in for the restaurant's POS server, used by the tablet stand-in and the tests:
// a minimal HTTP/1.1 server (thread per connection, keep-alive, Content-Length and chunked
// bodies) and the server side of RFC 6455 WebSockets, on plain or TLS server sockets.
package stubs.pos;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.*;
import javax.net.ServerSocketFactory;

final class Http {
    private Http() {}

    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "pos-ws-closer");
        t.setDaemon(true);
        return t;
    });

    static final class Request {
        String method, path, query = "", version;
        final Map<String, String> headers = new HashMap<>(); // lower-case names
        byte[] body = new byte[0];
        Socket socket;
        InputStream in;
        OutputStream out;

        String header(String name) { return headers.get(name.toLowerCase(Locale.ROOT)); }

        String queryParam(String name) {
            for (String kv : query.split("&")) if (kv.startsWith(name + "=")) return kv.substring(name.length() + 1);
            return null;
        }
    }

    record Response(int status, String contentType, byte[] body) {
        static Response json(int status, Object value) {
            return new Response(status, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Handles one request; returns null when it took the connection over (WebSocket). */
    interface Handler {
        Response handle(Request r) throws IOException;
    }

    /** One port on 127.0.0.1 that can be closed (with every open connection) and reopened on the same port. */
    static final class Listener {
        private final String name;
        private final ServerSocketFactory factory;
        private final Handler handler;
        private final Set<Socket> open = ConcurrentHashMap.newKeySet();
        private volatile ServerSocket server;
        private volatile int port;

        Listener(String name, ServerSocketFactory factory, Handler handler) {
            this.name = name;
            this.factory = factory;
            this.handler = handler;
        }

        int port() { return port; }

        synchronized void open(int wanted) throws IOException {
            ServerSocket ss = factory.createServerSocket();
            ss.setReuseAddress(true);
            try {
                ss.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), wanted), 50);
            } catch (IOException e) {
                ss.close();
                throw e;
            }
            port = ss.getLocalPort();
            server = ss;
            daemon(name + "-accept-" + port, () -> {
                while (true) {
                    Socket s;
                    try {
                        s = ss.accept();
                    } catch (IOException e) {
                        return;
                    }
                    open.add(s);
                    if (server != ss) quietly(s); else daemon(name + "-conn", () -> serve(s));
                }
            });
        }

        synchronized void close() {
            ServerSocket ss = server;
            server = null;
            if (ss != null) quietly(ss);
            for (Socket s : open) quietly(s);
            open.clear();
        }

        /** Opens again on the same port, retrying briefly while the port is still held. */
        void reopen() {
            for (int attempt = 0; attempt < 50; attempt++) {
                try {
                    open(port);
                    return;
                } catch (IOException e) {
                    try { Thread.sleep(100); } catch (InterruptedException ie) { return; }
                }
            }
            System.err.println("pos: could not reopen " + name + " port " + port);
        }

        private void serve(Socket s) {
            try (s) {
                s.setSoTimeout(60_000);
                InputStream in = new BufferedInputStream(s.getInputStream());
                OutputStream out = new BufferedOutputStream(s.getOutputStream());
                while (true) {
                    Request r = readRequest(in, out);
                    if (r == null) return;
                    r.socket = s;
                    r.in = in;
                    r.out = out;
                    Response resp;
                    try {
                        resp = handler.handle(r);
                    } catch (RuntimeException e) {
                        resp = Response.json(500, Json.obj("code", "ERROR", "message", String.valueOf(e)));
                    }
                    if (resp == null) return; // taken over
                    boolean keepAlive = !"close".equalsIgnoreCase(r.header("connection")) && !"HTTP/1.0".equals(r.version);
                    writeResponse(out, resp, keepAlive);
                    if (!keepAlive) return;
                }
            } catch (IOException | RuntimeException e) {
                // idle timeout, client gone, closed by close(), TLS failure, malformed request
            } finally {
                open.remove(s);
            }
        }
    }

    static void daemon(String name, Runnable body) {
        Thread t = new Thread(body, name);
        t.setDaemon(true);
        t.start();
    }

    static void quietly(Closeable c) {
        try { c.close(); } catch (IOException ignored) { }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                if (b.size() == 0) return null;
                throw new EOFException();
            }
            if (c != '\r') b.write(c);
            if (b.size() > 16_384) throw new IOException("line too long");
        }
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    private static Request readRequest(InputStream in, OutputStream out) throws IOException {
        String line = readLine(in);
        while (line != null && line.isEmpty()) line = readLine(in);
        if (line == null) return null;
        String[] parts = line.split(" ");
        if (parts.length != 3) throw new IOException("bad request line");
        Request r = new Request();
        r.method = parts[0];
        r.version = parts[2];
        int q = parts[1].indexOf('?');
        r.path = q < 0 ? parts[1] : parts[1].substring(0, q);
        if (q >= 0) r.query = parts[1].substring(q + 1);
        for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
            int colon = h.indexOf(':');
            if (colon > 0) r.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
        }
        if ("100-continue".equalsIgnoreCase(r.header("expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
        if ("chunked".equalsIgnoreCase(r.header("transfer-encoding"))) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (int n; (n = Integer.parseInt(String.valueOf(readLine(in)).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                b.write(readFully(in, n));
            }
            for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) { } // trailers
            r.body = b.toByteArray();
        } else if (r.header("content-length") != null) {
            int n = Integer.parseInt(r.header("content-length"));
            if (n < 0 || n > 4_000_000) throw new IOException("bad length");
            r.body = readFully(in, n);
        }
        return r;
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] b = in.readNBytes(n);
        if (b.length < n) throw new EOFException();
        return b;
    }

    static void writeResponse(OutputStream out, Response resp, boolean keepAlive) throws IOException {
        String reason = switch (resp.status()) {
            case 200 -> "OK";
            case 400 -> "Bad Request";
            case 401 -> "Unauthorized";
            case 404 -> "Not Found";
            case 405 -> "Method Not Allowed";
            default -> "Error";
        };
        String head = "HTTP/1.1 " + resp.status() + " " + reason + "\r\n"
                + (resp.contentType() == null ? "" : "Content-Type: " + resp.contentType() + "\r\n")
                + "Content-Length: " + resp.body().length + "\r\nCache-Control: no-store\r\n"
                + "Connection: " + (keepAlive ? "keep-alive" : "close") + "\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(resp.body());
        out.flush();
    }

    static boolean isWebSocketUpgrade(Request r) {
        return "GET".equals(r.method) && "websocket".equalsIgnoreCase(r.header("upgrade")) && r.header("sec-websocket-key") != null;
    }

    /** The server end of one WebSocket. */
    static final class WebSocket {
        private final Socket socket;
        private final InputStream in;
        private final OutputStream out;
        private boolean closeSent;

        /** Answers the upgrade request with 101 and its Sec-WebSocket-Accept. */
        WebSocket(Request r) throws IOException {
            socket = r.socket;
            in = r.in;
            out = r.out;
            String accept;
            try {
                accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(
                        (r.header("sec-websocket-key") + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }

        synchronized void sendText(String text) {
            if (closeSent) return;
            try {
                frame(0x1, text.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                quietly(socket);
            }
        }

        /** Sends a close frame; the connection ends when the peer answers it, or 5 s later. */
        synchronized void close(int code, String reason) {
            if (closeSent) return;
            closeSent = true;
            byte[] rb = reason.getBytes(StandardCharsets.UTF_8);
            byte[] p = Arrays.copyOf(new byte[] {(byte) (code >> 8), (byte) code}, 2 + rb.length);
            System.arraycopy(rb, 0, p, 2, rb.length);
            try {
                frame(0x8, p);
                TIMER.schedule(() -> quietly(socket), 5, TimeUnit.SECONDS);
            } catch (IOException e) {
                quietly(socket);
            }
        }

        private void frame(int opcode, byte[] payload) throws IOException {
            out.write(0x80 | opcode);
            int n = payload.length;
            if (n < 126) {
                out.write(n);
            } else {
                out.write(126); // payloads here stay below 64 KiB
                out.write(n >> 8);
                out.write(n);
            }
            out.write(payload);
            out.flush();
        }

        /** Reads client frames until the connection ends: ping → pong, close → close, data ignored. */
        void readLoop() {
            try {
                socket.setSoTimeout(0);
                while (true) {
                    int b0 = in.read(), b1 = in.read();
                    if (b0 < 0 || b1 < 0) break;
                    long len = b1 & 0x7f;
                    int extra = len == 126 ? 2 : len == 127 ? 8 : 0;
                    if (extra > 0) len = 0;
                    for (int k = 0; k < extra; k++) len = (len << 8) | (readFully(in, 1)[0] & 0xff);
                    if (len > 1_000_000 || (b1 & 0x80) == 0) break; // too big, or unmasked: protocol error
                    byte[] mask = readFully(in, 4);
                    byte[] payload = readFully(in, (int) len);
                    for (int k = 0; k < payload.length; k++) payload[k] ^= mask[k & 3];
                    int opcode = b0 & 0x0f;
                    synchronized (this) {
                        if (opcode == 0x8) {
                            if (!closeSent) frame(0x8, Arrays.copyOf(payload, Math.min(2, payload.length)));
                            closeSent = true;
                            break;
                        }
                        if (opcode == 0x9 && !closeSent) frame(0xA, payload);
                    }
                }
            } catch (IOException e) {
                // peer gone, or closed by Listener.close()
            } finally {
                quietly(socket);
            }
        }
    }
}

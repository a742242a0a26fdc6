// Stand-in for the app's backend (the shop/gift/game servers named in ApiHelper.getUrl), which
// can't be had. A small JDK HTTP server on 127.0.0.1; the app's URLs stay as written and the JVM's
// proxy setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=N) sends them here, so each request
// arrives with its absolute URL. It answers only from the data folder it is given:
//
//   POST (any path)  the body is a net.PacketCodec packet. The answer is a packet with the same
//                    version, action and encrypt method, the result code from the action's file
//                    (0 when the file gives none) and the envelope {"data":..,"error":..} as body.
//                    No file for the action: result code 3 (ErrorCode.INVALID_ACTION), empty body.
//                    An empty POST body gets result code 1, a packet that does not decode code 2.
//                    received() lists each decoded POST (action and body) for a test to check.
//   GET .../v<version>-<action>-1/<b64>.json  (EncryptedRequest.buildUrl) the same envelope as
//                    plain JSON (a GET answer carries no result code), gzip-compressed when the
//                    request accepts gzip; 404 with no file.
//   GET other paths  the file at that path in the data folder (images and such) with its length;
//                    404 when missing. A "Range: bytes=from-[to]" request gets 206 with that part
//                    and Content-Range (a download's first connect, a resume after a pause).
//
// Data folder: one file per action, <action>.json. Actions share numbers across the app's hosts,
// so <host>/<action>.json (host of the request URL) is looked up first, then <action>.json; plain
// files likewise <host>/<path> first, then <path>. An action file holds either the bare data, or,
// when its top level is an object with a "result" key, {"result": <number>, "data": .., "error": "..",
// "failLoginTime": n} (every key but "result" optional). Files are read on every request, so a
// test may write them while the server runs.
//
// https: started with a tunnel port as well, it takes the JVM's https proxy setting
// (-Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=M) on M: it accepts CONNECT host:port, answers
// 200 and carries the tunnel to a TLS server of its own that answers as above (the host comes from
// the Host header). TLS uses the JVM's default SSLContext, so the run names the key and trusts it:
// -Djavax.net.ssl.keyStore=K -Djavax.net.ssl.keyStorePassword=P and the same file as
// javax.net.ssl.trustStore / trustStorePassword. The build makes K (target/stub-tls.p12, a
// self-signed key for *.portal.example, password stubtls) and the test run sets all of these.
// Any other request on M gets 405.
//
// Alone: java -cp target/classes server.StubServer 18089 stubs/server/data
//        (https too: add the tunnel port as third argument and the settings above)
package server;

import com.elsavia.giftdaily.net.PacketCodec;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.SSLContext;

public class StubServer implements HttpHandler {
    private static final Pattern GET_ACTION = Pattern.compile(".*/v(\\d+)-(\\d+)-1/[^/]*\\.json$");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private static final int EMPTY_DATA = 1;
    private static final int INVALID_LENGTH = 2;
    private static final int INVALID_ACTION = 3;

    private final HttpServer server;
    private final File dataDir;
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private HttpsServer tlsServer;
    private ServerSocket tunnel;

    private StubServer(HttpServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    /** Starts answering on 127.0.0.1:port (0 picks a free port) from the given data folder. */
    public static StubServer start(int port, File dataDir) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StubServer stub = new StubServer(httpServer, dataDir);
        httpServer.createContext("/", stub);
        httpServer.start();
        return stub;
    }

    /** As start(port, dataDir), and takes CONNECT tunnels to its TLS server on 127.0.0.1:tunnelPort. */
    public static StubServer start(int port, int tunnelPort, File dataDir) throws Exception {
        StubServer stub = start(port, dataDir);
        stub.tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        stub.tlsServer.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        stub.tlsServer.createContext("/", stub);
        stub.tlsServer.start();
        stub.tunnel = new ServerSocket(tunnelPort, 50, InetAddress.getByName("127.0.0.1"));
        final StubServer owner = stub;
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                owner.acceptTunnels();
            }
        }, "StubServer-tunnel");
        accept.setDaemon(true);
        accept.start();
        return stub;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        if (tlsServer != null) {
            tlsServer.stop(0);
            try {
                tunnel.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /** Each POST decoded so far, in arrival order, as "<action> <body>". */
    public List<String> received() {
        return new ArrayList<String>(received);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        File dir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        StubServer stub = args.length > 2 ? start(port, Integer.parseInt(args[2]), dir) : start(port, dir);
        System.out.println("StubServer on 127.0.0.1:" + stub.getPort() + " answering from " + dir.getAbsolutePath());
    }

    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                final Socket client = tunnel.accept();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        openTunnel(client);
                    }
                }, "StubServer-tunnel").start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /** Reads the proxy request's head; a CONNECT is joined byte for byte to the TLS server. */
    private void openTunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            int c;
            while (!head.toString().endsWith("\r\n\r\n") && (c = in.read()) != -1) {
                head.append((char) c);
            }
            OutputStream out = client.getOutputStream();
            if (!head.toString().startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                client.close();
                return;
            }
            Socket target = new Socket("127.0.0.1", tlsServer.getAddress().getPort());
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            pump(target.getInputStream(), out, client);
            pump(in, target.getOutputStream(), target);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
                // nothing left to close
            }
        }
    }

    /** Copies from in to out on a thread of its own, closing the other side at the end. */
    private static void pump(final InputStream in, final OutputStream out, final Socket other) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[8192];
                try {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        out.flush();
                    }
                } catch (IOException e) {
                    // the other side went away
                } finally {
                    try {
                        other.close();
                    } catch (IOException ignored) {
                        // already closed
                    }
                }
            }
        }, "StubServer-pump");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                host = exchange.getRequestHeaders().getFirst("Host");
                if (host != null && host.indexOf(':') >= 0) {
                    host = host.substring(0, host.indexOf(':'));
                }
            }
            String path = uri.getPath();
            if ("POST".equals(exchange.getRequestMethod())) {
                answerPacket(exchange, host, readAll(exchange));
                return;
            }
            Matcher matcher = GET_ACTION.matcher(path);
            if (matcher.matches()) {
                answerJson(exchange, host, Integer.parseInt(matcher.group(2)));
            } else {
                answerFile(exchange, host, path);
            }
        } finally {
            exchange.close();
        }
    }

    private void answerPacket(HttpExchange exchange, String host, byte[] request) throws IOException {
        PacketCodec.Packet answer = new PacketCodec.Packet();
        answer.header = new PacketCodec.PacketHeader();
        answer.body = new byte[0];
        PacketCodec.Packet packet = null;
        if (request.length == 0) {
            answer.header.resultCode = EMPTY_DATA;
        } else {
            try {
                packet = PacketCodec.decode(null, request);
            } catch (Exception e) {
                answer.header.resultCode = INVALID_LENGTH;
            }
        }
        if (packet != null) {
            received.add(packet.header.action + " " + new String(packet.body, StandardCharsets.UTF_8));
            answer.header.version = packet.header.version;
            answer.header.action = packet.header.action;
            answer.header.encryptMethod = packet.header.encryptMethod;
            Map<String, String> entry = readAction(host, packet.header.action);
            if (entry == null) {
                answer.header.resultCode = INVALID_ACTION;
            } else {
                answer.header.resultCode = entry.containsKey("result") ? Integer.parseInt(entry.get("result").trim()) : 0;
                answer.body = envelope(entry).getBytes(StandardCharsets.UTF_8);
            }
        }
        answer.header.timestamp = System.currentTimeMillis();
        send(exchange, 200, "application/octet-stream", PacketCodec.encode(answer), false);
    }

    private void answerJson(HttpExchange exchange, String host, int action) throws IOException {
        Map<String, String> entry = readAction(host, action);
        if (entry == null) {
            send(exchange, 404, "text/plain", new byte[0], false);
            return;
        }
        String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        boolean gzip = accept != null && accept.toLowerCase().contains("gzip");
        send(exchange, 200, "application/json; charset=utf-8", envelope(entry).getBytes(StandardCharsets.UTF_8), gzip);
    }

    private void answerFile(HttpExchange exchange, String host, String path) throws IOException {
        File file = find(host, path);
        if (file == null) {
            send(exchange, 404, "text/plain", new byte[0], false);
            return;
        }
        String type = Files.probeContentType(file.toPath());
        type = type != null ? type : "application/octet-stream";
        byte[] bytes = Files.readAllBytes(file.toPath());
        // A Range request (a download's first connect, or its resume after a pause) gets that part.
        Matcher range = RANGE.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
        if (range.matches() && Long.parseLong(range.group(1)) < bytes.length) {
            int from = Integer.parseInt(range.group(1));
            int to = range.group(2).isEmpty() ? bytes.length - 1
                    : (int) Math.min(Long.parseLong(range.group(2)), bytes.length - 1);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
            send(exchange, 206, type, Arrays.copyOfRange(bytes, from, to + 1), false);
            return;
        }
        send(exchange, 200, type, bytes, false);
    }

    /** The action's file as top-level members (raw JSON text each), or null when there is none. */
    private Map<String, String> readAction(String host, int action) throws IOException {
        File file = find(host, "/" + action + ".json");
        if (file == null) {
            return null;
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
        Map<String, String> members = text.startsWith("{") ? members(text) : null;
        if (members != null && members.containsKey("result")) {
            return members;
        }
        Map<String, String> entry = new LinkedHashMap<String, String>();
        entry.put("data", text);
        return entry;
    }

    private static String envelope(Map<String, String> entry) {
        StringBuilder json = new StringBuilder("{");
        for (String key : new String[] {"data", "error", "failLoginTime"}) {
            if (entry.containsKey(key)) {
                if (json.length() > 1) {
                    json.append(',');
                }
                json.append('"').append(key).append("\":").append(entry.get(key));
            }
        }
        return json.append('}').toString();
    }

    /** <dir>/<host><path> first, then <dir><path>; only files inside the data folder. */
    private File find(String host, String path) throws IOException {
        String root = dataDir.getCanonicalPath() + File.separator;
        String[] candidates = host != null ? new String[] {host + path, path} : new String[] {path};
        for (String candidate : candidates) {
            File file = new File(dataDir, candidate).getCanonicalFile();
            if (file.getPath().startsWith(root) && file.isFile()) {
                return file;
            }
        }
        return null;
    }

    /**
     * Splits a JSON object into its top-level members, keeping each value as raw JSON text.
     * Returns null when the text is not a well-formed object at the top level.
     */
    private static Map<String, String> members(String text) {
        Map<String, String> members = new LinkedHashMap<String, String>();
        int i = skipSpace(text, 1);
        if (i < text.length() && text.charAt(i) == '}') {
            return members;
        }
        while (i < text.length()) {
            if (text.charAt(i) != '"') {
                return null;
            }
            int keyEnd = skipValue(text, i);
            String key = text.substring(i + 1, keyEnd - 1);
            i = skipSpace(text, keyEnd);
            if (i >= text.length() || text.charAt(i) != ':') {
                return null;
            }
            int valueStart = skipSpace(text, i + 1);
            int valueEnd = skipValue(text, valueStart);
            if (valueEnd <= valueStart) {
                return null;
            }
            members.put(key, text.substring(valueStart, valueEnd).trim());
            i = skipSpace(text, valueEnd);
            if (i < text.length() && text.charAt(i) == ',') {
                i = skipSpace(text, i + 1);
            } else if (i < text.length() && text.charAt(i) == '}') {
                return members;
            } else {
                return null;
            }
        }
        return null;
    }

    private static int skipSpace(String text, int i) {
        while (i < text.length() && Character.isWhitespace(text.charAt(i))) {
            i++;
        }
        return i;
    }

    /** The index just past the JSON value starting at i (string, object, array or literal). */
    private static int skipValue(String text, int i) {
        int depth = 0;
        boolean inString = false;
        for (int j = i; j < text.length(); j++) {
            char c = text.charAt(j);
            if (inString) {
                if (c == '\\') {
                    j++;
                } else if (c == '"') {
                    inString = false;
                    if (depth == 0) {
                        return j + 1;
                    }
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                if (depth == 0) {
                    return j;
                }
                depth--;
                if (depth == 0) {
                    return j + 1;
                }
            } else if (depth == 0 && (c == ',' || Character.isWhitespace(c))) {
                return j;
            }
        }
        return text.length();
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = exchange.getRequestBody().read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        return bytes.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body, boolean gzip) throws IOException {
        if (gzip) {
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            GZIPOutputStream out = new GZIPOutputStream(packed);
            out.write(body);
            out.close();
            body = packed.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
    }
}

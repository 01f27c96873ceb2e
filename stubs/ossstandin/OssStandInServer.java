// Stand-in for the Aliyun OSS service (its server cannot be had): a small HTTP/1.1 server on loopback
// that keeps objects in a folder, for path-style PUT|GET|DELETE /bucket/key from the real OSS client.
package ossstandin;

import com.alibaba.sdk.android.oss.common.utils.CRC64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class OssStandInServer {
    private final File folder;
    private final int requestedPort;
    private ServerSocket server;
    private Thread acceptThread;

    public OssStandInServer(int port, File folder) {
        this.requestedPort = port;
        this.folder = folder;
    }

    public synchronized void start() throws IOException {
        folder.mkdirs();
        server = new ServerSocket(requestedPort, 50, InetAddress.getByName("127.0.0.1"));
        acceptThread = new Thread(this::acceptLoop, "OssStandInServer");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public synchronized void stop() throws IOException {
        if (server != null) server.close();
    }

    public int getPort() { return server.getLocalPort(); }

    /** The endpoint to give the OSS client, e.g. http://127.0.0.1:12345 */
    public String getAddress() { return "http://127.0.0.1:" + getPort(); }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                Thread t = new Thread(() -> handle(socket), "OssStandInServer-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void handle(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String[] requestLine = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
            if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
            }
            byte[] body = readBody(in, headers);
            String method = requestLine[0];
            String rawPath = requestLine.length > 1 ? requestLine[1] : "/";
            int q = rawPath.indexOf('?');
            // The query string is dropped, so sub-resource requests such as multipart uploads or
            // ?acl act as plain object requests here, unlike OSS, which handles them separately.
            String path = new URI(q >= 0 ? rawPath.substring(0, q) : rawPath).getPath();
            int slash = path.indexOf('/', 1);
            String key = slash > 0 ? path.substring(slash + 1) : "";
            if (key.isEmpty()) {
                respond(out, 400, "Bad Request", null, null);
                return;
            }
            // Neither the bucket nor any signature is checked, so every bucket name is accepted,
            // unlike OSS, which answers NoSuchBucket for a missing bucket and verifies the
            // signature of signed requests.
            File file = new File(new File(folder, path.substring(1, slash)), key);
            if ("PUT".equals(method)) {
                file.getParentFile().mkdirs();
                // Only the bytes are kept, and the request's Content-Type and x-oss-meta-* headers
                // are dropped, so a later GET cannot return them as OSS does.
                Files.write(file.toPath(), body);
                Map<String, String> h = new HashMap<>();
                h.put("ETag", "\"" + md5Hex(body) + "\"");
                h.put("x-oss-hash-crc64ecma", crc64(body));
                respond(out, 200, "OK", h, null);
            } else if ("GET".equals(method)) {
                if (!file.isFile()) {
                    notFound(out);
                    return;
                }
                // Range headers are ignored and the whole object is sent with 200, where OSS
                // answers a valid range with 206 and only that part.
                byte[] data = Files.readAllBytes(file.toPath());
                Map<String, String> h = new HashMap<>();
                // The type is fixed, whereas OSS returns the Content-Type stored with the object.
                h.put("Content-Type", "application/octet-stream");
                h.put("ETag", "\"" + md5Hex(data) + "\"");
                h.put("x-oss-hash-crc64ecma", crc64(data));
                respond(out, 200, "OK", h, data);
            } else if ("DELETE".equals(method)) {
                file.delete();
                respond(out, 204, "No Content", null, null);
            } else {
                respond(out, 405, "Method Not Allowed", null, null);
            }
        } catch (Exception e) {
            System.err.println("OssStandInServer: " + e);
        }
    }

    private void notFound(OutputStream out) throws IOException {
        String requestId = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code>"
                + "<Message>The specified key does not exist.</Message><RequestId>" + requestId
                + "</RequestId><HostId>127.0.0.1:" + getPort() + "</HostId></Error>";
        Map<String, String> h = new HashMap<>();
        h.put("Content-Type", "application/xml");
        respond(out, 404, "Not Found", h, xml.getBytes(StandardCharsets.UTF_8), requestId);
    }

    private void respond(OutputStream out, int code, String reason, Map<String, String> headers, byte[] body) throws IOException {
        respond(out, code, reason, headers, body, UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT));
    }

    private void respond(OutputStream out, int code, String reason, Map<String, String> headers, byte[] body, String requestId) throws IOException {
        StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(code).append(' ').append(reason).append("\r\n");
        sb.append("x-oss-request-id: ").append(requestId).append("\r\n");
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) sb.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
        }
        sb.append("Content-Length: ").append(body == null ? 0 : body.length).append("\r\n");
        sb.append("Connection: close\r\n\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (body != null) out.write(body);
        out.flush();
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            while (true) {
                String sizeLine = readLine(in);
                int semi = sizeLine.indexOf(';');
                int size = Integer.parseInt((semi >= 0 ? sizeLine.substring(0, semi) : sizeLine).trim(), 16);
                if (size == 0) {
                    while (!readLine(in).isEmpty()) { /* trailers */ }
                    break;
                }
                copy(in, body, size);
                readLine(in);
            }
        } else if (headers.containsKey("content-length")) {
            copy(in, body, Long.parseLong(headers.get("content-length")));
        }
        return body.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, long n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int r = in.read(buf, 0, (int) Math.min(buf.length, n));
            if (r < 0) throw new IOException("body ended early");
            out.write(buf, 0, r);
            n -= r;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') sb.append((char) c);
        }
        return sb.toString();
    }

    static String crc64(byte[] data) {
        CRC64 crc = new CRC64();
        crc.update(data, 0, data.length);
        return Long.toUnsignedString(crc.getValue());
    }

    private static String md5Hex(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02X", b));
        return sb.toString();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File dir = new File(args.length > 1 ? args[1] : "target/oss-standin");
        OssStandInServer s = new OssStandInServer(port, dir);
        s.start();
        System.out.println("OSS stand-in listening on " + s.getAddress() + ", objects in " + dir.getAbsolutePath());
        Thread.currentThread().join();
    }
}

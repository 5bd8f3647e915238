// Stand-in for the SimpleHttp library: sends an HttpRequest over HttpURLConnection.
package com.snail.simplehttp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The setting: the system property "snail.server" (e.g. "http://127.0.0.1:8080"). When it is set,
 * every request goes to that address, keeping the path and query of the URL, whatever scheme and
 * host the URL names. When it is not set, a request goes where its URL says, except to the fixed
 * addresses the app names, which are never contacted. Redirects are not followed, and no cookie
 * is kept between requests: the caller sends the Cookie header itself.
 */
public class SimpleHttp {

    public static final String SERVER_PROPERTY = "snail.server";

    private static final String[] BLOCKED_HOSTS = {"10.207.0.10", "203.0.113.10"};

    private static final int CONNECT_TIMEOUT = 15000;

    private static final int READ_TIMEOUT = 30000;

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static final String HEX = "0123456789ABCDEF";

    public int InitEnv() {
        return 0;
    }

    public void CleanupEvn() {
    }

    /** There is no host cache: every request resolves its host afresh. */
    public void clearHosts() {
    }

    public HttpResponse sendRequestCachedHost(HttpRequest request) {
        return sendRequest(request);
    }

    public HttpResponse sendRequest(HttpRequest request) {
        HttpResponse response = new HttpResponse();
        String server = System.getProperty(SERVER_PROPERTY);
        boolean routed = server != null && server.length() > 0;
        URL url;
        try {
            url = new URL(routedUrl(request.getUrl()));
        } catch (Exception e) {
            response.mErrorCode = HttpResponse.ERROR_URL;
            return response;
        }
        int flag = request.getFlag();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) (routed ? url.openConnection(Proxy.NO_PROXY) : url.openConnection());
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setInstanceFollowRedirects(false);
            connection.setUseCaches(false);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if ((flag & HttpRequest.FLAG_POST) != 0) {
                byte[] body;
                if ((flag & HttpRequest.FLAG_MULTIPART) != 0) {
                    String boundary = UUID.randomUUID().toString().replace("-", "");
                    body = multipart(request.getFields(), boundary);
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                } else {
                    body = urlEncoded(request.getFields());
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                }
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            response.mHttpCode = connection.getResponseCode();
            readHeaders(connection, response, (flag & HttpRequest.FLAG_KEEP_HEADER) != 0);
            InputStream in = response.mHttpCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                try {
                    if ((flag & HttpRequest.FLAG_SAVE_FILE) != 0 && response.mHttpCode == HttpURLConnection.HTTP_OK) {
                        saveFile(in, request, response);
                    } else {
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        if (copy(in, body, request.getMaxSize())) {
                            response.mHttpBody = body.toByteArray();
                        } else {
                            response.mErrorCode = HttpResponse.ERROR_TOO_LARGE;
                        }
                    }
                } finally {
                    in.close();
                }
            }
        } catch (Exception e) {
            response.mErrorCode = HttpResponse.ERROR_IO;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    /** Where a request for this URL goes: the setting's server in place of the host, when it is set. */
    public static String routedUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        return route(url, server != null && server.length() > 0 ? server : null);
    }

    /**
     * The address to connect to: the server (when given) or the URL's own scheme and host,
     * followed by the URL's path and query with spaces, non-ASCII and other unsafe characters
     * percent-encoded (existing escapes are kept).
     */
    private static String route(String url, String server) {
        int hostStart = url.indexOf("://") + 3;
        if (hostStart < 3) {
            throw new IllegalArgumentException(url);
        }
        int pathStart = hostStart;
        while (pathStart < url.length() && "/?#".indexOf(url.charAt(pathStart)) < 0) {
            pathStart++;
        }
        String rest = url.substring(pathStart);
        if (!rest.startsWith("/")) {
            rest = "/" + rest;
        }
        String base;
        if (server != null) {
            base = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        } else {
            base = url.substring(0, pathStart);
            String host = base.substring(hostStart);
            host = host.substring(host.lastIndexOf('@') + 1);
            if (host.indexOf(':') >= 0) {
                host = host.substring(0, host.indexOf(':'));
            }
            for (String blocked : BLOCKED_HOSTS) {
                if (blocked.equals(host)) {
                    throw new IllegalArgumentException(url);
                }
            }
        }
        return base + encode(rest);
    }

    private static String encode(String pathAndQuery) {
        byte[] bytes = pathAndQuery.getBytes(UTF_8);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xff;
            boolean escape = b == '%' && i + 2 < bytes.length && isHex(bytes[i + 1]) && isHex(bytes[i + 2]);
            if (!escape && (b <= 0x20 || b >= 0x7f || "\"<>\\^`{|}#%".indexOf(b) >= 0)) {
                sb.append('%').append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 0xf));
            } else {
                sb.append((char) b);
            }
        }
        return sb.toString();
    }

    private static boolean isHex(byte b) {
        return HEX.indexOf(Character.toUpperCase((char) b)) >= 0;
    }

    private static byte[] urlEncoded(List<String[]> fields) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String[] field : fields) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(field[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode(field[1] == null ? "" : field[1], "UTF-8"));
        }
        return sb.toString().getBytes(UTF_8);
    }

    private static byte[] multipart(List<String[]> fields, String boundary) {
        StringBuilder sb = new StringBuilder();
        for (String[] field : fields) {
            sb.append("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(field[0]).append("\"\r\n");
            if (field[2] != null) {
                sb.append("Content-Type: ").append(field[2]).append("\r\n");
            }
            sb.append("\r\n").append(field[1] == null ? "" : field[1]).append("\r\n");
        }
        sb.append("--").append(boundary).append("--\r\n");
        return sb.toString().getBytes(UTF_8);
    }

    /** Headers in the order received; the raw text only when asked for. */
    private static void readHeaders(HttpURLConnection connection, HttpResponse response, boolean keepText) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; connection.getHeaderField(i) != null; i++) {
            String name = connection.getHeaderFieldKey(i);
            String value = connection.getHeaderField(i);
            if (name == null) {
                text.append(value).append("\r\n");
            } else {
                response.mHeaders.add(new String[] {name, value});
                text.append(name).append(": ").append(value).append("\r\n");
            }
        }
        if (keepText) {
            response.mHttpHeader = text.append("\r\n").toString().getBytes(UTF_8);
        }
    }

    /** Saves the body as the last segment of the URL path inside the request's local directory. */
    private static void saveFile(InputStream in, HttpRequest request, HttpResponse response) throws IOException {
        String path = request.getUrl().split("[?#]", 2)[0];
        String name = path.substring(path.lastIndexOf('/') + 1);
        File dir = new File(request.getLocalFile());
        dir.mkdirs();
        File file = new File(dir, name.length() > 0 ? name : "index");
        boolean complete = false;
        OutputStream out = new FileOutputStream(file);
        try {
            complete = copy(in, out, request.getMaxSize());
        } finally {
            out.close();
            if (!complete) {
                file.delete();
            }
        }
        if (!complete) {
            response.mErrorCode = HttpResponse.ERROR_TOO_LARGE;
        }
    }

    /** Copies the stream; false when it is longer than maxSize bytes (0 = no limit). */
    private static boolean copy(InputStream in, OutputStream out, int maxSize) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            total += n;
            if (maxSize > 0 && total > maxSize) {
                return false;
            }
            out.write(buffer, 0, n);
        }
        return true;
    }
}

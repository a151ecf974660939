/*
 * Accepts loopback connections on a daemon thread and serves each on a pool thread, one request
 * per connection, then closes it. A CONNECT gets a 200 reply, and the same socket is wrapped in
 * server-side TLS and served again, so proxied https goes through the same parsing. Query, form
 * and multipart fields merge into one map, later fields replacing earlier ones of the same name.
 * Backend.handle's reply sets the response: bytes as an image, a string as HTML, a map or
 * collection as JSON, null as 404, an exception as 500. The received and answered counters and
 * lastActivity back pending and quietFor.
 */
package com.ly.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stands in for the app's PHP backend (http://<any host>/shanmao/interface/*.php and the pages
 * and uploaded pictures under the site root). The app reaches it through the standard Java proxy
 * settings: plain requests carry an absolute URL, https comes as CONNECT and is answered with TLS
 * (certificate for the hosts the app calls over https, in server.p12 beside this source root). Requests are
 * dispatched by the last path segment, whatever the host; the rules live in {@link Backend}.
 */
public class StandInServer {
	public static final String KEYSTORE_PASSWORD = "changeit";

	public final Backend backend;
	private final ServerSocket serverSocket;
	private final SSLContext ssl;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "stand-in-server");
		t.setDaemon(true);
		return t;
	});
	private final AtomicInteger received = new AtomicInteger(), answered = new AtomicInteger();
	private volatile long lastActivity = System.currentTimeMillis();
	/** Endpoints (last path segment) that the app sent through the proxy as plain http. */
	public final Set<String> plainHttp = ConcurrentHashMap.newKeySet();

	/** Starts on the given port (0 = any free port); dir holds server.p12 and seed.txt. */
	public StandInServer(int port, File dir) throws Exception {
		backend = new Backend(new File(dir, "seed.txt"));
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(new File(dir, "server.p12"))) {
			ks.load(in, KEYSTORE_PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
		ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(this::acceptLoop, "stand-in-server-accept");
		accept.setDaemon(true);
		accept.start();
	}

	public int port() {
		return serverSocket.getLocalPort();
	}

	/** Requests received but not answered yet. */
	public int pending() {
		return received.get() - answered.get();
	}

	/** Milliseconds since a request last arrived or was answered. */
	public long quietFor() {
		return System.currentTimeMillis() - lastActivity;
	}

	private void acceptLoop() {
		while (!serverSocket.isClosed()) {
			try {
				Socket s = serverSocket.accept();
				pool.execute(() -> serve(s));
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket s) {
		boolean counted = false;
		try (Socket sock = s) {
			InputStream in = new BufferedInputStream(sock.getInputStream());
			String line = readLine(in);
			if (line == null || line.isEmpty()) return;
			int a = line.indexOf(' '), b = line.lastIndexOf(' ');
			String method = line.substring(0, a), target = line.substring(a + 1, b > a ? b : line.length());
			Map<String, String> headers = new LinkedHashMap<>();
			for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
				int c = h.indexOf(':');
				if (c > 0) headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
			}
			if (method.equals("CONNECT")) {
				OutputStream out = sock.getOutputStream();
				out.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
				String host = target.split(":")[0];
				SSLSocket tls = (SSLSocket) ssl.getSocketFactory().createSocket(sock, host, sock.getPort(), true);
				tls.setUseClientMode(false);
				serve(tls);
				return;
			}
			received.incrementAndGet();
			counted = true;
			lastActivity = System.currentTimeMillis();
			byte[] body = readBody(in, headers);
			String path = target;
			if (path.startsWith("http://")) plainHttp.add(path.replaceAll("\\?.*", "").replaceAll(".*/", ""));
			if (path.startsWith("http://") || path.startsWith("https://")) {
				int slash = path.indexOf('/', path.indexOf("://") + 3);
				path = slash < 0 ? "/" : path.substring(slash);
			}
			Map<String, String> params = new LinkedHashMap<>();
			int q = path.indexOf('?');
			if (q >= 0) {
				parseForm(path.substring(q + 1), params);
				path = path.substring(0, q);
			}
			String type = headers.getOrDefault("content-type", "");
			if (type.startsWith("multipart/form-data")) parseMultipart(body, type, params);
			else if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8), params);
			Object reply;
			try {
				reply = backend.handle(path, params);
			} catch (RuntimeException e) {
				e.printStackTrace();
				reply = e;
			}
			respond(sock.getOutputStream(), reply);
		} catch (IOException e) {
			// the client went away
		} finally {
			if (counted) {
				answered.incrementAndGet();
				lastActivity = System.currentTimeMillis();
			}
		}
	}

	private static void respond(OutputStream out, Object reply) throws IOException {
		String status = "200 OK", type;
		byte[] body;
		if (reply instanceof byte[]) {
			body = (byte[]) reply;
			type = body.length > 3 && body[1] == 'P' && body[2] == 'N' ? "image/png" : "image/jpeg";
		} else if (reply instanceof String) {
			body = ((String) reply).getBytes(StandardCharsets.UTF_8);
			type = "text/html; charset=utf-8";
		} else if (reply instanceof Map || reply instanceof Collection) {
			body = json(reply).getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=utf-8";
		} else {
			status = reply == null ? "404 Not Found" : "500 Internal Server Error";
			body = status.getBytes(StandardCharsets.UTF_8);
			type = "text/plain";
		}
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') buf.write(c);
		if (c == -1 && buf.size() == 0) return null;
		String s = buf.toString(StandardCharsets.UTF_8);
		return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
	}

	private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
			for (String size; (size = readLine(in)) != null; ) {
				int n = Integer.parseInt(size.split(";")[0].trim(), 16);
				if (n == 0) {
					while (true) { String t = readLine(in); if (t == null || t.isEmpty()) break; }
					break;
				}
				buf.write(in.readNBytes(n));
				readLine(in);
			}
		} else if (headers.containsKey("content-length")) {
			buf.write(in.readNBytes(Integer.parseInt(headers.get("content-length"))));
		}
		return buf.toByteArray();
	}

	static void parseForm(String s, Map<String, String> into) {
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int e = pair.indexOf('=');
			into.put(decode(e < 0 ? pair : pair.substring(0, e)), e < 0 ? "" : decode(pair.substring(e + 1)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

	private static void parseMultipart(byte[] body, String type, Map<String, String> into) {
		String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(Pattern.quote("--" + boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) continue;
			Matcher m = NAME.matcher(part.substring(0, split));
			if (!m.find()) continue;
			String value = part.substring(split + 4);
			if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
			into.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
	}

	/** Writes maps, collections, numbers, booleans, strings and null as JSON. */
	public static String json(Object o) {
		StringBuilder sb = new StringBuilder();
		json(o, sb);
		return sb.toString();
	}

	private static void json(Object o, StringBuilder sb) {
		if (o instanceof Map) {
			sb.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				sb.append(sep);
				json(String.valueOf(e.getKey()), sb);
				sb.append(':');
				json(e.getValue(), sb);
				sep = ",";
			}
			sb.append('}');
		} else if (o instanceof Collection) {
			sb.append('[');
			String sep = "";
			for (Object e : (Collection<?>) o) {
				sb.append(sep);
				json(e, sb);
				sep = ",";
			}
			sb.append(']');
		} else if (o instanceof Double) {
			sb.append(new BigDecimal((Double) o).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
		} else if (o instanceof Number || o instanceof Boolean) {
			sb.append(o);
		} else if (o == null) {
			sb.append("null");
		} else {
			sb.append('"');
			for (char c : o.toString().toCharArray()) {
				if (c == '"' || c == '\\') sb.append('\\').append(c);
				else if (c == '\n') sb.append("\\n");
				else if (c == '\r') sb.append("\\r");
				else if (c == '\t') sb.append("\\t");
				else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
				else sb.append(c);
			}
			sb.append('"');
		}
	}

	/** Runs alone: java com.ly.server.StandInServer [port [dir]] (dir defaults to stubs/server). */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		StandInServer server = new StandInServer(port, new File(args.length > 1 ? args[1] : "stubs/server"));
		System.out.println("stand-in server on port " + server.port());
		Thread.currentThread().join();
	}
}

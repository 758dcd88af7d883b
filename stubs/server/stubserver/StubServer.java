/*
 * Stand-in for the app's back end (stubs/server), a small HTTP(S) server run in-process.
 *
 * StubServer.start() (static, idempotent) serves every host name of stubs/server/hosts on this
 * machine: HTTPS on 443 with a certificate made for those names (target/stub-server.jks, store and
 * key password changeit; the JVM trusts it through -Djavax.net.ssl.trustStore) and HTTP on 80.
 * The JVM resolves those names to 127.0.0.1 through -Djdk.net.hosts.file=stubs/server/hosts and no
 * other name, so the app keeps its own URLs and reaches nothing else. Tests call start() before
 * the app sends anything; so does the start command. reset() puts the data back as seeded.
 * It reads HTTP/1.1 itself, one request a connection: the JDK's com.sun.net.httpserver answers 400
 * to header names with trailing spaces, and the app sends such names ("currentVersion ").
 *
 * The data lives in memory (Store), seeded from stubs/server/data.json. Every reply is built from
 * it: reads filter and page by the request, writes change it, and later reads show the change.
 *
 * Adding an endpoint: a handler is a method JSONObject name(Call c) that reads the request with
 * c.get("field") (decrypted when the request is encrypted), reads or changes c.store, and returns
 * the reply in the JSON shape the app's parser for it reads (or c.text(type, body) for a reply that
 * is not JSON; a GET's query fields are read like a form's). Fields that parser decrypts go
 * through c.enc(value) or c.copy(row, reply, true, "Field To:From ..."); fields it reads plain
 * stay plain; a refusal is what that parser reads as one (Call.refuse gives the usual ResultSet
 * with StatusCode 0 and a Message). Register it in the register() method of its class with
 * StubServer.on("EndpointName", Class::method); the name is the last segment of the URL path
 * (E2MService.svc/<Name>, or FileUploader.ashx, Forum.ashx, ...), whatever the host. A new class
 * of handlers has its register() called in the static block below. Data the endpoint needs goes into
 * data.json: a table of an event under its "Sections", rows with the field names the app reads.
 * GET (and HEAD) requests for paths no handler takes are answered with a stored upload (Store.files),
 * a resource's file (Resources.file: a PDF or MP4 the path names) or, for an image, a plain
 * one-colour placeholder PNG.
 */
package stubserver;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

import ws.e2m.inerativa.networkhandler.EncryptionDecryption;

public final class StubServer {

	/** Answers one endpoint. */
	public interface Handler {
		JSONObject handle(Call c) throws Exception;
	}

	private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();

	static {
		Account.register();
		EventData.register();
		Exhibits.register();
		Friends.register();
		Games.register();
		MediaWall.register();
		Meetings.register();
		Messages.register();
		Notes.register();
		Pages.register();
		People.register();
		PollsQA.register();
		Profile.register();
		Resources.register();
		Sessions.register();
		Social.register();
		Uploads.register();
		Weather.register();
	}

	private static final String OWNER = "stub-server";
	private static final String PASSWORD = "changeit";

	private static Store store;
	private static ServerSocket http;
	private static ServerSocket https;
	private static Thread owner;

	/** Registers the handler of an endpoint. */
	public static void on(String name, Handler handler) {
		HANDLERS.put(name, handler);
	}

	/** The data being served. */
	public static synchronized Store store() {
		return store;
	}

	/** Puts the data back as data.json seeds it. */
	public static synchronized void reset() throws Exception {
		store = Store.load(new File(dir(), "data.json"));
	}

	/** Starts the server once; later calls return at once. */
	public static synchronized void start() throws Exception {
		if (https != null) {
			return;
		}
		// A server started by another class loader of this JVM (another Robolectric sandbox)
		// is told to stop, and this one takes over the ports.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals(OWNER)) {
				t.interrupt();
				t.join(5000);
			}
		}
		List<String> names = hostNames(hostsFile());
		SSLContext tls = tls(names, keyStoreFile());
		if (store == null) {
			reset();
		}
		InetAddress loopback = InetAddress.getByName(address(hostsFile()));
		// Another process (a test run in another worktree) may hold the ports: wait for it a while.
		for (int tries = 0;; tries++) {
			try {
				https = tls.getServerSocketFactory().createServerSocket(443, 50, loopback);
				http = new ServerSocket(80, 50, loopback);
				break;
			} catch (BindException e) {
				stop();
				if (tries == 250) {
					throw new IOException("ports 443 and 80 of " + loopback + " stay taken by another process", e);
				}
				Thread.sleep(200);
			}
		}
		ExecutorService workers = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server-worker");
			t.setDaemon(true);
			return t;
		});
		for (ServerSocket listener : new ServerSocket[] {https, http}) {
			workers.execute(() -> {
				while (!listener.isClosed()) {
					try {
						Socket socket = listener.accept();
						workers.execute(() -> exchange(socket));
					} catch (IOException e) {
						// closed by stop()
					}
				}
			});
		}
		// This thread waits until another class loader's start() interrupts it, then stops.
		owner = new Thread(() -> {
			try {
				Thread.sleep(Long.MAX_VALUE);
			} catch (InterruptedException e) {
				stop();
			}
		}, OWNER);
		owner.setDaemon(true);
		owner.start();
	}

	private static synchronized void stop() {
		for (ServerSocket s : new ServerSocket[] {https, http}) {
			try {
				if (s != null) {
					s.close();
				}
			} catch (IOException e) {
				// already closed
			}
		}
		https = null;
		http = null;
	}

	/** stubs/server, beside the project's build. */
	static File dir() {
		return new File(System.getProperty("user.dir"), "stubs/server");
	}

	/** The hosts file the JVM was given (stubs/server/hosts unless the run gives another). */
	static File hostsFile() {
		String hosts = System.getProperty("jdk.net.hosts.file");
		return hosts != null ? new File(hosts) : new File(dir(), "hosts");
	}

	/** The loopback address the hosts file maps the names to: the one the server listens on. */
	static String address(File hosts) throws IOException {
		for (String line : Files.readAllLines(hosts.toPath())) {
			String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
			if (words.length > 1) {
				return words[0];
			}
		}
		return "127.0.0.1";
	}

	private static File keyStoreFile() {
		String path = System.getProperty("javax.net.ssl.trustStore");
		return new File(path != null ? path : new File(System.getProperty("user.dir"), "target/stub-server.jks").getPath());
	}

	/** The names of the hosts file, in order. */
	static List<String> hostNames(File hosts) throws IOException {
		List<String> names = new ArrayList<>();
		for (String line : Files.readAllLines(hosts.toPath())) {
			String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
			for (int i = 1; i < words.length; i++) {
				if (!names.contains(words[i])) {
					names.add(words[i]);
				}
			}
		}
		return names;
	}

	/** The TLS context of the HTTPS server; makes the key store with keytool unless it has these names. */
	private static SSLContext tls(List<String> names, File jks) throws Exception {
		char[] password = PASSWORD.toCharArray();
		if (!new HashSet<>(names).equals(namesIn(jks))) {
			jks.delete();
			jks.getAbsoluteFile().getParentFile().mkdirs();
			StringBuilder san = new StringBuilder();
			for (String n : names) {
				san.append(san.length() > 0 ? "," : "").append("dns:").append(n);
			}
			String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
			Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", OWNER, "-keyalg", "RSA",
					"-keysize", "2048", "-validity", "3650", "-dname", "CN=" + names.get(0), "-ext",
					"SAN=" + san, "-keystore", jks.getPath(), "-storetype", "JKS", "-storepass", PASSWORD,
					"-keypass", PASSWORD).redirectErrorStream(true).start();
			String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			if (p.waitFor() != 0) {
				throw new IOException("keytool failed: " + out);
			}
		}
		KeyStore ks = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(jks)) {
			ks.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(ks, password);
		SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
		context.init(kmf.getKeyManagers(), null, null);
		// Robolectric puts Conscrypt first among the security providers, and the JDK's TLS fails to
		// set itself up with Conscrypt's EC parameters. So the JDK's TLS classes are set up here
		// without it, and the JVM's default TLS context (the app's, through javax.net.ssl.trustStore)
		// is made from the JDK's providers; then the provider list is put back as it was.
		Provider[] providers = Security.getProviders();
		for (Provider p : providers) {
			if (p.getClass().getName().startsWith("org.conscrypt")) {
				Security.removeProvider(p.getName());
			}
		}
		try {
			context.createSSLEngine();
			SSLContext.getDefault().createSSLEngine();
		} finally {
			for (int i = 0; i < providers.length; i++) {
				if (Security.getProvider(providers[i].getName()) == null) {
					Security.insertProviderAt(providers[i], i + 1);
				}
			}
		}
		return context;
	}

	/** The DNS names of the certificate in the key store; empty when there is none. */
	private static HashSet<String> namesIn(File jks) {
		HashSet<String> names = new HashSet<>();
		try (InputStream in = new FileInputStream(jks)) {
			KeyStore ks = KeyStore.getInstance("JKS");
			ks.load(in, PASSWORD.toCharArray());
			Collection<List<?>> sans = ((X509Certificate) ks.getCertificate(OWNER)).getSubjectAlternativeNames();
			for (List<?> san : sans) {
				names.add(String.valueOf(san.get(1)));
			}
		} catch (Exception e) {
			names.clear();
		}
		return names;
	}

	/**
	 * Reads one HTTP/1.1 request from the connection, answers it and closes it. Header names are
	 * trimmed: the app sends some with trailing spaces, which the JDK's own HTTP server refuses.
	 */
	private static void exchange(Socket socket) {
		try (Socket s = socket) {
			s.setSoTimeout(60000);
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			String[] request = line(in).split(" ");
			if (request.length < 2) {
				return;
			}
			Map<String, String> headers = new LinkedHashMap<>();
			for (String h = line(in); !h.isEmpty(); h = line(in)) {
				int colon = h.indexOf(':');
				if (colon > 0) {
					headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
				}
			}
			if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
				out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
				for (int size = Integer.parseInt(line(in).split(";")[0].trim(), 16); size > 0;
						size = Integer.parseInt(line(in).split(";")[0].trim(), 16)) {
					body.write(in.readNBytes(size));
					line(in);
				}
			} else if (headers.containsKey("content-length")) {
				body.write(in.readNBytes(Integer.parseInt(headers.get("content-length"))));
			}
			String path = URI.create(request[1]).getPath();
			// A query string (a GET's fields) is read like a form body.
			String query = URI.create(request[1]).getRawQuery();
			if (query != null && body.size() == 0) {
				body.write(query.getBytes(StandardCharsets.ISO_8859_1));
			}
			String host = headers.getOrDefault("host", "").replaceAll(":\\d+$", "");
			Map<String, String> replyHeaders = new LinkedHashMap<>();
			int status = 200;
			byte[] reply;
			try {
				reply = answer(request[0], host, path, headers, body.toByteArray(), replyHeaders);
			} catch (Exception e) {
				e.printStackTrace();
				status = 500;
				reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			}
			if (reply == null) {
				status = 404;
				reply = ("Nothing at " + path).getBytes(StandardCharsets.UTF_8);
			}
			if (status != 200) {
				replyHeaders.put("Content-Type", "text/plain");
			}
			System.out.println("[stub-server] " + request[0] + " " + host + path + " -> " + status);
			StringBuilder head = new StringBuilder("HTTP/1.1 " + status + (status == 200 ? " OK" : status == 404
					? " Not Found" : " Internal Server Error") + "\r\n");
			for (Map.Entry<String, String> h : replyHeaders.entrySet()) {
				head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
			}
			head.append("Content-Length: ").append(reply.length).append("\r\nConnection: close\r\n\r\n");
			out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
			if (!request[0].equals("HEAD")) {
				out.write(reply);
			}
			out.flush();
		} catch (IOException e) {
			System.out.println("[stub-server] " + e);
		}
	}

	/** One line of the request head, without its line end. */
	private static String line(InputStream in) throws IOException {
		StringBuilder line = new StringBuilder();
		for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
			if (c != '\r') {
				line.append((char) c);
			}
		}
		return line.toString();
	}

	/**
	 * The reply body to a request, its headers put in replyHeaders: an endpoint's JSON, an upload,
	 * an image placeholder, or null when there is nothing at the path.
	 */
	private static byte[] answer(String method, String host, String path, Map<String, String> headers, byte[] raw,
			Map<String, String> replyHeaders) throws Exception {
		Store data = store();
		Call call = new Call(data, host, path, headers, raw);
		Handler handler = HANDLERS.get(call.name);
		if (handler != null) {
			JSONObject body;
			synchronized (data) {
				body = handler.handle(call);
			}
			replyHeaders.put("Content-Type", "application/json; charset=utf-8");
			replyHeaders.putAll(call.replyHeaders);
			replyHeaders.put("ResponseID", EncryptionDecryption.encryptString(call.replyKey, "default"));
			return (call.text != null ? call.text : body.toString()).getBytes(StandardCharsets.UTF_8);
		}
		boolean get = method.equals("GET") || method.equals("HEAD");
		if (get && data.files.containsKey(path)) {
			replyHeaders.put("Content-Type", "application/octet-stream");
			return data.files.get(path);
		}
		byte[] file = get ? Resources.file(host, path) : null;
		if (file != null) {
			replyHeaders.put("Content-Type", "application/octet-stream");
			return file;
		}
		if (get && path.toLowerCase().matches(".*\\.(png|jpe?g|gif|bmp)")) {
			replyHeaders.put("Content-Type", "image/png");
			return placeholder(path);
		}
		return null;
	}

	/** A small PNG of one colour, the colour picked from the path. */
	private static byte[] placeholder(String path) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = java.awt.Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}

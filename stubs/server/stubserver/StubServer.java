/*
 * Stand-in for the app's back end (stubs/server), a small HTTP(S) server run in-process.
 *
 * StubServer.start() (static, idempotent) serves every host name of stubs/server/hosts on this
 * machine: HTTPS on 443 with a certificate made for those names (target/stub-server.jks, store and
 * key password changeit; the JVM trusts it through -Djavax.net.ssl.trustStore) and HTTP on 80.
 * The JVM resolves those names to 127.0.0.1 through -Djdk.net.hosts.file=stubs/server/hosts and no
 * other name, so the app keeps its own URLs and reaches nothing else. Tests call start() before
 * the app sends anything; so does the start command. reset() puts the data back as seeded.
 *
 * The data lives in memory (Store), seeded from stubs/server/data.json. Every reply is built from
 * it: reads filter and page by the request, writes change it, and later reads show the change.
 *
 * Adding an endpoint: a handler is a method JSONObject name(Call c) that reads the request with
 * c.get("field") (decrypted when the request is encrypted), reads or changes c.store, and returns
 * the reply in the JSON shape the app's parser for it reads. Fields that parser decrypts go
 * through c.enc(value) or c.copy(row, reply, true, "Field To:From ..."); fields it reads plain
 * stay plain; a refusal is what that parser reads as one (Call.refuse gives the usual ResultSet
 * with StatusCode 0 and a Message). Register it in the register() method of its class with
 * StubServer.on("EndpointName", Class::method); the name is the last segment of the URL path
 * (E2MService.svc/<Name>, or FileUploader.ashx, Forum.ashx, ...), whatever the host. A new class
 * of handlers has its register() called in the static block below. Data the endpoint needs goes into
 * data.json: a table of an event under its "Sections", rows with the field names the app reads.
 * GET requests for paths no handler takes are answered with a stored upload (Store.files) or, for
 * an image, a plain one-colour placeholder PNG.
 */
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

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
	}

	private static final String OWNER = "stub-server";
	private static final String PASSWORD = "changeit";

	private static Store store;
	private static HttpServer http;
	private static HttpsServer https;
	private static Thread owner;

	private StubServer() {
	}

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
		File dir = dir();
		List<String> names = hostNames(new File(dir, "hosts"));
		SSLContext tls = tls(names, keyStoreFile());
		if (store == null) {
			reset();
		}
		InetAddress loopback = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
		// Another process (a test run in another worktree) may hold the ports: wait for it a while.
		for (int tries = 0;; tries++) {
			try {
				https = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
				http = HttpServer.create(new InetSocketAddress(loopback, 80), 50);
				break;
			} catch (BindException e) {
				stop();
				if (tries == 250) {
					throw new IOException("ports 443 and 80 of 127.0.0.1 stay taken by another process", e);
				}
				Thread.sleep(200);
			}
		}
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		for (HttpServer s : new HttpServer[] {https, http}) {
			s.createContext("/", StubServer::serve);
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-server-worker");
				t.setDaemon(true);
				return t;
			}));
		}
		// The servers are started from a daemon thread so that their dispatcher threads are daemons
		// too; that thread then waits until another class loader's start() interrupts it.
		CountDownLatch started = new CountDownLatch(1);
		final HttpServer plain = http;
		final HttpsServer secure = https;
		owner = new Thread(() -> {
			secure.start();
			plain.start();
			started.countDown();
			try {
				Thread.sleep(Long.MAX_VALUE);
			} catch (InterruptedException e) {
				stop();
			}
		}, OWNER);
		owner.setDaemon(true);
		owner.start();
		started.await();
	}

	private static synchronized void stop() {
		if (https != null) {
			https.stop(0);
		}
		if (http != null) {
			http.stop(0);
		}
		https = null;
		http = null;
	}

	/** stubs/server: the folder of the hosts file the JVM was given. */
	static File dir() {
		String hosts = System.getProperty("jdk.net.hosts.file");
		return hosts != null ? new File(hosts).getAbsoluteFile().getParentFile()
				: new File(System.getProperty("user.dir"), "stubs/server");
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

	private static void serve(HttpExchange x) throws IOException {
		int status = 200;
		byte[] reply;
		String type = "application/json; charset=utf-8";
		Map<String, String> headers = new LinkedHashMap<>();
		String path = x.getRequestURI().getPath();
		try {
			byte[] raw = x.getRequestBody().readAllBytes();
			Map<String, String> requestHeaders = new LinkedHashMap<>();
			for (Map.Entry<String, List<String>> h : x.getRequestHeaders().entrySet()) {
				requestHeaders.put(h.getKey(), h.getValue().get(0));
			}
			String host = x.getRequestHeaders().getFirst("Host");
			Store data = store();
			Call call = new Call(data, x.getRequestMethod(), host == null ? "" : host.replaceAll(":\\d+$", ""),
					path, requestHeaders, raw);
			Handler handler = HANDLERS.get(call.name);
			if (handler != null) {
				JSONObject body;
				synchronized (data) {
					body = handler.handle(call);
				}
				reply = body.toString().getBytes(StandardCharsets.UTF_8);
				headers.putAll(call.replyHeaders);
				headers.put("ResponseID", EncryptionDecryption.encryptString(call.replyKey, "default"));
			} else if (x.getRequestMethod().equals("GET") && data.files.containsKey(path)) {
				reply = data.files.get(path);
				type = "application/octet-stream";
			} else if (x.getRequestMethod().equals("GET") && path.toLowerCase().matches(".*\\.(png|jpe?g|gif|bmp)")) {
				reply = placeholder(path);
				type = "image/png";
			} else {
				status = 404;
				reply = ("No endpoint " + path).getBytes(StandardCharsets.UTF_8);
				type = "text/plain";
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			type = "text/plain";
		}
		System.out.println("[stub-server] " + x.getRequestMethod() + " " + path + " -> " + status);
		x.getResponseHeaders().set("Content-Type", type);
		for (Map.Entry<String, String> h : headers.entrySet()) {
			x.getResponseHeaders().set(h.getKey(), h.getValue());
		}
		x.sendResponseHeaders(status, reply.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(reply);
		}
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

/*
 * Stand-in for the app's REST server (stubs/server, not part of the app). A small working server in
 * plain Java (JDK com.sun.net.httpserver + Gson) that answers every endpoint the app's jobs reach, as
 * read from the app's own parsers (../shared/server-contract.md, section 9). It keeps what the app
 * uploads and serves downloads from that and from the seed file stubs/server/seed.json; it checks the
 * client code, the login and the username/password headers against the seed users' salted hashes.
 *
 * Run:   java com.daltario.stubserver.StubServer <port> [seed.json]    (port 0 = any free port)
 *        It listens on 127.0.0.1 only and prints the two URLs below.
 * Tests: StubServer s = StubServer.start(0);            // seed: -Dstubserver.seed or stubs/server/seed.json
 *        serverpref.server_url            = s.baseUrl()   e.g. http://127.0.0.1:PORT/services
 *        authentication.imageUploadURL    = s.mediaUrl()  e.g. http://127.0.0.1:PORT/FmsSmart/
 *        s.received("TPunchInsertion4.0")   bodies accepted by an endpoint (last path segment), in order;
 *                                           also "MediaUploadService" ({uuid, filename, bytes}) and
 *                                           "ForgotPassword" (the form fields)
 *        s.held("tickets")                  what it holds now: users, sites, addresses, tasks, tickets,
 *                                           replies, leaves, punches, reports, events, fixes, selfies,
 *                                           attendanceAudits, breaches, reminderUpdates, simChanges, expenses, media...
 *        s.add("tasks", row)                 puts a row into what it holds, as made on the server's side
 *        s.stop();
 * Endpoints are routed by the last path segment, so any prefix works; a form POST to another path
 * is the forgot-password request. Answers: PartyClientid4.0 Status "200"/"404" (strings); Login3.0
 * 404 wrong code or password, 403 validity over, 405 validity not begun; other endpoints HTTP 401 on
 * bad username/password headers; LeaveDetailInsertion 300 when the days are already on leave; empty
 * lists Status 404. Tasks and tickets are paged: rows from the StartRecord header on (the count the
 * app already has). Seed times such as "@now-1d" are fixed at start from System.currentTimeMillis().
 */
package com.daltario.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

	/** Single-line JSON without HTML escapes: Util.replaceChar strips every backslash. */
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final HttpServer http;
	private final ExecutorService pool;
	private final State state;
	private final int port;

	public static StubServer start(int port) throws IOException {
		return start(port, System.getProperty("stubserver.seed", "stubs/server/seed.json"));
	}

	public static StubServer start(int port, String seedPath) throws IOException {
		return new StubServer(port, new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
	}

	private StubServer(int port, String seed) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		this.port = http.getAddress().getPort();
		state = new State(seed, mediaUrl());
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::serve);
		http.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port + "/services";
	}

	public String mediaUrl() {
		return "http://127.0.0.1:" + port + "/FmsSmart/";
	}

	public List<JsonObject> received(String endpoint) {
		return state.received(endpoint);
	}

	public List<JsonObject> held(String collection) {
		return state.heldCopy(collection);
	}

	public void add(String collection, JsonObject row) {
		state.add(collection, row);
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		StubServer s = args.length > 1 ? start(Integer.parseInt(args[0]), args[1]) : start(Integer.parseInt(args[0]));
		System.out.println("server_url     " + s.baseUrl());
		System.out.println("imageUploadURL " + s.mediaUrl());
	}

	private void serve(HttpExchange ex) throws IOException {
		State.Reply reply;
		try {
			String path = ex.getRequestURI().getPath();
			String[] parts = path.split("/");
			String name = parts.length == 0 ? "" : parts[parts.length - 1];
			byte[] body = ex.getRequestBody().readAllBytes();
			if ("GET".equals(ex.getRequestMethod()) && parts.length >= 3 && "files".equals(parts[parts.length - 3])) {
				reply = state.file(parts[parts.length - 2]);
			} else if ("POST".equals(ex.getRequestMethod())) {
				Map<String, String> headers = new HashMap<>();
				for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet())
					headers.put(h.getKey().toLowerCase(Locale.US), h.getValue().get(0));
				reply = state.post(name, headers, body);
			} else {
				reply = new State.Reply(405, "{\"ResponseJSON\":{\"Status\":405,\"Exception\":\"POST only\"}}".getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = new State.Reply(500, "{\"ResponseJSON\":{\"Status\":500,\"Exception\":\"Server error\"}}".getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.http, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body);
		}
	}
}

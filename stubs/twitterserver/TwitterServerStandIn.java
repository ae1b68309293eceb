package twitterserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Twitter's API server: an HTTP server on 127.0.0.1 for twitter4j 3.0.6 (restBaseUrl()).
 * It holds the users it is started with (screen names; the first is the sender), the sender's
 * friends and followers; it answers account/verify_credentials, friends/list and direct_messages/new,
 * and refuses a direct message to a user who does not follow the sender. messages keeps each
 * delivered one as "user: text".
 */
public class TwitterServerStandIn {
	public final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer server;
	private final List<String> users;
	private final List<String> friends;
	private final List<String> followers;

	public TwitterServerStandIn(List<String> users, List<String> friends, List<String> followers) throws IOException {
		this.users = users;
		this.friends = friends;
		this.followers = followers;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/1.1/", this::handle);
		server.start();
	}

	public String restBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/1.1/";
	}

	public void stop() {
		server.stop(0);
	}

	private JSONObject user(String screenName) throws JSONException {
		return new JSONObject().put("id", users.indexOf(screenName) + 1).put("screen_name", screenName)
				.put("name", screenName);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		JSONObject body;
		try {
			if (path.endsWith("account/verify_credentials.json")) {
				body = user(users.get(0));
			} else if (path.endsWith("friends/list.json")) {
				JSONArray list = new JSONArray();
				for (String friend : friends) {
					list.put(user(friend));
				}
				body = new JSONObject().put("users", list).put("next_cursor", 0).put("previous_cursor", 0);
			} else if (path.endsWith("direct_messages/new.json")) {
				String recipient = null, text = null;
				for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
					String value = URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8");
					recipient = pair.startsWith("screen_name=") ? value : recipient;
					text = pair.startsWith("text=") ? value : text;
				}
				if (followers.contains(recipient)) {
					messages.add(recipient + ": " + text);
					body = new JSONObject().put("id", messages.size()).put("text", text)
							.put("sender", user(users.get(0))).put("recipient", user(recipient));
				} else {
					status = 403;
					body = new JSONObject().put("errors", "You cannot send messages to users who are not following you.");
				}
			} else {
				status = 404;
				body = new JSONObject().put("errors", "Sorry, that page does not exist");
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}

package twitterserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Twitter's API server, on 127.0.0.1, for twitter4j 3.0.6. It holds the users (the first
 * is the sender), the sender's friends and followers, and refuses a message to a non-follower.
 */
public class TwitterServerStandIn {
	public final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer server;
	private final List<String> users, friends, followers;

	public TwitterServerStandIn(List<String> users, List<String> friends, List<String> followers) throws IOException {
		this.users = users;
		this.friends = friends;
		this.followers = followers;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/1.1/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				throw new IOException(e);
			}
		});
		server.start();
	}

	public String restBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/1.1/";
	}

	public void stop() {
		server.stop(0);
	}

	private JSONObject user(String name) throws Exception {
		return new JSONObject().put("id", users.indexOf(name) + 1).put("screen_name", name).put("name", name);
	}

	private void handle(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		JSONObject body = new JSONObject();
		int status = 200;
		// No OAuth header is checked on any request, whereas Twitter refuses an unsigned one with
		// 401.
		if (path.endsWith("account/verify_credentials.json")) {
			body = user(users.get(0));
		} else if (path.endsWith("friends/list.json")) {
			JSONArray list = new JSONArray();
			for (String friend : friends) {
				list.put(user(friend));
			}
			// Every friend comes in one page with cursor 0, whatever cursor the request asks for.
			body.put("users", list).put("next_cursor", 0).put("previous_cursor", 0);
		} else if (path.endsWith("direct_messages/new.json")) {
			String recipient = null, text = null;
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
				String value = URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8");
				recipient = pair.startsWith("screen_name=") ? value : recipient;
				text = pair.startsWith("text=") ? value : text;
			}
			if (followers.contains(recipient)) {
				messages.add(recipient + ": " + text);
				body.put("id", messages.size()).put("text", text).put("sender", user(users.get(0))).put("recipient", user(recipient));
			} else {
				status = 403;
				// Here errors is a plain string, whereas Twitter sends an array of objects, each
				// with a code and a message.
				body.put("errors", "You cannot send messages to users who are not following you.");
			}
		} else {
			status = 404;
			body.put("errors", "Sorry, that page does not exist");
		}
		byte[] bytes = body.toString().getBytes("UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}

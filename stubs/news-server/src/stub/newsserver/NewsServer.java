package stub.newsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's news API (http://www.api-host.example, the commands of res/xml/url.xml),
 * which cannot be had here. It answers every command by computing from a small JSON data file
 * (authors, news, splash settings, the update package; see data.json beside src/), in the JSON
 * shape of the app's beans, on 127.0.0.1, the DEBUG_HOST of the app's config.xml.
 * <p>
 * Run: java -cp gson.jar:classes stub.newsserver.NewsServer [dataFile] [port] (defaults: the
 * shipped data.json, also for an empty dataFile, and port 18080). In process:
 * {@link #start(int, Reader)} and {@link #stop()}; {@link #shippedData()} reads the shipped data.
 */
public class NewsServer {

	/** News per page of a channel (command 2). */
	private static final int NEWS_PAGE = 10;
	/** Headline news of a channel or author (commands 1, 3). */
	private static final int HEADLINES = 3;
	/** News groups per page of an author (command 4). */
	private static final int GROUP_PAGE = 3;
	/** Authors per page of recommendations (command 9). */
	private static final int RECOMMEND_PAGE = 2;

	private final HttpServer server;
	private final JsonObject splash;
	private final byte[] updatePackage;
	private final String updatePath;
	/** Authors by id, in data order. */
	private final Map<Long, JsonObject> authors = new LinkedHashMap<Long, JsonObject>();
	/** All news, newest (highest id) first. */
	private final List<JsonObject> news = new ArrayList<JsonObject>();
	private final Map<Integer, String> channelNames = new HashMap<Integer, String>();

	private NewsServer(int port, Reader data) throws IOException {
		JsonObject root = JsonParser.parseReader(data).getAsJsonObject();
		for (JsonElement e : root.getAsJsonArray("authors")) {
			authors.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
		}
		for (JsonElement e : root.getAsJsonArray("news")) {
			news.add(e.getAsJsonObject());
		}
		news.sort((a, b) -> Long.compare(id(b), id(a)));
		splash = root.getAsJsonObject("splash");
		for (JsonElement e : splash.getAsJsonObject("channelListBean").getAsJsonArray("channelBeans")) {
			channelNames.put(e.getAsJsonObject().get("channel").getAsInt(), e.getAsJsonObject().get("channelName").getAsString());
		}
		updatePath = URI.create(splash.get("updateUrl").getAsString()).getPath();
		updatePackage = root.get("updatePackage").getAsString().getBytes(StandardCharsets.UTF_8);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/**
	 * Starts serving the given data on 127.0.0.1:port; returns once the server listens.
	 */
	public static NewsServer start(int port, Reader data) throws IOException {
		return new NewsServer(port, data);
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * The shipped data.json: stubs/news-server/data.json under the working folder (the project
	 * root), else data.json beside this class on the class path.
	 */
	public static Reader shippedData() throws IOException {
		File file = new File("stubs/news-server/data.json");
		InputStream in = file.isFile() ? new FileInputStream(file) : NewsServer.class.getResourceAsStream("data.json");
		if (in == null) {
			throw new IOException("data.json not found");
		}
		return new InputStreamReader(in, StandardCharsets.UTF_8);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 18080;
		try (Reader data = args.length > 0 && !args[0].isEmpty() ? new InputStreamReader(new FileInputStream(args[0]), StandardCharsets.UTF_8) : shippedData()) {
			start(port, data);
		}
		System.out.println("News server stand-in on http://127.0.0.1:" + port);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.equals(updatePath)) {
				send(exchange, "application/vnd.android.package-archive", updatePackage);
				return;
			}
			Map<String, String> p = params(exchange.getRequestURI().getRawQuery());
			if ("POST".equals(exchange.getRequestMethod())) {
				p.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			}
			JsonElement answer = answer(path, p);
			if (answer == null) {
				send(exchange, "text/plain", new byte[0], 404);
			} else {
				send(exchange, "application/json; charset=UTF-8", ascii(answer.toString()).getBytes(StandardCharsets.US_ASCII));
			}
		} catch (RuntimeException e) {
			send(exchange, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), 400);
		}
	}

	/**
	 * The answer of one API command, or null for a path the API does not have.
	 */
	private JsonElement answer(String path, Map<String, String> p) {
		switch (path) {
		case "/api/headerNews.api": // 1: NewsListBean, the channel's newest news
			return newsList(channelNews(Integer.parseInt(p.get("channelId")), 0, HEADLINES));
		case "/api/newsList.api": // 2: NewsListBean, the page of the channel's news older than lastId
			return newsList(channelNews(Integer.parseInt(p.get("channelId")), Long.parseLong(p.get("lastId")), NEWS_PAGE));
		case "/api/authorHead.api": { // 3: AuthorHomeListHeaderBean
			long userId = Long.parseLong(p.get("userId"));
			JsonObject author = author(userId);
			JsonObject update = new JsonObject();
			update.addProperty("id", userId);
			for (String key : new String[] { "postTime", "newNum", "allNum" }) {
				if (author.has(key)) {
					update.add(key, author.get(key));
				}
			}
			JsonArray newsBeans = new JsonArray();
			for (JsonObject n : authorNews(userId)) {
				if (newsBeans.size() < HEADLINES) {
					newsBeans.add(newsBean(n));
				}
			}
			JsonObject o = new JsonObject();
			o.add("updateAuthorBean", update);
			o.add("newsBeans", newsBeans);
			return o;
		}
		case "/api/authorNews.api": // 4: AuthorHomeListBean
			return authorGroups(Long.parseLong(p.get("userId")), Long.parseLong(p.get("postTime")));
		case "/api/author.api": // 5: AuthorBean
			return author(Long.parseLong(p.get("userId")));
		case "/api/subscribleInfo.api": { // 6: SubscribleListBean of the posted ids
			List<Long> ids = new ArrayList<Long>();
			for (String id : p.getOrDefault("mySubscribleIds", "").split("-")) {
				if (!id.isEmpty() && authors.containsKey(Long.parseLong(id))) {
					ids.add(Long.parseLong(id));
				}
			}
			return subscribles(ids);
		}
		case "/api/splash.api": // 7: SplashBean
		case "/api/splashBackup.api": // 8: SplashBean
			return splash;
		case "/api/recommendSubscrible.api": { // 9: SubscribleListBean, a page of authors by latest news
			List<Long> ids = new ArrayList<Long>(authors.keySet());
			ids.sort((a, b) -> Long.compare(author(b).get("postTime").getAsLong(), author(a).get("postTime").getAsLong()));
			int from = Integer.parseInt(p.get("pageIndex")) * RECOMMEND_PAGE;
			return subscribles(ids.subList(Math.min(from, ids.size()), Math.min(from + RECOMMEND_PAGE, ids.size())));
		}
		default:
			return null;
		}
	}

	/**
	 * Up to max news of the channel with an id below lastId (0: no bound), newest first.
	 */
	private List<JsonObject> channelNews(int channel, long lastId, int max) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject n : news) {
			if (list.size() < max && n.get("channel").getAsInt() == channel && (lastId == 0 || id(n) < lastId)) {
				list.add(n);
			}
		}
		return list;
	}

	private List<JsonObject> authorNews(long authorId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject n : news) {
			if (n.get("authorId").getAsLong() == authorId) {
				list.add(n);
			}
		}
		return list;
	}

	/**
	 * NewsListBean: each news with its author.
	 */
	private JsonObject newsList(List<JsonObject> list) {
		JsonArray newsList = new JsonArray();
		for (JsonObject n : list) {
			JsonObject item = new JsonObject();
			item.add("newsBean", newsBean(n));
			item.add("authorBean", author(n.get("authorId").getAsLong()));
			newsList.add(item);
		}
		JsonObject o = new JsonObject();
		o.add("newsList", newsList);
		return o;
	}

	/**
	 * NewsBean: the data's news without authorId and channel, with the channel's name.
	 */
	private JsonObject newsBean(JsonObject n) {
		JsonObject bean = n.deepCopy();
		bean.remove("authorId");
		bean.addProperty("channelName", channelNames.get(bean.remove("channel").getAsInt()));
		return bean;
	}

	/**
	 * AuthorBean with its counts: postTime of its latest news, newNum the news of that latest
	 * update (same post time), allNum all its news. An unknown id gives an empty object.
	 */
	private JsonObject author(long id) {
		JsonObject data = authors.get(id);
		if (data == null) {
			return new JsonObject();
		}
		JsonObject author = data.deepCopy();
		List<JsonObject> list = authorNews(id);
		long postTime = list.isEmpty() ? 0 : list.get(0).get("postTime").getAsLong();
		int newNum = 0;
		for (JsonObject n : list) {
			if (n.get("postTime").getAsLong() == postTime) {
				newNum++;
			}
		}
		author.addProperty("postTime", postTime);
		author.addProperty("newNum", newNum);
		author.addProperty("allNum", list.size());
		return author;
	}

	/**
	 * AuthorHomeListBean: the author's news grouped by post time (one group per update, groupId its
	 * first news id), the page of groups posted before postTime (0: no bound), newest first.
	 */
	private JsonObject authorGroups(long authorId, long before) {
		Map<Long, JsonObject> groups = new LinkedHashMap<Long, JsonObject>();
		for (JsonObject n : authorNews(authorId)) {
			long postTime = n.get("postTime").getAsLong();
			if (before != 0 && postTime >= before || !groups.containsKey(postTime) && groups.size() == GROUP_PAGE) {
				continue;
			}
			JsonObject group = groups.get(postTime);
			if (group == null) {
				group = new JsonObject();
				group.add("newsGroup", new JsonArray());
				group.addProperty("postTime", postTime);
				groups.put(postTime, group);
			}
			group.getAsJsonArray("newsGroup").add(newsBean(n));
			group.addProperty("groupId", id(n));
		}
		JsonArray items = new JsonArray();
		for (JsonObject group : groups.values()) {
			items.add(group);
		}
		JsonObject o = new JsonObject();
		o.add("authorHomeListItems", items);
		return o;
	}

	/**
	 * SubscribleListBean: each author with the title of its latest news.
	 */
	private JsonObject subscribles(List<Long> ids) {
		JsonArray list = new JsonArray();
		for (long id : ids) {
			List<JsonObject> authorNews = authorNews(id);
			JsonObject item = new JsonObject();
			item.add("authorBean", author(id));
			item.addProperty("title", authorNews.isEmpty() ? "" : authorNews.get(0).get("title").getAsString());
			list.add(item);
		}
		JsonObject o = new JsonObject();
		o.add("subscribles", list);
		return o;
	}

	private static long id(JsonObject n) {
		return n.get("id").getAsLong();
	}

	private static Map<String, String> params(String query) {
		Map<String, String> map = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	/**
	 * Escapes non-ASCII characters as \\uXXXX: the app decodes bodies with the platform charset.
	 */
	private static String ascii(String json) {
		StringBuilder sb = new StringBuilder(json.length());
		for (char c : json.toCharArray()) {
			sb.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		}
		return sb.toString();
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		send(exchange, type, body, 200);
	}

	private static void send(HttpExchange exchange, String type, byte[] body, int status) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}

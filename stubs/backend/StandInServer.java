// Stand-in for the app's backend server (the real one can't be had here): serves shared/server.md from data.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

	private static final long DAY = 24L * 60 * 60 * 1000;
	private static final long CODE_LIFETIME = 10L * 60 * 1000;
	private static final Charset LATIN = StandardCharsets.ISO_8859_1;
	private static final Charset UTF8 = StandardCharsets.UTF_8;

	private final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "stand-in-server");
			thread.setDaemon(true);
			return thread;
		}
	});
	private final SecureRandom random = new SecureRandom();
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	private final JsonObject db;
	private final HttpServer http;
	private int nextId = 10000;

	private StandInServer(int port) throws IOException {
		InputStream in = StandInServer.class.getResourceAsStream("data.json");
		if (in == null) {
			throw new IOException("data.json is not on the class path beside backend.StandInServer");
		}
		db = JsonParser.parseReader(new InputStreamReader(in, UTF8)).getAsJsonObject();
		in.close();
		long now = System.currentTimeMillis();
		for (JsonObject own : rows("owned")) {
			put(own, "dDate", now, "dOverdue", now + integer(own, "days") * DAY);
		}
		for (JsonObject user : rows("users")) {
			if (!str(user, "seq").isEmpty()) {
				newLogin(user, str(user, "seq"), str(user, "token"));
			}
		}
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		http.setExecutor(pool);
	}

	public static StandInServer start(int port) {
		try {
			final StandInServer server = new StandInServer(port);
			server.http.start();
			return server;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** Marks a pending order paid and grants its script; only a test's own call does this. */
	public synchronized void markOrderPaid(String orderNo) {
		for (JsonObject order : rows("orders")) {
			if (orderNo.equals(str(order, "orderNo")) && "pending".equals(str(order, "status"))) {
				put(order, "status", "paid");
				grant(integer(order, "user"), find("scripts", "id", integer(order, "script")));
			}
		}
	}

	public static void main(String[] args) throws InterruptedException {
		StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(server.url());
		Thread.currentThread().join();
	}

	private static void pipe(InputStream in, OutputStream out, long count) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while (count > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, count))) > 0) {
			out.write(buffer, 0, n);
			out.flush();
			count -= n;
		}
	}

	// ---- exchange: parameters, session, reply

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		parseForm(exchange.getRequestURI().getRawQuery(), false, p);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		pipe(exchange.getRequestBody(), body, Long.MAX_VALUE);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		Matcher boundary = Pattern.compile("multipart/.*boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
		if (boundary.find()) {
			for (String part : new String(body.toByteArray(), LATIN).split(Pattern.quote("--" + boundary.group(1)))) {
				int split = part.indexOf("\r\n\r\n");
				Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
				if (name.find()) {
					String value = part.substring(split + 4).replaceFirst("\r\n$", "");
					p.put(name.group(1), new String(value.getBytes(LATIN), UTF8));
				}
			}
		} else {
			parseForm(new String(body.toByteArray(), LATIN), true, p);
		}
		String path = exchange.getRequestURI().getRawPath();
		Object result;
		synchronized (this) {
			result = route(exchange, exchange.getRequestMethod().toUpperCase(Locale.US), path, p);
		}
		byte[] bytes = result instanceof byte[] ? (byte[]) result
				: String.valueOf(result == null ? "not found" : result instanceof JsonObject ? result : "forbidden").getBytes(UTF8);
		exchange.getResponseHeaders().set("Content-Type", result instanceof JsonObject ? "application/json; charset=UTF-8"
				: path.endsWith(".png") ? "image/png" : result instanceof byte[] && !path.endsWith(".lua")
				? "application/octet-stream" : "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(result == null ? 404 : result instanceof Boolean ? 403 : 200,
				bytes.length == 0 ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	/** GET query values are sent raw, so '+' stays '+' there; in a url-encoded body it is a space. */
	private static void parseForm(String raw, boolean plusIsSpace, Map<String, String> p) {
		for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=') < 0 ? pair.length() : pair.indexOf('=');
			if (eq > 0) {
				p.put(decode(pair.substring(0, eq), plusIsSpace),
						eq < pair.length() ? decode(pair.substring(eq + 1), plusIsSpace) : "");
			}
		}
	}

	private static boolean isHex(String s, int i) {
		return i < s.length() && Character.digit(s.charAt(i), 16) >= 0;
	}

	/** Percent-escapes are decoded; other characters are taken as raw bytes of UTF-8 text. */
	private static String decode(String s, boolean plusIsSpace) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && isHex(s, i + 1) && isHex(s, i + 2)) {
				bytes.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				bytes.write(c == '+' && plusIsSpace ? ' ' : c);
			}
		}
		return new String(bytes.toByteArray(), UTF8);
	}

	/** The login record named by the Cookie header's JSESSIONID or token. */
	private JsonObject session(HttpExchange exchange) {
		Map<String, String> cookies = new HashMap<String, String>();
		List<String> headers = exchange.getRequestHeaders().get("Cookie");
		for (String header : headers == null ? Collections.<String>emptyList() : headers) {
			for (String part : header.split(";")) {
				if (part.indexOf('=') > 0) {
					cookies.put(part.substring(0, part.indexOf('=')).trim(), part.substring(part.indexOf('=') + 1).trim());
				}
			}
		}
		for (JsonObject login : rows("logins")) {
			if (str(login, "jsessionId").equals(cookies.get("JSESSIONID")) || str(login, "token").equals(cookies.get("token"))) {
				return login;
			}
		}
		return null;
	}

	// ---- routes

	private Object route(HttpExchange exchange, String method, String path, Map<String, String> p) {
		String r;
		if (path.startsWith("/cloudlevel/mobile/")) {
			r = path.substring("/cloudlevel/mobile/".length());
		} else if (path.startsWith("/mobile/account/")) {
			r = path.substring("/mobile/".length());
		} else {
			return "GET".equals(method) ? file(path, p) : null;
		}
		JsonObject login = session(exchange);
		JsonObject user = login == null ? null : find("users", "id", integer(login, "user"));
		if ((r.contains("/user/") || r.equals("order/create")) && user == null) {
			return fail("5119", "未登录");
		}
		int uid = user == null ? 0 : integer(user, "id");
		JsonObject row;
		switch (method + " " + r) {
			case "POST account/afterQQLogin":
			case "POST account/afterWeiboLogin":
				return login(exchange, r.contains("QQ") ? "qq" : "weibo", p);
			case "POST account/autoLogin":
				if (get(p, "seq").isEmpty() || get(p, "token").isEmpty()) {
					return fail("1007", "缺少参数");
				}
				for (JsonObject known : rows("logins")) {
					if (!get(p, "seq").isEmpty() && str(known, "seq").equals(get(p, "seq"))
							&& str(known, "token").equals(get(p, "token"))) {
						setCookies(exchange, known);
						return bindLogin(find("users", "id", integer(known, "user")));
					}
				}
				return fail("5127", "请重新登录");
			case "GET account/logout":
				arr("logins").remove(login);
				return ok();
			case "POST smart/installGames":
				row = db.has("installs") ? db.getAsJsonObject("installs") : new JsonObject();
				db.add("installs", put(row, get(p, "cImei"), get(p, "games")));
				return ok();
			case "GET assistant/package":
				return db.has("package") ? ok("val", "true", "item", db.get("package")) : ok("val", "false");
			case "GET assistant/activity":
				return paged(rows("banners"), p, 10);
			case "GET assistant/rec/game":
				return paged(hotGames(), p, 10);
			case "GET assistant/latestGames":
				return paged(gameRows(sorted(rows("games"), "date")), p, 5);
			case "GET assistant/latestScripts":
				return paged(newScripts(), p, 10);
			case "GET smart/guessGames":
				return paged(guessGames(get(p, "cImei")), p, 6);
			case "GET assistant/gameCategory":
				return ok("list", obj("data", arr("categories")));
			case "GET assistant/gameList":
				List<JsonObject> games = new ArrayList<JsonObject>();
				for (JsonObject game : rows("games")) {
					if (game.getAsJsonArray("categories").contains(new JsonPrimitive(number(p, "categoryId")))) {
						games.add(game);
					}
				}
				return put(paged(gameRows(games), p, 10), "val", number(p, "categoryId"));
			case "GET assistant/gameinfo":
				row = find("games", "id", number(p, "iGId"));
				return row == null ? fail("1006", "参数错误") : ok("item", gameInfo(row));
			case "GET assistant/pixel":
				Set<String> pixels = new LinkedHashSet<String>();
				for (JsonObject script : filter("scripts", "game", number(p, "iGId"))) {
					pixels.add(str(script, "pixel"));
				}
				return paged(new ArrayList<Object>(pixels), p, 20);
			case "GET assistant/script":
			case "GET assistant/user/script":
				return paged(scriptRows(number(p, "iGId"), get(p, "cPl"), r.contains("/user/") ? uid : -1), p, 20);
			case "POST assistant/reqPixel":
				return ok("val", String.valueOf(store("pixelRequests", p, uid, "IGameId", "CPixel")));
			case "GET assistant/scriptInfo":
				row = find("scripts", "id", number(p, "scriptId"));
				return row == null ? fail("1006", "参数错误") : ok("item", scriptInfo(row));
			case "GET assistant/user/myscript":
				row = paged(myScripts(uid), p, 10);
				if (myScripts(uid).isEmpty()) {
					// a user without scripts gets a list with no data
					row.getAsJsonObject("list").remove("data");
				}
				return row;
			case "POST assistant/user/myscript":
				row = owned(uid, number(p, "iSId"));
				return row != null && arr("owned").remove(row) ? ok() : fail("1013", "删除失败");
			case "GET assistant/user/downloadCode":
				return ok("val", downloadCode(uid, number(p, "scriptId")));
			case "POST order/create":
				return createOrder(uid, find("scripts", "id", number(p, "sGoods")));
			case "POST assistant/user/notifyInvalid":
				store("invalidReports", p, uid);
				return ok();
			case "GET assistant/resource":
				return ok("list", obj("data", resources(find("scripts", "id", number(p, "iSId")))));
			case "GET assistant/gameNameList":
				return paged(searchGames("", true), p, 100);
			case "GET assistant/searchGame":
				return paged(searchGames(get(p, "cKey"), false), p, 20);
			case "GET assistant/searchScript":
				return paged(searchScripts(get(p, "cKey"), get(p, "cPixel"), uid), p, 20);
			case "GET assistant/giftBanner":
				return paged(rows("giftBanners"), p, 6);
			case "GET assistant/spree/last":
			case "GET assistant/user/spree/last":
				return paged(gifts(null, null, null, uid, r.contains("/user/") ? "canClaim" : "public"), p, 10);
			case "GET assistant/getSpreesByGame":
			case "GET assistant/user/getSpreesByGame":
				return paged(gifts(number(p, "gameId"), null, null, uid, r.contains("/user/") ? "canClaim" : "public"), p, 10);
			case "GET assistant/spree/period":
				return paged(gifts(null, get(p, "startDate"), get(p, "endDate"), uid, "claimed"), p, 100);
			case "GET assistant/spree/date":
				return paged(gifts(null, get(p, "date"), get(p, "date"), uid, "public"), p, 100);
			case "GET assistant/spree/date/list":
				Set<String> dates = new LinkedHashSet<String>();
				for (JsonObject spree : sorted(rows("sprees"), "time")) {
					dates.add(str(spree, "time"));
				}
				return paged(new ArrayList<Object>(dates), p, 100);
			case "GET assistant/rec/spree":
				JsonObject list = paged(hotGifts(), p, 10).getAsJsonObject("list");
				list.add("ydlPage", list.remove("page"));
				return ok("list", list);
			case "POST assistant/user/spree":
				return ok("val", claim(uid, find("sprees", "spreeId", number(p, "iSId"))));
			case "GET assistant/user/spree":
				return paged(myGifts(uid), p, 10);
			case "POST assistant/user/removespree":
				row = find("userGifts", "sqNo", number(p, "gSqNo"));
				return row != null && integer(row, "user") == uid && arr("userGifts").remove(row) ? ok()
						: fail("1013", "删除失败");
			case "GET assistant/rec/info":
				return paged(sorted(rows("news"), "DTime"), p, 10);
			case "GET assistant/third/strategy":
				return paged(sorted(rows("strategies"), "DTime"), p, 10);
			case "GET assistant/third/evaluate":
				return paged(sorted(rows("evaluations"), "DTime"), p, 10);
			case "GET smart/guesslike/strategy":
				return paged(guessItems("strategies", get(p, "cImei")), p, 10);
			case "GET smart/guesslike/evaluating":
				return paged(guessItems("evaluations", get(p, "cImei")), p, 10);
			case "GET bbs/boards":
				return paged(rows("boards"), p, 20);
			case "GET assistant/user/info":
				return ok("item", obj("coin", "0", "goods", String.valueOf(myGifts(uid).size()),
						"script", String.valueOf(myScripts(uid).size())));
			case "GET assistant/user/mygame":
				return bindLogin(user);
			case "GET bbs/user/interestBoards":
				List<JsonObject> boards = new ArrayList<JsonObject>();
				for (JsonObject follow : filter("follows", "user", uid)) {
					JsonObject board = find("boards", "NId", integer(follow, "board"));
					boards.add(obj("NId", integer(board, "NId"), "SName", str(board, "SName"),
							"SIcon", str(board, "SIcon").replaceFirst("^/", ""), "CIconMd5", str(board, "CIconMd5")));
				}
				return paged(boards, p, 10);
			case "GET bbs/topics":
				List<JsonObject> topics = new ArrayList<JsonObject>();
				for (JsonObject topic : sorted(filter("topics", "board", number(p, "boardId")), "DTime")) {
					topics.add(topicRow(topic));
				}
				return paged(topics, p, 10);
			case "GET bbs/getAttentions":
				return ok("val", String.valueOf(filter("follows", "board", number(p, "boardId")).size()));
			case "GET bbs/user/attBoard":
			case "GET bbs/user/unAttBoard":
				return follow(uid, number(p, "boardId"), r.endsWith("/attBoard"));
			case "POST bbs/user/addTopic":
				return post("topics", uid, find("boards", "NId", number(p, "boardId")), "board", get(p, "content"));
			case "GET bbs/replies":
				return paged(replies(number(p, "topicId")), p, 10);
			case "POST bbs/user/reply":
				return post("replies", uid, find("topics", "NId", number(p, "topicId")), "topic", get(p, "content"));
			case "GET bbs/user/endorse":
				return endorse(uid, find("topics", "NId", number(p, "topicId")));
			case "GET bbs/getTopicCountInfo":
				row = find("topics", "NId", number(p, "topicId"));
				return row == null ? fail("1006", "参数错误")
						: ok("item", obj("approval", integer(row, "IApproval"), "reply", replies(integer(row, "NId")).size()));
			case "GET comment/list":
				List<JsonObject> comments = new ArrayList<JsonObject>();
				for (JsonObject comment : sorted(filter("comments", "contentId", number(p, "contentId")), "DTime")) {
					if (get(p, "contentType").equals(str(comment, "CContentType"))) {
						comments.add(authored(comment));
					}
				}
				return paged(comments, p, 10);
			case "POST comment/user/create":
				row = number(p, "contentId") == 0 ? null : obj("contentId", number(p, "contentId"), "CContentType", get(p, "contentType"));
				return post("comments", uid, row, null, get(p, "commentInfo"));
			case "GET comment/user/endorse":
				return endorse(uid, find("comments", "NId", number(p, "commentId")));
			case "POST assistant/feedback":
				store("feedback", p, uid);
				return ok();
			default:
				return null;
		}
	}

	// ---- sign-in

	private JsonObject login(HttpExchange exchange, String provider, Map<String, String> p) {
		String openId = get(p, "openId");
		if (openId.isEmpty()) {
			return fail("1007", "缺少参数");
		}
		JsonObject user = null;
		for (JsonObject known : rows("users")) {
			if (provider.equals(str(known, "provider")) && openId.equals(str(known, "openId"))) {
				user = known;
			}
		}
		if (user == null) {
			user = obj("id", nextId++, "provider", provider, "openId", openId);
			arr("users").add(user);
		}
		for (String key : new String[] {"nickname", "userIcon"}) {
			if (!get(p, key).isEmpty()) {
				put(user, key, get(p, key));
			}
		}
		setCookies(exchange, newLogin(user, randomText(), randomText()));
		return bindLogin(user);
	}

	private JsonObject newLogin(JsonObject user, String seq, String token) {
		JsonObject login = obj("user", integer(user, "id"), "jsessionId", randomText(), "seq", seq, "token", token);
		arr("logins").add(login);
		return login;
	}

	/** One Set-Cookie line per cookie: the client reads only the first name=value of each line. */
	private void setCookies(HttpExchange exchange, JsonObject login) {
		String openId = str(find("users", "id", integer(login, "user")), "openId");
		String[] cookies = {"JSESSIONID=" + str(login, "jsessionId"), "seq=" + str(login, "seq"),
			"token=" + str(login, "token"), "openId=" + openId};
		for (String cookie : cookies) {
			exchange.getResponseHeaders().add("Set-Cookie", cookie + "; Path=/");
		}
	}

	private JsonObject bindLogin(JsonObject user) {
		return ok("item", obj("nickname", str(user, "nickname"), "userIcon", str(user, "userIcon"), "openId", str(user, "openId")));
	}

	private String randomText() {
		return String.format("%016x", random.nextLong());
	}

	// ---- games and scripts

	private List<JsonObject> gameRows(List<JsonObject> games) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject game : games) {
			String pic = str(game, "pic");
			out.add(obj("iGId", integer(game, "id"), "cPic", pic, "cDisplayPic", pic, "cTitlePic", pic, "cRecPic", pic,
					"sGName", str(game, "name"), "totalScript", filter("scripts", "game", integer(game, "id")).size(),
					"SDesc", str(game, "desc")));
		}
		return out;
	}

	private JsonObject gameInfo(JsonObject game) {
		String pic = str(game, "pic");
		JsonObject category = find("categories", "IId", game.getAsJsonArray("categories").get(0).getAsInt());
		return obj("IId", integer(game, "id"), "SName", str(game, "name"), "CPic", pic, "CDisplayPic", pic, "CTitlePic", pic,
				"CRecPic", pic, "SDesc", str(game, "desc"), "CName", str(category, "CName"), "CPlatform", str(game, "platform"));
	}

	private List<JsonObject> hotGames() {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject game : sorted(rows("games"), "hot")) {
			out.add(obj("NId", integer(game, "id"), "IContentId", integer(game, "id"), "CContentType", "1",
					"CPic", str(game, "pic"), "SDesc", str(game, "desc"), "DTime", str(game, "date"), "CDel", "0",
					"IOrder", out.size() + 1, "CMark", out.isEmpty() ? "1" : "2", "STitle", str(game, "name")));
		}
		return out;
	}

	/** The games named by the labels of the apps installed on that device (smart/installGames), most popular first. */
	private List<JsonObject> installedGames(String imei) {
		JsonObject installs = db.getAsJsonObject("installs");
		String labels = installs != null && installs.has(imei) ? installs.get(imei).getAsString().toLowerCase(Locale.US) : "";
		List<JsonObject> matched = new ArrayList<JsonObject>();
		for (JsonObject game : sorted(rows("games"), "hot")) {
			String name = str(game, "name").toLowerCase(Locale.US);
			for (String label : labels.split(",")) {
				if (!label.trim().isEmpty() && (name.contains(label.trim()) || label.contains(name)) && !matched.contains(game)) {
					matched.add(game);
				}
			}
		}
		return matched;
	}

	private List<JsonObject> guessGames(String imei) {
		Set<JsonObject> games = new LinkedHashSet<JsonObject>(installedGames(imei));
		games.addAll(sorted(rows("games"), "hot"));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject game : games) {
			if (out.size() < 6) {
				out.add(obj("gId", integer(game, "id"), "gName", str(game, "name"), "gPic", "/" + str(game, "pic")));
			}
		}
		return out;
	}

	/** Strategies or evaluations of the installed games, else of all games, most popular game first. */
	private List<JsonObject> guessItems(String kind, String imei) {
		List<JsonObject> games = installedGames(imei);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject game : games.isEmpty() ? sorted(rows("games"), "hot") : games) {
			out.addAll(sorted(filter(kind, "game", integer(game, "id")), "DTime"));
		}
		return out;
	}

	private static JsonObject picPath() {
		JsonArray title = new JsonArray();
		title.add("img/script.png");
		JsonArray pics = new JsonArray();
		pics.add(title.deepCopy());
		return obj("scriptPics", pics, "titlePic", title);
	}

	/** uid -1: the public list (status "0" priced, "" free); else "1" for the user's unexpired copies. */
	private List<JsonObject> scriptRows(int gameId, String pixel, int uid) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject script : filter("scripts", "game", gameId)) {
			int price = integer(script, "price");
			if (pixel.equals(str(script, "pixel")) && out.size() < 20) {
				out.add(obj("iScriptId", integer(script, "id"), "iGid", gameId, "sScriptName", str(script, "name"),
						"sScriptDesc", str(script, "desc"), "cPicPath", picPath(), "iScriptPrice", price, "iPlFormPrice", price,
						"cScriptStatus", uid >= 0 && daysLeft(owned(uid, integer(script, "id"))) > 0 ? "1" : price > 0 ? "0" : "",
						"cPixel", pixel, "cNew", script.get("new").getAsBoolean()));
			}
		}
		return out;
	}

	private JsonObject scriptInfo(JsonObject script) {
		JsonObject game = find("games", "id", integer(script, "game"));
		return obj("IId", integer(script, "id"), "IGameId", integer(game, "id"), "SGame", str(game, "name"),
				"SName", str(script, "name"), "CVersion", str(script, "version"), "SDesc", str(script, "desc"),
				"CLuaPath", str(script, "lua"), "CPicPath", picPath(), "SStage", "", "IExeTimes", integer(script, "times"),
				"IExeDays", integer(script, "days"), "CType", integer(script, "price") > 0 ? "1" : "0",
				"IPrice", integer(script, "price"), "DUpdateSync", str(script, "date"), "CPublish", "1",
				"DCreate", str(script, "date"), "CScriptMd5", "", "CPixel", str(script, "pixel"),
				"CGameVersion", str(game, "version"));
	}

	private List<JsonObject> newScripts() {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject script : sorted(rows("scripts"), "date")) {
			out.add(obj("IId", integer(script, "id"), "IGameId", integer(script, "game"),
					"SGame", str(find("games", "id", integer(script, "game")), "name"), "SName", str(script, "name"),
					"SDesc", str(script, "desc"), "CPicPath", "img/script/", "CMd5", ""));
		}
		return out;
	}

	private JsonObject owned(int uid, int scriptId) {
		for (JsonObject own : filter("owned", "user", uid)) {
			if (integer(own, "script") == scriptId) {
				return own;
			}
		}
		return null;
	}

	private static int daysLeft(JsonObject own) {
		return own == null ? 0 : (int) Math.ceil((own.get("dOverdue").getAsLong() - System.currentTimeMillis()) / (double) DAY);
	}

	private List<JsonObject> myScripts(int uid) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject own : filter("owned", "user", uid)) {
			JsonObject script = find("scripts", "id", integer(own, "script"));
			int days = daysLeft(own);
			out.add(obj("iScriptId", integer(script, "id"), "iGId", integer(script, "game"), "cPicPath", picPath(),
					"sScriptName", str(script, "name"), "iPrice", integer(script, "price"),
					"cScriptType", integer(script, "price") > 0 ? "1" : "0", "sScriptDesc", str(script, "desc"),
					"dDate", format.format(new Date(own.get("dDate").getAsLong())),
					"dOverdue", format.format(new Date(own.get("dOverdue").getAsLong())), "iExeTimes", integer(script, "times"),
					"cLuaPath", str(script, "lua"), "cScriptMd5", "", "cEffective", days > 0, "cPublish", "1",
					"cPixel", str(script, "pixel"), "days", days));
		}
		return sorted(out, "days");
	}

	/** Grants a script or extends it by its days. */
	private void grant(int uid, JsonObject script) {
		long now = System.currentTimeMillis();
		JsonObject own = owned(uid, integer(script, "id"));
		if (own == null) {
			own = obj("user", uid, "script", integer(script, "id"), "dDate", now, "dOverdue", now);
			arr("owned").add(own);
		}
		put(own, "dOverdue", Math.max(now, own.get("dOverdue").getAsLong()) + integer(script, "days") * DAY);
	}

	/** A free script is granted at once; a paid one gets an order that stays pending (billing can't be had). */
	private JsonObject createOrder(int uid, JsonObject script) {
		if (script == null) {
			return fail("1006", "参数错误");
		}
		if (integer(script, "price") == 0) {
			grant(uid, script);
			return ok("val", "false");
		}
		String orderNo = "SO" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + (nextId++);
		String requestParams = "orderNo=" + orderNo + "&goods=" + integer(script, "id") + "&amount=" + integer(script, "price");
		arr("orders").add(obj("orderNo", orderNo, "user", uid, "script", integer(script, "id"),
				"amount", integer(script, "price"), "status", "pending", "requestParams", requestParams));
		return ok("val", "true", "item", obj("orderNo", orderNo, "requestParams", requestParams));
	}

	private String downloadCode(int uid, int scriptId) {
		if (daysLeft(owned(uid, scriptId)) <= 0) {
			return "";
		}
		String code = randomText();
		arr("downloadCodes").add(obj("code", code, "user", uid, "script", scriptId,
				"expires", System.currentTimeMillis() + CODE_LIFETIME));
		return code;
	}

	private JsonArray resources(JsonObject script) {
		JsonArray out = new JsonArray();
		for (JsonElement path : script == null ? new JsonArray() : script.getAsJsonArray("resources")) {
			out.add(obj("IId", integer(script, "id") * 10 + out.size(), "IBelongId", integer(script, "id"),
					"CScriptType", str(script, "pixel"), "CPath", path.getAsString(), "CMd5", ""));
		}
		return out;
	}

	private List<Object> searchGames(String key, boolean namesOnly) {
		List<Object> out = new ArrayList<Object>();
		for (JsonObject game : rows("games")) {
			if (matches(str(game, "name"), key)) {
				out.add(namesOnly ? str(game, "name") : gameInfo(game));
			}
		}
		return out;
	}

	private List<JsonObject> searchScripts(String key, String pixel, int uid) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject script : rows("scripts")) {
			JsonObject game = find("games", "id", integer(script, "game"));
			JsonObject own = owned(uid, integer(script, "id"));
			if ((matches(str(script, "name"), key) || matches(str(game, "name"), key))
					&& (pixel.isEmpty() || pixel.equals(str(script, "pixel")))) {
				out.add(obj("iScriptId", integer(script, "id"), "iGid", integer(game, "id"), "sGName", str(game, "name"),
						"sScriptName", str(script, "name"), "sScriptDesc", str(script, "desc"),
						"iScriptPrice", integer(script, "price"), "cScriptStatus", daysLeft(own) > 0 ? "1" : "0",
						"cScriptType", integer(script, "price") > 0 ? "1" : "0", "dDate", str(script, "date"),
						"dOverdue", own == null ? "" : format.format(new Date(own.get("dOverdue").getAsLong())),
						"iExeTimes", integer(script, "times"), "cLuaPath", str(script, "lua"), "cScriptMd5", "",
						"cPic", str(game, "pic"), "cMd5", "", "cPixel", str(script, "pixel"), "cPicPath", picPath()));
			}
		}
		return out;
	}

	private static boolean matches(String text, String key) {
		return text.toLowerCase(Locale.US).contains(key.trim().toLowerCase(Locale.US));
	}

	// ---- gifts

	private boolean claimed(int uid, JsonObject spree) {
		for (JsonObject gift : filter("userGifts", "user", uid)) {
			if (integer(gift, "spree") == integer(spree, "spreeId")) {
				return true;
			}
		}
		return false;
	}

	/** getFlag: "public" true; "canClaim" true until the user has claimed it; "claimed" true once claimed. */
	private List<JsonObject> gifts(Integer gameId, String from, String to, int uid, String flag) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject spree : sorted(rows("sprees"), "time")) {
			String time = str(spree, "time");
			if ((gameId == null || integer(spree, "game") == gameId) && (from == null || time.compareTo(from) >= 0)
					&& (to == null || time.compareTo(to) <= 0)) {
				JsonObject row = spree.deepCopy();
				row.remove("codes");
				put(row, "gameName", str(find("games", "id", integer(spree, "game")), "name"),
						"getFlag", "claimed".equals(flag) ? claimed(uid, spree) : !"canClaim".equals(flag) || !claimed(uid, spree));
				if ("claimed".equals(flag)) {
					put(row, "SLogoUrl", "http://cdn.gamesite.example/" + str(spree, "SLogoUrl"));
				}
				out.add(row);
			}
		}
		return out;
	}

	private List<JsonObject> hotGifts() {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject spree : sorted(rows("sprees"), "time")) {
			int total = integer(spree, "totalNum");
			out.add(obj("NId", integer(spree, "spreeId"), "IContentId", integer(spree, "game"), "CPic", str(spree, "SLogoUrl"),
					"CContentType", str(spree, "giftType"), "STitle", str(spree, "name"), "SDesc", str(spree, "SContent"),
					"CUrl", str(spree, "gotoUrl"), "DTime", str(spree, "DStarttime"), "CDel", "0", "IOrder", out.size() + 1,
					"CMark", (total - integer(spree, "leftNum")) * 2 >= total ? "1" : "2"));
		}
		return out;
	}

	/** Refused (false) unless an own-code gift, in its dates, not claimed out and not yet claimed by the user. */
	private boolean claim(int uid, JsonObject spree) {
		String now = format.format(new Date());
		if (spree == null || !"1".equals(str(spree, "giftType")) || integer(spree, "leftNum") <= 0 || claimed(uid, spree)
				|| now.compareTo(str(spree, "DStarttime")) < 0 || now.compareTo(str(spree, "DEndtime")) > 0) {
			return false;
		}
		JsonArray pool = spree.has("codes") ? spree.getAsJsonArray("codes") : new JsonArray();
		String code = pool.size() > 0 ? pool.remove(0).getAsString() : null;
		while (code == null || find("userGifts", "keyCode", code) != null) {
			code = "GC" + randomText().substring(0, 12).toUpperCase(Locale.US);
		}
		put(spree, "leftNum", integer(spree, "leftNum") - 1);
		arr("userGifts").add(obj("sqNo", nextId++, "user", uid, "spree", integer(spree, "spreeId"), "keyCode", code,
				"getTime", now));
		return true;
	}

	private List<JsonObject> myGifts(int uid) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject gift : sorted(filter("userGifts", "user", uid), "getTime")) {
			JsonObject spree = find("sprees", "spreeId", integer(gift, "spree"));
			long end;
			try {
				end = format.parse(str(spree, "DEndtime")).getTime();
			} catch (ParseException e) {
				end = System.currentTimeMillis();
			}
			out.add(obj("keyCode", str(gift, "keyCode"), "sqNo", integer(gift, "sqNo"), "name", str(spree, "name"),
					"gameName", str(find("games", "id", integer(spree, "game")), "name"), "getTime", str(gift, "getTime"),
					"endtime", str(spree, "DEndtime"), "content", str(spree, "SContent"),
					"userMethod", str(spree, "SUseMethod"), "intro", str(spree, "SContent"),
					"logoUrl", "/" + str(spree, "SLogoUrl"),
					"leftDay", (int) Math.ceil((end - System.currentTimeMillis()) / (double) DAY)));
		}
		return out;
	}

	// ---- boards, topics, replies, comments

	private JsonObject follow(int uid, int boardId, boolean add) {
		if (find("boards", "NId", boardId) == null) {
			return fail("1006", "参数错误");
		}
		for (JsonObject follow : filter("follows", "user", uid)) {
			if (integer(follow, "board") == boardId) {
				arr("follows").remove(follow);
			}
		}
		if (add) {
			arr("follows").add(obj("user", uid, "board", boardId));
		}
		return ok("val", String.valueOf(filter("follows", "board", boardId).size()));
	}

	/** A stored topic, reply or comment with its author's nickname and icon. */
	private JsonObject authored(JsonObject row) {
		JsonObject out = row.deepCopy();
		out.remove("endorsedBy");
		JsonObject user = find("users", "id", integer(row, "user"));
		return put(out, "nickname", str(user, "nickname"), "userIcon", str(user, "userIcon"));
	}

	private JsonObject topicRow(JsonObject topic) {
		return put(authored(topic), "IReplay", filter("replies", "topic", integer(topic, "NId")).size());
	}

	/** Oldest first. */
	private List<JsonObject> replies(int topicId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject reply : sorted(filter("replies", "topic", topicId), "DTime")) {
			out.add(0, authored(reply));
		}
		return out;
	}

	/** Stores a topic (under a board), reply (under a topic) or comment (parent = its content keys). */
	private JsonObject post(String kind, int uid, JsonObject parent, String parentKey, String content) {
		if (parent == null) {
			return fail("1006", "参数错误");
		}
		if (content.trim().isEmpty()) {
			return fail("1007", "缺少参数");
		}
		String now = format.format(new Date());
		JsonObject row = parentKey == null ? parent : obj(parentKey, integer(parent, "NId"));
		put(row, "NId", nextId++, "user", uid, "DTime", now);
		if (kind.equals("comments")) {
			put(row, "SCommentInfo", content, "IApproval", 0);
		} else {
			put(row, "SContent", content);
		}
		if (kind.equals("topics")) {
			put(row, "STitle", content.length() > 20 ? content.substring(0, 20) : content, "IApproval", 0);
		}
		arr(kind).add(row);
		return ok("item", kind.equals("topics") ? topicRow(row) : authored(row));
	}

	/** One approval per user on a topic or comment; val = the new count. */
	private JsonObject endorse(int uid, JsonObject row) {
		if (row == null) {
			return fail("1006", "参数错误");
		}
		JsonArray by = row.has("endorsedBy") ? row.getAsJsonArray("endorsedBy") : new JsonArray();
		if (!by.contains(new JsonPrimitive(uid))) {
			by.add(uid);
			put(row, "endorsedBy", by, "IApproval", integer(row, "IApproval") + 1);
		}
		return ok("val", String.valueOf(integer(row, "IApproval")));
	}

	/** Stores a request as sent, with the caller; answers how many stored requests agree with it on the keys. */
	private int store(String kind, Map<String, String> p, int uid, String... keys) {
		JsonObject row = obj("user", uid, "time", format.format(new Date()));
		for (Map.Entry<String, String> entry : p.entrySet()) {
			put(row, entry.getKey(), entry.getValue());
		}
		arr(kind).add(row);
		int count = 0;
		for (JsonObject other : rows(kind)) {
			boolean same = true;
			for (String key : keys) {
				same &= str(other, key).equals(str(row, key));
			}
			count += same ? 1 : 0;
		}
		return count;
	}

	// ---- files

	/** Files beside data.json on the class path; a .lua file only against a valid one-time download code. */
	private Object file(String path, Map<String, String> p) {
		if (path.contains("..")) {
			return null;
		}
		if (path.endsWith(".lua")) {
			JsonObject valid = null;
			for (JsonObject code : rows("downloadCodes")) {
				if (str(code, "code").equals(get(p, "downloadCode")) && path.equals(str(find("scripts", "id", integer(code, "script")), "lua"))
						&& code.get("expires").getAsLong() > System.currentTimeMillis()) {
					valid = code;
				}
			}
			if (!arr("downloadCodes").remove(valid)) {
				return Boolean.FALSE;
			}
		}
		try (InputStream in = StandInServer.class.getResourceAsStream("files" + path)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (in == null) {
				return null;
			}
			pipe(in, out, Long.MAX_VALUE);
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}

	// ---- JSON helpers

	private JsonArray arr(String name) {
		if (!db.has(name)) {
			db.add(name, new JsonArray());
		}
		return db.getAsJsonArray(name);
	}

	/** A snapshot list of the objects of a data array (the objects themselves stay live). */
	private List<JsonObject> rows(String name) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement element : arr(name)) {
			out.add(element.getAsJsonObject());
		}
		return out;
	}

	private List<JsonObject> filter(String name, String key, int id) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject row : rows(name)) {
			if (integer(row, key) == id) {
				out.add(row);
			}
		}
		return out;
	}

	private JsonObject find(String name, String key, Object value) {
		for (JsonObject row : rows(name)) {
			if (row.has(key) && row.get(key).getAsString().equals(String.valueOf(value))) {
				return row;
			}
		}
		return null;
	}

	/** Largest / newest first (ties: newest id first). */
	private static List<JsonObject> sorted(List<JsonObject> list, final String key) {
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				int order = a.has(key) && a.get(key).getAsJsonPrimitive().isNumber()
						? Double.compare(b.get(key).getAsDouble(), a.get(key).getAsDouble()) : str(b, key).compareTo(str(a, key));
				return order != 0 ? order : integer(b, "NId") - integer(a, "NId");
			}
		});
		return list;
	}

	/** A reply whose list holds the page block and the rows of the requested page. */
	private static JsonObject paged(List<?> rows, Map<String, String> p, int defaultNumber) {
		int number = number(p, "number") > 0 ? number(p, "number") : defaultNumber;
		int current = Math.max(1, number(p, "currentPage"));
		JsonArray data = new JsonArray();
		for (long i = (long) (current - 1) * number; i < Math.min(rows.size(), (long) current * number); i++) {
			Object row = rows.get((int) i);
			data.add(row instanceof JsonElement ? (JsonElement) row : new JsonPrimitive(String.valueOf(row)));
		}
		JsonObject page = obj("ITotalRowCount", rows.size(), "queryTotalRows", true, "IPageRowCount", number,
				"ITotalPageCount", (rows.size() + number - 1) / number, "IRequestPageNum", current);
		return ok("list", obj("page", page, "data", data));
	}

	private static JsonObject obj(Object... keysAndValues) {
		return put(new JsonObject(), keysAndValues);
	}

	private static JsonObject ok(Object... keysAndValues) {
		return put(fail("0", ""), keysAndValues);
	}

	private static JsonObject fail(String code, String msg) {
		return put(new JsonObject(), "code", code, "msg", msg);
	}

	private static JsonObject put(JsonObject object, Object... keysAndValues) {
		for (int i = 0; i < keysAndValues.length; i += 2) {
			String key = (String) keysAndValues[i];
			Object value = keysAndValues[i + 1];
			if (value instanceof JsonElement) {
				object.add(key, (JsonElement) value);
			} else if (value instanceof Number) {
				object.addProperty(key, (Number) value);
			} else if (value instanceof Boolean) {
				object.addProperty(key, (Boolean) value);
			} else {
				object.addProperty(key, String.valueOf(value));
			}
		}
		return object;
	}

	private static String str(JsonObject object, String key) {
		return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
	}

	private static int integer(JsonObject object, String key) {
		try {
			return Integer.parseInt(str(object, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String get(Map<String, String> p, String key) {
		return p.containsKey(key) ? p.get(key) : "";
	}

	private static int number(Map<String, String> p, String key) {
		try {
			return Integer.parseInt(get(p, key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}

// Stand-in for the app's backend, for tests and the start command. The real backend can't be had:
// this small server (the JDK's own HTTP server, on 127.0.0.1) answers every request that the app
// builds from AppData.baseUrl (set by the system property vitamins.baseUrl) in the formats that the
// app's parsers read, computing each answer from the request and the data files in data/.
package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class Backend implements HttpHandler {

	/** Rows in a page of a content list: the list screens stop loading more below 15. */
	static final int PAGE_SIZE = 15;
	static final String[] CONTENT_FIELDS = { "Seq", "Title", "Likes", "Hits", "Thumbnail", "Gubun", "Part", "Google_Use",
			"Src_Google", "Samsung_Use", "Src_SamsungApp", "Content", "Register_Date", "memo", "Thumbnail_width",
			"Thumbnail_height" };
	static final String[] STORE_FIELDS = { "Store_Name", "Address1", "Address2", "TelePhone", "Latitude", "Longitude", "Part" };

	private final File dataDir;
	private final HttpServer server;
	private final SecretKeySpec key;
	private final IvParameterSpec iv;
	private final JSONObject app;
	private final List<JSONObject> nations, contents, stores;

	private final Map<String, List<Map<String, String>>> received = new HashMap<>();
	private final Map<String, Set<String>> likes = new HashMap<>();	// seq -> the device tokens that liked it
	private final Map<String, Integer> views = new HashMap<>();	// seq -> detail requests
	private final List<Map<String, String>> registrations = new ArrayList<>();
	private final List<Map<String, String>> surveys = new ArrayList<>();
	private final List<Map<String, String>> logRows = new ArrayList<>();

	/** Starts the server on 127.0.0.1; port 0 takes a free port. */
	public static Backend start(File dataDir, int port) {
		try {
			return new Backend(dataDir, port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (Exception e) {
			throw new IllegalStateException("backend data in " + dataDir + ": " + e, e);
		}
	}

	/** Runs the server alone: args are the data folder and the port. */
	public static void main(String[] args) {
		Backend backend = start(new File(args.length > 0 ? args[0] : "stubs/backend/data"), args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println(backend.baseUrl());
	}

	private Backend(File dataDir, int port) throws Exception {
		this.dataDir = dataDir;
		// The app's key pair, read from its resources so that there is one copy.
		File res = new File(dataDir.getAbsoluteFile(), "../../../src/main/res/values/strings.xml");
		String strings = read(res.exists() ? res : new File("src/main/res/values/strings.xml"));
		key = new SecretKeySpec(stringResource(strings, "secretKey").getBytes(StandardCharsets.UTF_8), "AES");
		iv = new IvParameterSpec(stringResource(strings, "iv").getBytes(StandardCharsets.UTF_8));
		app = new JSONObject(read(file("app.json")));
		nations = list(new JSONObject(read(file("nations.json"))).getJSONArray("nations"));
		contents = list(new JSONObject(read(file("contents.json"))).getJSONArray("contents"));
		stores = list(new JSONObject(read(file("stores.json"))).getJSONArray("stores"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread thread = new Thread(r, "backend");
			thread.setDaemon(true);
			return thread;
		}));
		server.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The decoded parameters of every request that reached the path (e.g. "/json/vitamins_survey.asp"), in order. */
	public synchronized List<Map<String, String>> received(String path) {
		return new ArrayList<>(received.getOrDefault(path, Collections.emptyList()));
	}

	/** The device registrations, deviceToken and baidu_id decrypted. */
	public synchronized List<Map<String, String>> registrations() {
		return new ArrayList<>(registrations);
	}

	public synchronized List<Map<String, String>> surveys() {
		return new ArrayList<>(surveys);
	}

	/** The uploaded TBL_LOG rows, decrypted, each with the nationCode, version and model it came with. */
	public synchronized List<Map<String, String>> uploadedLogs() {
		return new ArrayList<>(logRows);
	}

	/** The like count of an item as the lists show it: the data's count plus the likes received. */
	public synchronized int likes(String seq) {
		JSONObject item = find(seq);
		return item == null ? 0 : likeCount(item);
	}

	public synchronized int hits(String seq) {
		JSONObject item = find(seq);
		return item == null ? 0 : hitCount(item);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		byte[] body = new byte[0];
		String type = "application/json; charset=utf-8";
		try {
			Map<String, String> params = params(exchange);
			Object answer;
			synchronized (this) {
				received.computeIfAbsent(path, k -> new ArrayList<>()).add(params);
				answer = answer(path, params, "http://" + exchange.getRequestHeaders().getFirst("Host"));
			}
			if (answer == null) {
				status = 404;
			} else if (answer instanceof JSONObject) {
				body = ascii(answer.toString());
			} else if (answer instanceof String) {
				body = ((String) answer).getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=utf-8";
			} else {
				body = (byte[]) answer;
				type = path.endsWith(".png") ? "image/png" : "text/plain; charset=utf-8";
			}
		} catch (Exception e) {
			// An empty body: the app takes it as a failed request.
			e.printStackTrace();
			status = 500;
			body = new byte[0];
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private Object answer(String path, Map<String, String> p, String base) throws Exception {
		switch (path) {
		case "/json/language/_db_pmap.txt":
			return Files.readAllBytes(file("_db_pmap.txt").toPath());
		case "/json/vitamins_getAppVersion_new.asp":
			return appVersion(p);
		case "/json/vitamins_insert_deviceInfo.asp":
			return register(p);
		case "/json/vitamins_getContentsListNew.asp":
		case "/json/vitamins_getContentsSearch.asp":
			return contentList(p);
		case "/json/vitamins_getContents.asp":
			return contentView(p, base);
		case "/json/vitamins_insert_contentslike.asp":
			return like(p);
		case "/json/vitamins_getStoreNation.asp":
			return storeNations();
		case "/json/vitamins_getStoreList.asp":
			return storeList(p);
		case "/json/vitamins_survey.asp":
			return survey(p);
		case "/json/vitamins_logData_transfer.asp":
			return logTransfer(p);
		case "/json/vitamins_terms.asp":
			File terms = file("terms_" + nation(p.get("nation")).getString("lang") + ".html");
			return read(terms.exists() ? terms : file("terms_en.html"));
		}
		if (path.startsWith("/images/") && path.endsWith(".png")) {
			return png(path);
		}
		return null;
	}

	/**
	 * The splash's request: the nation asked (on a first start the device locale, e.g. "US_en", with
	 * iso_chk "iso"; later the nation code), its language's text table (TBL_LOCAL rows), the nation
	 * list (TBL_LANG rows), the versions and the newest tips for the home screen.
	 */
	private JSONObject appVersion(Map<String, String> p) throws Exception {
		JSONObject nation = nation(p.get("nation"));
		String code = nation.getString("nation"), lang = nation.getString("lang");
		JSONArray local = new JSONArray();
		Properties texts = texts(lang);
		for (String name : new TreeSet<>(texts.stringPropertyNames())) {
			local.put(row("code", name, "value", texts.getProperty(name)));
		}
		// The country part of the nation code: the menu offers its China entries for "ch".
		local.put(row("code", "na_co", "value", code.substring(0, code.indexOf('_'))));
		JSONArray nationList = new JSONArray();
		for (JSONObject n : nations) {
			nationList.put(row("nation", n.getString("nation"), "name", n.getString("name"), "nation_name",
					n.getString("nation_name"), "lang_name", n.getString("lang_name")));
		}
		List<JSONObject> tips = select("1", code, null, null);
		sort(tips, "seq");
		String latest = app.getString("App_Version");
		return ok().put("laguage_code", local).put("nation_code", nationList)
				.put("Json_Seq", app.getJSONObject("Json_Seq").optString(lang, "1"))
				.put("Nation_Seq", app.getString("Nation_Seq"))
				.put("App_Version", latest)
				.put("update_check", compareVersions(latest, p.getOrDefault("version", "")) > 0 ? "Y" : "N")
				.put("NationCode", code)
				.put("db_ver", app.getString("db_ver"))
				.put("content_list", items(tips.subList(0, Math.min(app.getInt("intro_tips"), tips.size()))));
	}

	/** A nation code ("de_de") or a device locale ("DE_de"); any other the international entry. */
	private JSONObject nation(String asked) {
		JSONObject fallback = null;
		for (JSONObject n : nations) {
			if (n.optString("nation").equalsIgnoreCase(asked == null ? "" : asked)) {
				return n;
			}
			if (n.optString("nation").equals("en_en")) {
				fallback = n;
			}
		}
		return fallback;
	}

	/**
	 * insertDeviceInfoUrl: the push ids come AES encrypted. "ok" when a push id came with the
	 * registration, "err" when none did (the app goes on with both).
	 */
	private JSONObject register(Map<String, String> p) throws Exception {
		Map<String, String> registration = new LinkedHashMap<>();
		registration.put("deviceToken", decrypt(p.get("deviceToken")));
		registration.put("baidu_id", decrypt(p.get("baidu_id")));
		for (String name : new String[] { "nation", "model", "type" }) {
			registration.put(name, p.getOrDefault(name, ""));
		}
		registrations.add(registration);
		boolean noId = registration.get("deviceToken").isEmpty() && registration.get("baidu_id").isEmpty();
		return code(noId ? "err" : "ok");
	}

	/**
	 * contentsListUrl and contentsSearchUrl: the items of the gubun for the nation (and part), that
	 * match the search word if one is sent, sorted by seq, likes or hits. With pageno the list is
	 * paged by 15; pageno 0 is a pull to refresh: the items newer than maxSeq, oldest first, as the
	 * app puts each one at the top.
	 */
	private JSONObject contentList(Map<String, String> p) throws Exception {
		List<JSONObject> list = select(p.getOrDefault("gubun", ""), p.getOrDefault("nation", ""), p.get("part"), p.get("search"));
		sort(list, p.getOrDefault("sort", "seq"));
		if (p.containsKey("pageno")) {
			int page = Integer.parseInt(p.get("pageno"));
			if (page == 0) {
				int maxSeq = Integer.parseInt(p.getOrDefault("maxSeq", "0"));
				list.removeIf(item -> seq(item) <= maxSeq);
				Collections.reverse(list);
			} else {
				list = list.subList(Math.min((page - 1) * PAGE_SIZE, list.size()), Math.min(page * PAGE_SIZE, list.size()));
			}
		}
		return ok().put("content_list", items(list));
	}

	private List<JSONObject> select(String gubun, String nation, String part, String search) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject item : contents) {
			JSONArray only = item.optJSONArray("nations");
			boolean shown = !item.optBoolean("deleted") && item.optString("Gubun").equals(gubun)
					&& (only == null || only.toString().contains("\"" + nation + "\""))
					&& (part == null || item.optString("Part").equals(part))
					&& (search == null || (item.optString("Title") + " " + item.optString("memo")).toLowerCase(Locale.ROOT)
							.contains(search.toLowerCase(Locale.ROOT)));
			if (shown) {
				list.add(item);
			}
		}
		return list;
	}

	private void sort(List<JSONObject> list, String by) {
		Comparator<JSONObject> order = Comparator.comparingInt(item -> by.equals("likes") ? likeCount(item)
				: by.equals("hits") ? hitCount(item) : seq(item));
		list.sort(order.thenComparingInt(this::seq).reversed());
	}

	/**
	 * contentsUrl: the item (content_view) with its Content as the HTML page of the detail: text,
	 * the picture (showpic link to the image viewer), the video and the related simulators; the
	 * related simulators and videos as tip_list. A deleted or unknown item gets an empty Content,
	 * which the detail screens answer with DeletedDialog. A view counts as a hit.
	 */
	private JSONObject contentView(Map<String, String> p, String base) throws Exception {
		String seq = p.getOrDefault("seq", "");
		JSONObject item = find(seq);
		JSONObject view;
		JSONArray tips = new JSONArray();
		if (item == null || item.optBoolean("deleted")) {
			view = row("Seq", seq, "Title", item == null ? "" : item.getString("Title"), "Content", "");
		} else {
			views.merge(seq, 1, Integer::sum);
			view = item(item);
			String title = item.getString("Title"), image = base + thumbnail(item);
			StringBuilder html = new StringBuilder("<html><body><h3>").append(title).append("</h3><p>")
					.append(item.getString("Content")).append("</p><a href=\"showpic://?url=").append(encode(image))
					.append("&imgTitle=").append(encode(title)).append("\"><img src=\"").append(image).append("\" width=\"100%\"/></a>");
			if (item.optString("Src_Google").startsWith("http://youtu.be/")) {
				html.append("<p><a href=\"showvideo://?url=").append(encode(item.getString("Src_Google"))).append("\">&#9654; Video</a></p>");
			}
			JSONArray related = item.optJSONArray("related");
			for (int i = 0; related != null && i < related.length(); i++) {
				JSONObject tip = find(related.getString(i));
				if (tip != null && !tip.optBoolean("deleted")) {
					// The tip rows carry the date as TipListBuilder parses it ("yyyy-MM-dd AM hh:mm:ss").
					JSONObject row = item(tip);
					row.put("Register_Date", new SimpleDateFormat("yyyy-MM-dd a hh:mm:ss", Locale.US).format(
							new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(tip.getString("Register_Date"))));
					tips.put(row);
					if (tip.getString("Gubun").equals("2")) {
						html.append("<p><a href=\"showsim://?seq=").append(tip.getString("Seq")).append("\">")
								.append(tip.getString("Title")).append("</a></p>");
					}
				}
			}
			view.put("Content", html.append("</body></html>").toString());
		}
		// The app parses product_list but reads nothing of it.
		return ok().put("content_view", new JSONArray().put(view)).put("tip_list", tips).put("product_list", new JSONArray());
	}

	/** insertContentsLikeUrl: one like per item and device token (encrypted); "fail" when the device has liked it already. */
	private JSONObject like(Map<String, String> p) throws Exception {
		JSONObject item = find(p.get("seq"));
		if (item == null || item.optBoolean("deleted")) {
			return code("err");
		}
		if (!likes.computeIfAbsent(item.getString("Seq"), k -> new LinkedHashSet<>()).add(decrypt(p.get("deviceToken")))) {
			return code("fail");
		}
		return ok().put("likes", String.valueOf(likeCount(item)));
	}

	/** storeNationUrl: the nations that have stores, after the "en" entry that the store screen leaves out. */
	private JSONObject storeNations() throws Exception {
		JSONArray list = new JSONArray().put(row("Code", "en", "Name", nation("en_en").getString("nation_name")));
		for (JSONObject n : nations) {
			for (JSONObject store : stores) {
				if (store.getString("nation").equals(n.getString("nation"))) {
					list.put(row("Code", n.getString("nation"), "Name", n.getString("nation_name")));
					break;
				}
			}
		}
		return ok().put("nation_list", list);
	}

	/** storeListUrl: the stores of the nation, the nearest first when latitude and longitude are sent. */
	private JSONObject storeList(Map<String, String> p) throws Exception {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject store : stores) {
			if (store.getString("nation").equalsIgnoreCase(p.getOrDefault("nation", ""))) {
				list.add(store);
			}
		}
		if (p.containsKey("latitude") && p.containsKey("longitude")) {
			double lat = Double.parseDouble(p.get("latitude")), lon = Double.parseDouble(p.get("longitude"));
			list.sort(Comparator.comparingDouble(s -> distance(lat, lon, Double.parseDouble(s.optString("Latitude")),
					Double.parseDouble(s.optString("Longitude")))));
		} else {
			list.sort(Comparator.comparing(s -> s.optString("Store_Name")));
		}
		JSONArray rows = new JSONArray();
		for (JSONObject store : list) {
			JSONObject row = new JSONObject();
			for (String field : STORE_FIELDS) {
				row.put(field, store.getString(field));
			}
			rows.put(row);
		}
		return ok().put("store_list", rows);
	}

	/** Great-circle distance in km. */
	private static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	/** surveyUrl: the answers are stored; q1 must be a rating 1-5 and q2 Y or N. */
	private JSONObject survey(Map<String, String> p) throws Exception {
		if (!p.getOrDefault("q1", "").matches("[1-5]") || !p.getOrDefault("q2", "").matches("[YN]")) {
			return code("fail");
		}
		surveys.add(p);
		return ok();
	}

	/** logTransferUrl: jsondata is the encrypted log object ({nationCode, version, model, logdata: [TBL_LOG rows]}). */
	private JSONObject logTransfer(Map<String, String> p) throws Exception {
		JSONObject log = new JSONObject(decrypt(p.get("jsondata")));
		JSONArray data = log.getJSONArray("logdata");
		for (int i = 0; i < data.length(); i++) {
			Map<String, String> row = new LinkedHashMap<>();
			for (String name : new String[] { "nationCode", "version", "model" }) {
				row.put(name, log.optString(name));
			}
			for (Iterator<String> names = data.getJSONObject(i).keys(); names.hasNext();) {
				String name = names.next();
				row.put(name, data.getJSONObject(i).getString(name));
			}
			logRows.add(row);
		}
		return ok();
	}

	/** A solid placeholder PNG, its size from the name's "_WxH", its colour from the name. */
	private static byte[] png(String path) throws IOException {
		Matcher size = Pattern.compile("_([1-9]\\d{0,2})x([1-9]\\d{0,2})\\.png$").matcher(path);
		boolean sized = size.find();
		int width = sized ? Integer.parseInt(size.group(1)) : 200, height = sized ? Integer.parseInt(size.group(2)) : 150;
		int[] pixels = new int[width * height];
		Arrays.fill(pixels, 0x606060 | (path.hashCode() & 0x9f9f9f));
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, width, height, pixels, 0, width);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private JSONArray items(List<JSONObject> list) throws Exception {
		JSONArray rows = new JSONArray();
		for (JSONObject item : list) {
			rows.put(item(item));
		}
		return rows;
	}

	/** A content row with the fields that VO_content takes, and the counts of this run. */
	private JSONObject item(JSONObject item) throws Exception {
		JSONObject row = new JSONObject();
		for (String field : CONTENT_FIELDS) {
			row.put(field, item.optString(field, ""));
		}
		return row.put("Likes", String.valueOf(likeCount(item))).put("Hits", String.valueOf(hitCount(item)))
				.put("Thumbnail", thumbnail(item)).put("Thumbnail_width", item.optString("Thumbnail_width", "320"))
				.put("Thumbnail_height", item.optString("Thumbnail_height", "200"));
	}

	/** The path (after baseUrl) of the item's thumbnail. */
	private static String thumbnail(JSONObject item) {
		return "/images/thumb_" + item.optString("Seq") + "_" + item.optString("Thumbnail_width", "320") + "x"
				+ item.optString("Thumbnail_height", "200") + ".png";
	}

	private JSONObject find(String seq) {
		for (JSONObject item : contents) {
			if (item.optString("Seq").equals(seq)) {
				return item;
			}
		}
		return null;
	}

	private int seq(JSONObject item) {
		return Integer.parseInt(item.optString("Seq", "0"));
	}

	private int likeCount(JSONObject item) {
		return Integer.parseInt(item.optString("Likes", "0")) + likes.getOrDefault(item.optString("Seq"), Collections.emptySet()).size();
	}

	private int hitCount(JSONObject item) {
		return Integer.parseInt(item.optString("Hits", "0")) + views.getOrDefault(item.optString("Seq"), 0);
	}

	private Properties texts(String lang) throws IOException {
		File texts = file("texts_" + lang + ".properties");
		Properties properties = new Properties();
		properties.load(new StringReader(read(texts.exists() ? texts : file("texts_en.properties"))));
		return properties;
	}

	/** AES/CBC/PKCS7 (PKCS5 in the JDK) with the app's key pair, Base64: as CryptoUtil.encrypt writes it. */
	private String decrypt(String base64) throws Exception {
		if (base64 == null || base64.isEmpty()) {
			return "";
		}
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key, iv);
		return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
	}

	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			// The app appends GET values unencoded, so a '+' is a '+'.
			decode(query.replace("+", "%2B"), params);
		}
		if ("POST".equals(exchange.getRequestMethod())) {
			decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
		}
		return params;
	}

	private static void decode(String form, Map<String, String> params) {
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (!pair.isEmpty()) {
				params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private static String encode(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
	}

	/** JSON in ASCII: the app reads POST answers in the platform charset, so other characters go as \\uXXXX. */
	private static byte[] ascii(String json) {
		StringBuilder out = new StringBuilder();
		for (char c : json.toCharArray()) {
			out.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		}
		return out.toString().getBytes(StandardCharsets.US_ASCII);
	}

	/** Versions compared by their dot-separated numbers; a part that is no number counts as 0. */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int diff = number(i < x.length ? x[i] : "0") - number(i < y.length ? y[i] : "0");
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	private static int number(String s) {
		return s.matches("\\d{1,9}") ? Integer.parseInt(s) : 0;
	}

	private static JSONObject row(String... namesAndValues) throws Exception {
		JSONObject row = new JSONObject();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			row.put(namesAndValues[i], namesAndValues[i + 1]);
		}
		return row;
	}

	private static JSONObject code(String code) throws Exception {
		return row("code", code);
	}

	private static JSONObject ok() throws Exception {
		return code("ok");
	}

	private static List<JSONObject> list(JSONArray array) throws Exception {
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	private static String stringResource(String xml, String name) {
		Matcher m = Pattern.compile("<string name=\"" + name + "\">([^<]*)</string>").matcher(xml);
		if (!m.find()) {
			throw new IllegalStateException("no string " + name + " in strings.xml");
		}
		return m.group(1);
	}

	private File file(String name) {
		return new File(dataDir, name);
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}

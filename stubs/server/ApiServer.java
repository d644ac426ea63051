package com.nordaza.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stands in for the app's own backend (the API under DebugConfig.homeUrl, the file server under
 * DebugConfig.serverFileUrl): answers every route NetLoading calls from an in-memory store seeded
 * from the files in stubs/server/data/. Envelope {"code":0,"msg":"...","data":...}.
 * Start: java stubs/server/ApiServer.java [port] [dataDir], or in-process
 * ApiServer.start(port) (0 = any free port). Payments always answer unpaid; only markPaid (a Java
 * call for tests) records a purchase.
 */
public class ApiServer {

	static final int MAX_CLASSES = 3;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		if (args.length > 1) {
			System.setProperty("apiserver.data", args[1]);
		}
		ApiServer s = start(port);
		System.out.println("ApiServer at " + s.url());
	}

	public static ApiServer start(int port) throws IOException {
		return new ApiServer(port, new File(System.getProperty("apiserver.data", "stubs/server/data")));
	}

	private final HttpServer http;
	private final File dataDir;

	private ApiServer(int port, File dataDir) throws IOException {
		this.dataDir = dataDir;
		load();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "api-server");
			t.setDaemon(true);
			return t;
		}));
		http.createContext("/", this::handle);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** Base URL with a trailing slash, as DebugConfig.homeUrl wants it. */
	public String url() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	/** The push device token a user's app reported (for tests). */
	public synchronized String deviceToken(String userId) {
		User u = users.get(userId);
		return u == null ? null : u.deviceToken;
	}

	/** Records a purchase; no HTTP route can do this. */
	public synchronized void markPaid(String userId, String bookId) {
		User u = users.get(userId);
		if (u != null) {
			u.bought.add(bookId);
		}
	}

	// ---------------------------------------------------------------- store

	static class User {
		String id, username = "", password = "", mobile = "", nickname = "";
		String provinceId = "", cityId = "", countyId = "", bookId = "", listenBookId = "", deviceToken = "";
		String classId = "0", classNo = "0", year = "0", schoolName = "0", ciName = "", ciYear = "";
		String statProvince = "", statCity = "", statCounty = "";
		List<String> classIds = new ArrayList<>();
		List<String[]> binds = new ArrayList<>(); // {openId, name, source}
		Set<String> bought = new HashSet<>();
		Set<String> downloaded = new HashSet<>(); // reading books fetched through read/bookdownload
	}

	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, String[]> areas = new LinkedHashMap<>();
	final Map<String, String[]> schools = new LinkedHashMap<>();
	final Map<String, String[]> classes = new LinkedHashMap<>();
	final Map<String, String[]> books = new LinkedHashMap<>();
	final Map<String, String[]> units = new LinkedHashMap<>();
	final Map<String, String[]> readBooks = new LinkedHashMap<>();
	final Map<String, String> app = new HashMap<>();
	final List<String[]> comments = new ArrayList<>();
	final List<Map<String, Object>> orders = new ArrayList<>();
	final List<Map<String, Object>> sentenceLogs = new ArrayList<>();
	final List<Map<String, Object>> readLogs = new ArrayList<>();
	final List<Map<String, Object>> questionLogs = new ArrayList<>();
	int nextUser = 1001, nextClass = 1, nextOrder = 1;

	private List<String[]> rows(String file) throws IOException {
		List<String[]> out = new ArrayList<>();
		File f = new File(dataDir, file);
		if (!f.exists()) {
			return out;
		}
		for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				out.add(line.split("\\|", -1));
			}
		}
		return out;
	}

	private void load() throws IOException {
		for (String[] r : rows("areas.txt")) areas.put(r[0], r);
		for (String[] r : rows("schools.txt")) schools.put(r[0], r);
		for (String[] r : rows("classes.txt")) classes.put(r[0], r);
		for (String[] r : rows("books.txt")) books.put(r[0], r);
		for (String[] r : rows("units.txt")) units.put(r[0], r);
		for (String[] r : rows("readbooks.txt")) readBooks.put(r[0], r);
		comments.addAll(rows("comments.txt"));
		for (String[] r : rows("app.txt")) {
			String[] kv = r[0].split("=", 2);
			app.put(kv[0].trim(), kv.length > 1 ? kv[1].trim() : "");
		}
		for (String[] r : rows("users.txt")) {
			User u = newUser(r[0], r[1], r[2]);
			u.nickname = r[3];
			u.bookId = r[4];
			u.listenBookId = r[5];
		}
		for (String[] r : rows("sentencelogs.txt")) { // earlier uploads of the seed accounts
			sentenceLogs.add(obj("id", byName(r[0]).id, "bookId", r[1], "unitId", r[2], "courseId", r[3],
					"sentenceId", r[4], "listen", r[5], "record", r[6], "score", r[7], "created", r[8]));
		}
	}

	private User newUser(String username, String password, String mobile) {
		User u = new User();
		u.id = String.valueOf(nextUser++);
		u.username = username;
		u.password = password;
		u.mobile = mobile;
		users.put(u.id, u);
		return u;
	}

	private User byName(String name) {
		for (User u : users.values()) {
			if (!empty(name) && (name.equals(u.username) || name.equals(u.mobile))) {
				return u;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- http

	static class Reply {
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] body;
	}

	private void handle(HttpExchange ex) throws IOException {
		Reply r;
		try {
			String target = ex.getRequestURI().toString().replaceFirst("^[a-z]+://[^/]*", "");
			int q = target.indexOf('?');
			String path = URLDecoder.decode(q < 0 ? target : target.substring(0, q), "UTF-8").replaceAll("/+", "/");
			path = path.startsWith("/") ? path.substring(1) : path;
			Map<String, String> p = new HashMap<>();
			parseForm(q < 0 ? null : target.substring(q + 1), p);
			Object json = null;
			byte[] raw = readAll(ex.getRequestBody());
			if (raw.length > 0) {
				String body = new String(raw, StandardCharsets.UTF_8).trim();
				String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
				if (ct.contains("json") || body.startsWith("{")) {
					json = new Json(body).value();
				} else {
					parseForm(body, p);
				}
			}
			synchronized (this) {
				r = route(path, p, json);
			}
		} catch (Exception e) {
			e.printStackTrace();
			r = new Reply();
			r.status = 500;
			r.body = ("{\"code\":500,\"msg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", r.type);
		ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(r.body);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0; ) {
			bo.write(b, 0, n);
		}
		return bo.toByteArray();
	}

	private static void parseForm(String s, Map<String, String> p) throws IOException {
		if (empty(s)) {
			return;
		}
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
			p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	private Reply route(String path, Map<String, String> p, Object json) throws IOException {
		if (path.startsWith("files/")) {
			return zip(path);
		}
		if (path.startsWith("img/")) {
			Reply r = new Reply();
			r.type = "image/png";
			r.body = png(path);
			return r;
		}
		switch (path) {
			case "user/register": return register(p);
			case "user/login": return login(p);
			case "user/otherlogin": return otherLogin(p);
			case "user/third-bind-member": return bind(p, true);
			case "user/third-unbind-member": return bind(p, false);
			case "user/resetpassword": return resetPassword(p);
			case "user/resetnickname": return resetNickname(p);
			case "user/forgetpassword": return forgetPassword(p);
			case "user/checkmember": return checkMember(p);
			case "user/resetmobile": return resetMobile(p);
			case "user/arealist": return ok(areaTree("0"));
			case "user/classlist": return classList(p);
			case "user/joinclass": return joinClass(p);
			case "user/joinfalseclass": return joinFalseClass(p);
			case "user/getuserinfo": return userInfo(p);
			case "user/areamodify": return areaModify(p);
			case "user/userstat": return userStat(p);
			case "user/checkversion": return checkVersion(p);
			case "umeng/index": return umeng(p);
			case "test/result": return ok(null);
			case "book/booklistget": return bookList(p);
			case "book/bookmodify": return bookModify(p);
			case "book/bookinfoget": return bookInfo(p, false);
			case "book/newbookinfoget": return bookInfo(p, true);
			case "book/unitlist": return unitList(p, false);
			case "exercise/unitlist": return unitList(p, true);
			case "book/sentencelogsup": return logsUp(json, sentenceLogs);
			case "read/readlogsup": return logsUp(json, readLogs);
			case "exercise/logquestionup": return logsUp(json, questionLogs);
			case "book/getdayreport": return dayReport(p);
			case "book/askfortoken": return askForToken(p);
			case "book/download": return download(p, "units");
			case "exercise/uniturl": return download(p, "exercise");
			case "read/bookdownload": return download(p, "read");
			case "read/bookstore": return bookStore(p, false);
			case "read/bookshelf": return bookStore(p, true);
			case "read/sharedata": return shareData(p);
			case "read/relatelist": return newReadList(p, "relate");
			case "read/hotread": return newReadList(p, "hot");
			case "read/leveldetail": return levelGroups(p, false);
			case "read/newbookshelf": return levelGroups(p, true);
			case "wxpay/index":
			case "weichat/index": return pay(p);
			case "pay/alipay": return alipayPage(p);
			default:
				Reply r = err(404, "no route " + path);
				r.status = 404;
				return r;
		}
	}

	// ---------------------------------------------------------------- envelope

	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static Reply json(Map<String, Object> m) {
		Reply r = new Reply();
		r.body = Json.write(m).getBytes(StandardCharsets.UTF_8);
		return r;
	}

	private static Reply ok(Object data) {
		return json(obj("code", 0, "msg", "ok", "data", data));
	}

	private static Reply err(int code, String msg) {
		return json(obj("code", code, "msg", msg, "data", null));
	}

	private static Reply html(String title, String text) {
		Reply r = new Reply();
		r.type = "text/html; charset=utf-8";
		r.body = ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
		return r;
	}

	static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String v(Map<String, String> p, String k) {
		String s = p.get(k);
		return s == null ? "" : s.trim();
	}

	// ---------------------------------------------------------------- users

	private Map<String, Object> userJson(User u) {
		List<Object> binds = new ArrayList<>();
		for (String[] b : u.binds) {
			binds.add(obj("id", b[0], "name", b[1], "source", num(b[2])));
		}
		return obj("id", u.id, "username", u.username, "name", u.username, "nickname", u.nickname,
				"mobile", u.mobile, "third_bind", binds);
	}

	private Reply register(Map<String, String> p) {
		String name = v(p, "username"), pwd = v(p, "password"), mobile = v(p, "mobile");
		if (empty(name) || empty(pwd)) {
			return err(1001, "用户名或密码不能为空");
		}
		if (byName(name) != null) {
			return err(1001, "用户名已存在");
		}
		if (!empty(mobile) && byName(mobile) != null) {
			return err(1003, "手机号码已被注册");
		}
		User u = newUser(name, pwd, mobile);
		u.nickname = name;
		return ok(userJson(u));
	}

	private Reply login(Map<String, String> p) {
		User u = byName(v(p, "username"));
		if (u == null) {
			return err(10002, "用户不存在");
		}
		if (!u.password.equals(v(p, "password"))) {
			return err(1002, "帐号或密码错误");
		}
		return ok(userJson(u));
	}

	private User byBind(String openId, String source) {
		for (User u : users.values()) {
			for (String[] b : u.binds) {
				if (b[0].equals(openId) && b[2].equals(source)) {
					return u;
				}
			}
		}
		return null;
	}

	private Reply otherLogin(Map<String, String> p) {
		String openId = v(p, "openId"), source = v(p, "source");
		if (empty(openId)) {
			return err(1001, "openId不能为空");
		}
		User u = byBind(openId, source);
		if (u == null) {
			u = newUser("", "", "");
			u.username = "u" + u.id;
			u.nickname = v(p, "name");
			u.binds.add(new String[]{openId, v(p, "name"), source});
		}
		return ok(userJson(u));
	}

	private Reply bind(Map<String, String> p, boolean add) {
		User u = users.get(v(p, "id"));
		String openId = v(p, "openId"), source = v(p, "source");
		if (u == null) {
			return err(10002, "用户不存在");
		}
		User owner = byBind(openId, source);
		if (add) {
			if (owner != null && owner != u) {
				return err(1017, "该帐号已绑定其他用户");
			}
			if (owner == null) {
				u.binds.add(new String[]{openId, v(p, "name"), source});
			}
		} else {
			if (owner != u) {
				return err(1018, "未绑定该帐号");
			}
			u.binds.removeIf(b -> b[0].equals(openId) && b[2].equals(source));
		}
		return ok(userJson(u));
	}

	private Reply resetPassword(Map<String, String> p) {
		User u = users.get(v(p, "id"));
		if (u == null) {
			return err(10002, "用户不存在");
		}
		if (!u.password.equals(v(p, "oldpassword"))) {
			return err(1004, "原密码错误");
		}
		if (empty(v(p, "password"))) {
			return err(1001, "新密码不能为空");
		}
		u.password = v(p, "password");
		return ok(userJson(u));
	}

	private Reply resetNickname(Map<String, String> p) {
		User u = users.get(v(p, "id"));
		if (u == null) {
			return err(10002, "用户不存在");
		}
		if (empty(v(p, "username"))) {
			return err(1001, "昵称不能为空");
		}
		u.nickname = v(p, "username");
		return ok(userJson(u));
	}

	private Reply forgetPassword(Map<String, String> p) {
		User u = byName(v(p, "username"));
		if (u == null) {
			return err(10002, "用户不存在");
		}
		if (empty(v(p, "password"))) {
			return err(1001, "新密码不能为空");
		}
		u.password = v(p, "password");
		return ok(userJson(u));
	}

	private Reply checkMember(Map<String, String> p) {
		User u = byName(v(p, "username"));
		if (u == null) {
			return err(10002, "用户不存在");
		}
		String m = v(p, "mOrnickname");
		if (!empty(m) && (m.equals(u.mobile) || m.equals(u.nickname))) {
			return err(1015, "信息匹配");
		}
		return err(1016, "用户信息不匹配");
	}

	private Reply resetMobile(Map<String, String> p) {
		User u = users.get(v(p, "id"));
		String mobile = v(p, "mobile"), old = v(p, "oldmobile");
		if (u == null) {
			return err(10002, "用户不存在");
		}
		if (!old.equals(u.mobile)) {
			return err(10005, "原手机号不正确");
		}
		if (mobile.equals(old)) {
			return err(10006, "新手机号与原手机号相同");
		}
		if (empty(mobile)) {
			return err(1001, "手机号不能为空");
		}
		User other = byName(mobile);
		if (other != null && other != u) {
			return err(1003, "手机号码已被注册");
		}
		u.mobile = mobile;
		return ok(userJson(u));
	}

	// ---------------------------------------------------------------- areas, schools, classes

	private List<Object> areaTree(String parent) {
		List<Object> out = new ArrayList<>();
		for (String[] a : areas.values()) {
			if (a[1].equals(parent)) {
				List<Object> kids = areaTree(a[0]);
				boolean province = a[2].equals("1");
				out.add(obj("id", a[0], "level", a[2], "name", a[3], "parentId", a[1],
						"city", province ? kids : new ArrayList<>(), "county", province ? new ArrayList<>() : kids));
			}
		}
		return out;
	}

	private boolean inArea(String areaId, String root) {
		for (String a = areaId; a != null && !a.equals("0"); a = areas.containsKey(a) ? areas.get(a)[1] : null) {
			if (a.equals(root)) {
				return true;
			}
		}
		return false;
	}

	private Reply classList(Map<String, String> p) {
		String areaId = v(p, "areaId");
		if (!areas.containsKey(areaId)) {
			return err(1001, "地区不存在");
		}
		Map<String, Object> byLetter = new TreeMap<>();
		for (String[] s : schools.values()) {
			if (inArea(s[1], areaId)) {
				@SuppressWarnings("unchecked")
				List<Object> l = (List<Object>) byLetter.computeIfAbsent(s[3], k -> new ArrayList<>());
				l.add(obj("id", s[0], "name", s[4], "type", s[2], "firstchar", s[3]));
			}
		}
		return ok(byLetter);
	}

	private String areaName(String id) {
		String[] a = areas.get(id);
		return a == null ? "" : a[3];
	}

	/** Sets the user's province/city/county ids from the school's area. */
	private void areaOfSchool(User u, String schoolId) {
		String[] s = schools.get(schoolId);
		if (s == null) {
			return;
		}
		List<String> chain = new ArrayList<>();
		for (String a = s[1]; areas.containsKey(a); a = areas.get(a)[1]) {
			chain.add(0, a);
		}
		u.provinceId = chain.size() > 0 ? chain.get(0) : "";
		u.cityId = chain.size() > 1 ? chain.get(1) : "";
		u.countyId = chain.size() > 2 ? chain.get(2) : "";
	}

	private Reply addClass(User u, String classId) {
		if (!u.classIds.contains(classId) && u.classIds.size() >= MAX_CLASSES) {
			return err(3016, "加入班级已达上限");
		}
		if (!u.classIds.contains(classId)) {
			u.classIds.add(classId);
		}
		return null;
	}

	private Reply joinClass(Map<String, String> p) {
		User u = users.get(v(p, "id"));
		if (u == null) {
			return err(10002, "用户不存在");
		}
		String[] c = classes.get(v(p, "classId")); // the class password is the class's 8-digit id
		if (c == null || !c[0].matches("\\d{8}")) {
			return err(9004, "班级密码错误");
		}
		if (c[4].equals("1")) {
			return err(1, "此班级禁止加入");
		}
		Reply limit = addClass(u, c[0]);
		if (limit != null) {
			return limit;
		}
		u.classId = c[0];
		u.year = u.ciYear = c[2];
		u.classNo = u.ciName = c[3];
		u.schoolName = schools.containsKey(c[1]) ? schools.get(c[1])[4] : "0";
		areaOfSchool(u, c[1]);
		return ok(obj("classId", c[0], "classIds", String.join(",", u.classIds), "schoolName", u.schoolName,
				"year", c[2], "classNo", c[3]));
	}

	private Reply joinFalseClass(Map<String, String> p) {
		User u = users.get(v(p, "id"));
		String no = v(p, "classNo"), year = v(p, "year"), school = v(p, "schoolId");
		if (u == null) {
			return err(10002, "用户不存在");
		}
		if (empty(no) || empty(year)) {
			return err(1001, "班级或年份不能为空");
		}
		String[] c = null;
		for (String[] k : classes.values()) {
			if (k[1].equals(school) && k[2].equals(year) && k[3].equals(no)) {
				c = k;
			}
		}
		if (c == null) {
			c = new String[]{"f" + nextClass++, school, year, no, "0"};
		}
		Reply limit = addClass(u, c[0]);
		if (limit != null) {
			return limit;
		}
		classes.put(c[0], c);
		u.classId = "0";
		u.ciName = u.ciYear = "";
		u.year = year;
		u.classNo = no;
		u.schoolName = schools.containsKey(school) ? schools.get(school)[4] : "0";
		areaOfSchool(u, school);
		return ok(obj("classIds", String.join(",", u.classIds)));
	}

	private Reply userInfo(Map<String, String> p) {
		User u = users.get(v(p, "id"));
		if (u == null) {
			return err(10002, "用户不存在");
		}
		return ok(obj("classId", u.classId, "classNo", u.classNo, "schoolName", u.schoolName, "year", u.year,
				"province", areaName(u.provinceId), "city", areaName(u.cityId), "county", areaName(u.countyId),
				"classIds", String.join(",", u.classIds), "classinfo", obj("name", u.ciName, "year", u.ciYear)));
	}

	private Reply areaModify(Map<String, String> p) {
		User u = users.get(v(p, "id"));
		if (u == null) {
			return err(10002, "用户不存在");
		}
		u.provinceId = v(p, "provinceId");
		u.cityId = v(p, "cityId");
		u.countyId = v(p, "countyId");
		return ok(null);
	}

	private Reply userStat(Map<String, String> p) {
		User u = users.get(v(p, "memberId"));
		if (u == null) {
			return err(10002, "用户不存在");
		}
		u.statProvince = v(p, "province");
		u.statCity = v(p, "city");
		u.statCounty = v(p, "county");
		return ok(null);
	}

	private Reply umeng(Map<String, String> p) {
		User u = users.get(v(p, "id"));
		if (u == null) {
			return err(10002, "用户不存在");
		}
		u.deviceToken = v(p, "token");
		return ok(null);
	}

	private Reply checkVersion(Map<String, String> p) {
		int latest = Integer.parseInt(app.getOrDefault("latestVersion", "1"));
		int mine;
		try {
			mine = Integer.parseInt(v(p, "version"));
		} catch (NumberFormatException e) {
			mine = 0;
		}
		int need = mine < latest ? 1 : 0;
		return json(obj("code", 0, "msg", "ok", "need_update", need,
				"data", obj("need_update", need, "version", latest)));
	}

	// ---------------------------------------------------------------- books and units

	private boolean bought(String userId, String bookId) {
		User u = users.get(userId);
		return u != null && u.bought.contains(bookId);
	}

	private Map<String, Object> bookJson(String[] b, String userId) {
		String img = "/img/book_" + b[0] + ".png";
		return obj("id", b[0], "grade", b[1], "gradeName", b[2], "type", b[3], "version", b[4], "price", b[5],
				"season", b[6], "curriculumId", b[7], "sequence", b[8], "name", b[9], "title", b[10],
				"img", img, "photo", img, "imghead", "/img/head_" + b[0] + ".png", "imgcenter", "/img/center_" + b[0] + ".png",
				"has_buy", bought(userId, b[0]) ? "1" : "0");
	}

	private Reply bookList(Map<String, String> p) {
		List<Object> out = new ArrayList<>();
		for (String[] b : books.values()) {
			if (!b[3].equals("4")) { // listen books come with the user's books (book/newbookinfoget)
				out.add(bookJson(b, v(p, "id")));
			}
		}
		return ok(out);
	}

	private Reply bookModify(Map<String, String> p) {
		User u = users.get(v(p, "id"));
		String[] b = books.get(v(p, "bookId"));
		if (u == null) {
			return err(10002, "用户不存在");
		}
		if (b == null) {
			return err(2002, "教材不存在");
		}
		u.bookId = b[0];
		return ok(bookJson(b, u.id));
	}

	private Reply bookInfo(Map<String, String> p, boolean asList) {
		User u = users.get(v(p, "id"));
		if (u == null) {
			return err(10002, "用户不存在");
		}
		String[] b = books.get(u.bookId);
		if (b == null) {
			return err(2001, "未选择教材");
		}
		Map<String, Object> book = bookJson(b, u.id);
		if (asList) {
			List<Object> l = new ArrayList<>();
			l.add(book);
			if (books.containsKey(u.listenBookId)) {
				l.add(bookJson(books.get(u.listenBookId), u.id));
			}
			return ok(l);
		}
		return ok(book);
	}

	private Reply unitList(Map<String, String> p, boolean practice) {
		User u = users.get(v(p, "id"));
		if (u == null) {
			return err(10002, "用户不存在");
		}
		if (!books.containsKey(u.bookId)) {
			return err(2001, "未选择教材");
		}
		List<Object> out = new ArrayList<>();
		for (String[] n : units.values()) {
			if (n[1].equals(u.bookId)) {
				out.add(obj("id", n[0], "bookId", n[1], "is_free", n[2], "version", n[3], "hasCartoon", n[4], "name", n[5],
						"url", "files/" + (practice ? "exercise/" : "units/") + n[0] + ".zip", "swf_url", "", "mp3", "",
						"has_buy", bought(u.id, n[1]) ? "1" : "0"));
			}
		}
		return ok(practice ? obj("list", out) : out);
	}

	// ---------------------------------------------------------------- uploads and report

	@SuppressWarnings("unchecked")
	private Reply logsUp(Object body, List<Map<String, Object>> store) {
		Object data = body instanceof Map ? ((Map<String, Object>) body).get("data") : null;
		Object list = data instanceof Map ? ((Map<String, Object>) data).get("list") : null;
		if (!(list instanceof List)) {
			return err(1001, "数据格式错误");
		}
		String student = String.valueOf(((Map<String, Object>) data).get("id"));
		if (!users.containsKey(student)) {
			return err(10002, "用户不存在");
		}
		List<Object> flags = new ArrayList<>();
		for (Object o : (List<Object>) list) {
			Map<String, Object> row = (Map<String, Object>) o;
			boolean dup = false;
			for (Map<String, Object> s : store) {
				dup |= String.valueOf(s.get("id")).equals(String.valueOf(row.get("id")))
						&& String.valueOf(s.get("sentenceId")).equals(String.valueOf(row.get("sentenceId")))
						&& String.valueOf(s.get("questionId")).equals(String.valueOf(row.get("questionId")))
						&& String.valueOf(s.get("created")).equals(String.valueOf(row.get("created")));
			}
			if (dup) {
				flags.add("2");
				continue;
			}
			store.add(row);
			flags.add(row.get("path") == null || empty(row.get("path").toString()) ? "0" : "1");
		}
		return ok(obj("flag", flags));
	}

	static long seconds(Object created) {
		String s = String.valueOf(created).trim();
		try {
			long n = Long.parseLong(s);
			return n > 100000000000L ? n / 1000 : n;
		} catch (NumberFormatException e) {
			try {
				return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime() / 1000;
			} catch (Exception e2) {
				return System.currentTimeMillis() / 1000;
			}
		}
	}

	static int num(Object o) {
		try {
			return (int) Double.parseDouble(String.valueOf(o));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** One entry per day (newest first); in it one entry per unit with the scores per course. */
	@SuppressWarnings("unchecked")
	private Reply dayReport(Map<String, String> p) {
		String uid = v(p, "id");
		if (!users.containsKey(uid)) {
			return err(10002, "用户不存在");
		}
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		TreeMap<String, Map<String, List<Map<String, Object>>>> days = new TreeMap<>();
		for (Map<String, Object> r : sentenceLogs) {
			if (uid.equals(String.valueOf(r.get("id")))) {
				String d = day.format(new Date(seconds(r.get("created")) * 1000));
				days.computeIfAbsent(d, k -> new TreeMap<>())
						.computeIfAbsent(String.valueOf(r.get("unitId")), k -> new ArrayList<>()).add(r);
			}
		}
		List<Object> out = new ArrayList<>();
		for (String d : days.descendingKeySet()) {
			List<Object> unitEntries = new ArrayList<>();
			long daySync = 0;
			for (Map.Entry<String, List<Map<String, Object>>> ue : days.get(d).entrySet()) {
				String[] unit = units.get(ue.getKey());
				Map<String, int[]> courses = new TreeMap<>(); // listen, record, scoreSum, scored
				long sync = 0;
				for (Map<String, Object> r : ue.getValue()) {
					int[] c = courses.computeIfAbsent(String.valueOf(r.get("courseId")), k -> new int[4]);
					c[0] += num(r.get("listen"));
					c[1] += num(r.get("record"));
					if (num(r.get("score")) > 0) {
						c[2] += num(r.get("score"));
						c[3]++;
					}
					sync = Math.max(sync, seconds(r.get("created")));
				}
				List<Object> courseList = new ArrayList<>();
				for (Map.Entry<String, int[]> ce : courses.entrySet()) {
					String[] info = courseInfo(unit, ce.getKey());
					int[] c = ce.getValue();
					courseList.add(obj("coursename", info[1], "coursepage", info[2], "listen", c[0] + "",
							"record", c[1] + "", "score", (c[3] == 0 ? 0 : c[2] / c[3]) + ""));
				}
				daySync = Math.max(daySync, sync);
				String unitName = unit == null ? "Unit " + ue.getKey() : unit[5];
				List<Object> comment = new ArrayList<>();
				for (String[] c : comments) { // username|unitId|day|courseId|teacherName|content
					if (c[0].equals(users.get(uid).username) && c[1].equals(ue.getKey()) && c[2].equals(d)) {
						comment.add(obj("unitName", unitName, "courseName", empty(c[3]) ? "" : courseInfo(unit, c[3])[1],
								"teacherName", c[4], "content", c[5]));
					}
				}
				unitEntries.add(obj("id", ue.getKey(), "name", unitName,
						"syncTime", sync, "courseList", courseList, "comment", comment));
			}
			out.add(obj("id", d.replace("-", ""), "name", d, "syncTime", daySync, "list", unitEntries));
		}
		return ok(out);
	}

	private static String[] courseInfo(String[] unit, String courseId) {
		if (unit != null) {
			for (String c : unit[6].split(",")) {
				String[] f = c.split(":", -1);
				if (f[0].equals(courseId) && f.length == 3) {
					return f;
				}
			}
		}
		return new String[]{courseId, "Lesson " + courseId, ""};
	}

	private Reply askForToken(Map<String, String> p) {
		return ok(obj("token", UUID.randomUUID().toString().replace("-", ""), "file", v(p, "file")));
	}

	// ---------------------------------------------------------------- files

	private Reply download(Map<String, String> p, String kind) {
		String id, member = v(p, "memberId");
		if (kind.equals("read")) {
			id = v(p, "bookId");
			String[] rb = readBooks.get(id), lb = books.get(id);
			boolean listen = rb == null && lb != null && lb[3].equals("4"); // a listen book's tracks: listen/<id>/
			if (rb == null && !listen) {
				return err(2003, "书籍不存在");
			}
			if (!(listen ? lb[5].equals("0.00") : rb[5].equals("0")) && !bought(member, id)) {
				return err(3001, "未购买");
			}
			kind = listen ? "listen" : kind;
		} else {
			id = v(p, "unitId");
			String[] u = units.get(id);
			if (u == null) {
				return err(2003, "单元不存在");
			}
			String[] b = books.get(u[1]);
			if (kind.equals("units") && !u[2].equals("1") && !b[5].equals("0.00") && !bought(member, u[1])) {
				return err(3001, "未购买");
			}
		}
		if (!new File(dataDir, kind + "/" + id).isDirectory()) {
			return err(4004, "资源不存在");
		}
		if (kind.equals("read") && users.containsKey(member)) {
			users.get(member).downloaded.add(id);
		}
		return ok(obj("url", url() + "files/" + kind + "/" + id + ".zip"));
	}

	private Reply zip(String path) throws IOException {
		String[] parts = path.split("/");
		Reply r = new Reply();
		File dir = parts.length == 3 && parts[2].endsWith(".zip") && !parts[1].contains("..")
				? new File(dataDir, parts[1] + "/" + parts[2].substring(0, parts[2].length() - 4)) : null;
		if (dir == null || parts[2].contains("..") || !dir.isDirectory()) {
			r.status = 404;
			r.body = new byte[0];
			return r;
		}
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try (ZipOutputStream zo = new ZipOutputStream(bo)) {
			addToZip(zo, dir, "");
		}
		r.type = "application/zip";
		r.body = bo.toByteArray();
		return r;
	}

	private static void addToZip(ZipOutputStream zo, File dir, String prefix) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				zo.putNextEntry(new ZipEntry(prefix + f.getName() + "/"));
				zo.closeEntry();
				addToZip(zo, f, prefix + f.getName() + "/");
			} else {
				zo.putNextEntry(new ZipEntry(prefix + f.getName()));
				try (FileInputStream in = new FileInputStream(f)) {
					zo.write(readAll(in));
				}
				zo.closeEntry();
			}
		}
	}

	/** A 16x16 solid PNG; the colour follows the path so covers differ. */
	static byte[] png(String path) throws IOException {
		int h = path.hashCode(), w = 16;
		byte[] raw = new byte[w * (w * 3 + 1)];
		for (int y = 0; y < w; y++) {
			for (int x = 0; x < w; x++) {
				int o = y * (w * 3 + 1) + 1 + x * 3;
				raw[o] = (byte) (96 + (h & 127));
				raw[o + 1] = (byte) (96 + ((h >> 8) & 127));
				raw[o + 2] = (byte) (96 + ((h >> 16) & 127));
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		byte[] buf = new byte[4096];
		int n = d.deflate(buf);
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		bo.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
		chunk(bo, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
		byte[] idat = new byte[n];
		System.arraycopy(buf, 0, idat, 0, n);
		chunk(bo, "IDAT", idat);
		chunk(bo, "IEND", new byte[0]);
		return bo.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream bo, String type, byte[] data) throws IOException {
		bo.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		bo.write(t);
		bo.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		bo.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
	}

	// ---------------------------------------------------------------- reading books

	/** Scores the user uploaded for a reading book: {distinct sentences, rows, average score or -1}. */
	private int[] readStats(String userId, String bookId) {
		Set<String> sentences = new HashSet<>();
		int rows = 0, sum = 0, scored = 0;
		for (Map<String, Object> r : readLogs) {
			if (String.valueOf(r.get("id")).equals(userId) && String.valueOf(r.get("bookId")).equals(bookId)) {
				sentences.add(String.valueOf(r.get("sentenceId")));
				rows++;
				if (num(r.get("score")) > 0) {
					sum += num(r.get("score"));
					scored++;
				}
			}
		}
		return new int[]{sentences.size(), rows, scored == 0 ? -1 : sum / scored};
	}

	private int buyers(String bookId) {
		int n = 0;
		for (User u : users.values()) {
			n += u.bought.contains(bookId) ? 1 : 0;
		}
		return n;
	}

	private boolean onShelf(String userId, String bookId) {
		return bought(userId, bookId) || readStats(userId, bookId)[1] > 0
				|| users.containsKey(userId) && users.get(userId).downloaded.contains(bookId);
	}

	private Reply bookStore(Map<String, String> p, boolean shelf) {
		String uid = v(p, "id");
		List<Object> out = new ArrayList<>();
		for (String[] b : readBooks.values()) {
			if (shelf && !onShelf(uid, b[0])) {
				continue;
			}
			int[] st = readStats(uid, b[0]);
			out.add(obj("id", b[0], "unitId", b[1], "name", b[8], "photo", "/img/read_" + b[0] + ".png", "price", b[4],
					"is_free", b[5], "has_buy", bought(uid, b[0]) ? "1" : "0", "introduction", b[9],
					"buy_number", buyers(b[0]) + "", "isShoppingCar", 0, "studentId", uid, "iIsMyBook", shelf ? 1 : 0,
					"unitnum", num(b[7]), "readnum", st[0], "read_count", st[1] + "", "aveScore", st[2]));
		}
		return ok(out);
	}

	private Map<String, Object> newReadJson(String[] b, String uid) {
		int[] st = readStats(uid, b[0]);
		int unitnum = num(b[7]);
		boolean buy = bought(uid, b[0]);
		return obj("bookId", b[0], "unitId", b[1], "levelCode", b[2], "curriculumId", b[3], "name", b[8],
				"photo", "/img/read_" + b[0] + ".png", "price", b[4], "is_free", b[5], "has_buy", buy ? "1" : "0",
				"status", buy ? "2" : b[6], "introduction", b[9], "courseId", 0, "isMoveToEndPage", 0,
				"unitnum", unitnum, "readnum", st[0], "aveScore", st[2], "studentId", uid,
				"readbookpercent", unitnum == 0 ? 0 : Math.min(100, st[0] * 100 / unitnum));
	}

	private Reply newReadList(Map<String, String> p, String kind) {
		String uid = v(p, "id");
		List<String[]> list = new ArrayList<>();
		if (kind.equals("relate")) {
			String[] me = readBooks.get(v(p, "bookId"));
			if (me == null) {
				return err(2003, "书籍不存在");
			}
			for (String[] b : readBooks.values()) {
				if (b[2].equals(me[2]) && !b[0].equals(me[0])) {
					list.add(b);
				}
			}
		} else {
			list.addAll(readBooks.values());
			Map<String, Integer> reads = new HashMap<>();
			for (Map<String, Object> r : readLogs) {
				reads.merge(String.valueOf(r.get("bookId")), 1, Integer::sum);
			}
			list.sort((a, b) -> reads.getOrDefault(b[0], 0) - reads.getOrDefault(a[0], 0));
		}
		List<Object> out = new ArrayList<>();
		for (String[] b : list) {
			out.add(newReadJson(b, uid));
		}
		return ok(out);
	}

	private Reply levelGroups(Map<String, String> p, boolean shelf) {
		String uid = v(p, "id"), level = v(p, "levelCode"), cur = v(p, "curriculumId");
		Map<String, List<Object>> groups = new TreeMap<>();
		for (String[] b : readBooks.values()) {
			boolean take = shelf ? onShelf(uid, b[0]) : b[2].equals(level) && (empty(cur) || b[3].equals(cur));
			if (take) {
				groups.computeIfAbsent(b[2], k -> new ArrayList<>()).add(newReadJson(b, uid));
			}
		}
		List<Object> out = new ArrayList<>();
		for (Map.Entry<String, List<Object>> g : groups.entrySet()) {
			out.add(obj("id", g.getKey(), "levelCode", g.getKey(), "name", "Level " + g.getKey(), "list", g.getValue()));
		}
		return ok(out);
	}

	private Reply shareData(Map<String, String> p) {
		String[] b = readBooks.get(v(p, "bookId"));
		if (b == null) {
			return err(2003, "书籍不存在");
		}
		return ok(obj("id", b[0]));
	}

	// ---------------------------------------------------------------- payment (always unpaid)

	private Reply pay(Map<String, String> p) {
		String uid = v(p, "id"), bookId = v(p, "bookId");
		if (!users.containsKey(uid)) {
			return err(10002, "用户不存在");
		}
		if (bought(uid, bookId)) {
			return err(4002, "已购买");
		}
		String[] rb = readBooks.get(bookId), b = books.get(bookId);
		if (rb == null && b == null) {
			return err(2003, "书籍不存在");
		}
		Map<String, Object> order = obj("id", String.valueOf(nextOrder++), "memberId", uid, "bookId", bookId,
				"price", rb != null ? rb[4] : b[5]);
		orders.add(order); // stays unpaid: only markPaid records a purchase
		return ok(order);
	}

	private Reply alipayPage(Map<String, String> p) {
		boolean has = bought(v(p, "memberId"), v(p, "bookId"));
		return html(has ? "已购买" : "未支付", has ? "该书已购买。" : "支付服务未开通,订单未支付。");
	}

	// ---------------------------------------------------------------- JSON

	/** Minimal JSON reader (objects to LinkedHashMap, arrays to ArrayList, numbers to Double) and writer. */
	static class Json {
		private final String s;
		private int i;

		Json(String s) {
			this.s = s;
		}

		Object value() {
			ws();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<>();
				i++;
				ws();
				if (s.charAt(i) == '}') {
					i++;
					return m;
				}
				while (true) {
					ws();
					String k = str();
					ws();
					i++; // ':'
					m.put(k, value());
					ws();
					if (s.charAt(i++) == '}') {
						return m;
					}
				}
			}
			if (c == '[') {
				List<Object> l = new ArrayList<>();
				i++;
				ws();
				if (s.charAt(i) == ']') {
					i++;
					return l;
				}
				while (true) {
					l.add(value());
					ws();
					if (s.charAt(i++) == ']') {
						return l;
					}
				}
			}
			if (c == '"') {
				return str();
			}
			if (s.startsWith("true", i)) {
				i += 4;
				return Boolean.TRUE;
			}
			if (s.startsWith("false", i)) {
				i += 5;
				return Boolean.FALSE;
			}
			if (s.startsWith("null", i)) {
				i += 4;
				return null;
			}
			int st = i;
			while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
				i++;
			}
			return Double.valueOf(s.substring(st, i));
		}

		private void ws() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
				i++;
			}
		}

		private String str() {
			StringBuilder b = new StringBuilder();
			i++;
			for (char c; (c = s.charAt(i++)) != '"'; ) {
				if (c == '\\') {
					c = s.charAt(i++);
					switch (c) {
						case 'n': c = '\n'; break;
						case 't': c = '\t'; break;
						case 'r': c = '\r'; break;
						case 'b': c = '\b'; break;
						case 'f': c = '\f'; break;
						case 'u': c = (char) Integer.parseInt(s.substring(i, i + 4), 16); i += 4; break;
						default: break;
					}
				}
				b.append(c);
			}
			return b.toString();
		}

		static String write(Object o) {
			StringBuilder b = new StringBuilder();
			write(o, b);
			return b.toString();
		}

		@SuppressWarnings("unchecked")
		private static void write(Object o, StringBuilder b) {
			if (o == null) {
				b.append("null");
			} else if (o instanceof Map) {
				b.append('{');
				boolean first = true;
				for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
					b.append(first ? "" : ",");
					first = false;
					write(e.getKey(), b);
					b.append(':');
					write(e.getValue(), b);
				}
				b.append('}');
			} else if (o instanceof List) {
				b.append('[');
				for (int k = 0; k < ((List<Object>) o).size(); k++) {
					b.append(k == 0 ? "" : ",");
					write(((List<Object>) o).get(k), b);
				}
				b.append(']');
			} else if (o instanceof Number || o instanceof Boolean) {
				b.append(o);
			} else {
				b.append('"');
				for (char c : o.toString().toCharArray()) {
					if (c == '"' || c == '\\') {
						b.append('\\').append(c);
					} else if (c < 0x20) {
						b.append(String.format("\\u%04x", (int) c));
					} else {
						b.append(c);
					}
				}
				b.append('"');
			}
		}
	}
}

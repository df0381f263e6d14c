// 后台服务的替身（stand-in），不是真正的服务器：JDK 自带的 com.sun.net.httpserver，状态只在内存里
package com.example.didihelp.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

/**
 * 后台替身：每个 URL 一个处理方法，表单进、JSON 出（{"success":true,"result":...} 或
 * {"success":false,"message":"..."}）。其它路径（包括 GET /）回 200 文本，回复都带 Date 头。
 */
public class BackendServer {

	/** 一个接口的处理：收参数，回 JSON 对象 */
	interface Call {
		Map<String, Object> handle(Map<String, String> p, Multipart mp) throws Exception;
	}

	private static final int PAGE_SIZE = 10;

	// 内存状态，测试可直接读写
	public final Map<Integer, User> mUsers = new LinkedHashMap<Integer, User>();
	public final Map<Integer, Order> mOrders = new LinkedHashMap<Integer, Order>();
	public final List<Feedback> mFeedbacks = new ArrayList<Feedback>();
	public final Map<String, String> mCodes = new HashMap<String, String>();// 手机号 -> 最后发的验证码
	public final List<Map<String, String>> mCashOuts = new ArrayList<Map<String, String>>();// 提现申请
	public final Properties mSettings = loadSettings();// server.properties
	public File mUploadDir;// 认证照片存放处

	private final Map<String, Call> mCalls = new LinkedHashMap<String, Call>();
	private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
	private final Random mRandom = new Random();
	private HttpServer mHttp;
	private int mNextUserId = 1;
	private int mNextOrderId = 1;

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		BackendServer server = start(port);
		System.out.println("后台替身已启动：http://127.0.0.1:" + server.getPort() + "/");
		Thread.currentThread().join();// 一直运行
	}

	/** 在 127.0.0.1:port 上启动 */
	public static BackendServer start(int port) {
		BackendServer s = new BackendServer();
		try {
			s.mUploadDir = Files.createTempDirectory("didihelp-upload").toFile();
			s.mUploadDir.deleteOnExit();
			s.mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		s.mHttp.createContext("/", s::dispatch);
		s.mHttp.start();
		return s;
	}

	public int getPort() {
		return mHttp.getAddress().getPort();
	}

	public BackendServer() {
		mCalls.put("user/login", this::login);
		mCalls.put("user/getCode", this::getCode);
		mCalls.put("user/register", this::register);
		mCalls.put("user/forgetPsw", this::forgetPsw);
		mCalls.put("user/updatePhone", this::updatePhone);
		mCalls.put("user/feedback", this::feedback);
		mCalls.put("order/feeSetting", this::feeSetting);
		mCalls.put("order/add", this::addOrder);
		mCalls.put("order/customList", this::customList);
		mCalls.put("order/detail", this::detail);
		mCalls.put("order/comment", this::comment);
		mCalls.put("order/track", this::track);
		mCalls.put("driver/location", this::location);
		mCalls.put("driver/robList", this::robList);
		mCalls.put("driver/rob", this::rob);
		mCalls.put("driver/checkCode", this::checkCode);
		mCalls.put("driver/orderList", this::driverOrderList);
		mCalls.put("driver/account", this::account);
		mCalls.put("driver/accountDetail", this::accountDetail);
		mCalls.put("driver/cashOut", this::cashOut);
		mCalls.put("driver/ranking", this::ranking);
		mCalls.put("driver/auth", this::auth);
		mCalls.put("driver/workState", this::workState);
	}

	// ---------- 给测试用的小方法 ----------

	/** 按手机号找用户，没有则 null */
	public synchronized User userByAccount(String account) {
		for (User u : mUsers.values()) {
			if (u.account.equals(account)) {
				return u;
			}
		}
		return null;
	}

	/** 最后发给这个手机号的验证码 */
	public synchronized String lastCode(String phone) {
		return mCodes.get(phone);
	}

	/** 新建用户（注册用的也是它），余额为开户余额 */
	public synchronized User addUser(String account, String password, int roleId) {
		User u = new User();
		u.id = mNextUserId++;
		u.account = account;
		u.password = password;
		u.roleId = roleId;
		u.curRole = roleId;
		u.creditDegree = 5;
		u.onWork = true;// 新开户默认上班
		u.lastLoginDate = System.currentTimeMillis();
		u.balance = num("openingBalance");
		mUsers.put(u.id, u);
		return u;
	}

	// ---------- 用户 ----------

	private Map<String, Object> login(Map<String, String> p, Multipart mp) {
		User u = userByAccount(p.get("account"));
		if (u == null) {
			return fail("该手机号未注册");
		}
		if (!u.password.equals(p.get("password"))) {
			return fail("密码错误");
		}
		u.curRole = intOf(p, "curRole", u.curRole);
		if (p.containsKey("clientId")) {
			u.clientId = p.get("clientId");
		}
		u.lastLoginDate = System.currentTimeMillis();
		return ok(u);
	}

	private Map<String, Object> getCode(Map<String, String> p, Multipart mp) {
		String phone = p.get("phoneNo");
		if (empty(phone)) {
			return fail("手机号不能为空");
		}
		int type = intOf(p, "type", 1);
		User u = userByAccount(phone);
		if (type == 1 && u != null) {
			return fail("该手机号已注册");
		}
		if (type == 2 && u == null) {
			return fail("该手机号未注册");
		}
		String code = String.format("%06d", mRandom.nextInt(1000000));
		mCodes.put(phone, code);
		System.out.println("[短信] " + phone + " 验证码：" + code);
		Map<String, Object> r = ok(code);
		if (type == 2) {
			r.put("userId", String.valueOf(u.id));
		}
		return r;
	}

	private Map<String, Object> register(Map<String, String> p, Multipart mp) {
		String account = p.get("account");
		if (empty(account)) {
			return fail("手机号不能为空");
		}
		if (userByAccount(account) != null) {
			return fail("该手机号已注册");
		}
		User u = addUser(account, p.get("password"), intOf(p, "roleId", 1));
		u.clientId = p.get("clientId");
		return ok(u);
	}

	private Map<String, Object> forgetPsw(Map<String, String> p, Multipart mp) {
		User u = user(p, "userId");
		if (u == null) {
			return fail("用户不存在");
		}
		u.password = p.get("newPwd");
		return ok(u);
	}

	private Map<String, Object> updatePhone(Map<String, String> p, Multipart mp) {
		User u = user(p, "userId");
		if (u == null) {
			return fail("用户不存在");
		}
		String phone = p.get("newAccount");
		if (empty(phone)) {
			return fail("手机号不能为空");
		}
		User other = userByAccount(phone);
		if (other != null && other != u) {
			return fail("该手机号已注册");
		}
		u.account = phone;
		return ok(null);
	}

	private Map<String, Object> feedback(Map<String, String> p, Multipart mp) {
		mFeedbacks.add(new Feedback(p.get("userId"), p.get("content"), System.currentTimeMillis()));
		return ok(null);
	}

	// ---------- 订单（乘客） ----------

	private Map<String, Object> feeSetting(Map<String, String> p, Multipart mp) {
		String[] keys = { "runStart", "runPrice", "runPriceTen", "runBigStart", "runBigPrice",
				"runBigPriceTen", "runNightUp", "runNightDown", "modiStart", "modiPrice",
				"modiPriceTen", "insurance" };
		Map<String, Object> fee = new LinkedHashMap<String, Object>();
		for (String k : keys) {
			fee.put(k, num(k));
		}
		User u = user(p, "userId");
		fee.put("userAccount", u == null ? 0.0 : round(u.balance));
		return ok(fee);
	}

	private Map<String, Object> addOrder(Map<String, String> p, Multipart mp) {
		User u = mUsers.get(intOf(p, "createUser", -1));
		if (u == null) {
			return fail("用户不存在");
		}
		Order o = new Order();
		o.id = mNextOrderId++;
		o.createUser = u.id;
		o.orderType = intOf(p, "orderType", 1);
		o.orderState = 1;
		o.goodsType = intOf(p, "goodsType", 0);
		o.createTime = System.currentTimeMillis();
		o.checkCode = String.format("%04d", mRandom.nextInt(10000));
		o.startLat = numOf(p, "startLat");
		o.startLng = numOf(p, "startLng");
		o.startPosition = p.get("startPosition");
		o.startPhone = p.get("startPhone");
		o.startRemark = p.get("startRemark");
		o.endLat = numOf(p, "endLat");
		o.endLng = numOf(p, "endLng");
		o.endPosition = p.get("endPosition");
		o.endPhone = p.get("endPhone");
		o.endRemark = p.get("endRemark");
		o.distance = numOf(p, "distance");
		o.transportFee = numOf(p, "transportFee");
		o.goodsFee = numOf(p, "goodsFee");
		o.insurance = "true".equalsIgnoreCase(p.get("insurance"));
		o.insuranceFee = numOf(p, "insuranceFee");
		// 余额够就直接扣款
		double total = o.transportFee + o.insuranceFee + o.goodsFee;
		if (u.balance + 1e-9 >= total) {
			u.balance = round(u.balance - total);
			o.isPay = true;
		}
		mOrders.put(o.id, o);
		return ok(o.id);
	}

	private Map<String, Object> customList(Map<String, String> p, Multipart mp) {
		int uid = intOf(p, "userId", -1);
		int state = intOf(p, "orderState", 0);
		List<Order> list = new ArrayList<Order>();
		for (Order o : mOrders.values()) {
			if (o.createUser == uid && (state <= 0 || o.orderState == state)) {
				list.add(o);
			}
		}
		return page(list, p, uid);
	}

	private Map<String, Object> detail(Map<String, String> p, Multipart mp) {
		Order o = order(p);
		if (o == null) {
			return fail("订单不存在");
		}
		return ok(orderJson(o, intOf(p, "userId", -1)));
	}

	private Map<String, Object> comment(Map<String, String> p, Multipart mp) {
		Order o = order(p);
		if (o == null) {
			return fail("订单不存在");
		}
		if (o.orderState != 3) {
			return fail("订单未完成，不能评价");
		}
		if (o.isComment) {
			return fail("该订单已评价");
		}
		o.commentLevel = intOf(p, "commentLevel", 0);
		o.isComment = true;
		return ok(null);
	}

	private Map<String, Object> track(Map<String, String> p, Multipart mp) {
		Order o = order(p);
		if (o == null) {
			return fail("订单不存在");
		}
		return ok(new ArrayList<TrackPoint>(o.tracks));
	}

	// ---------- 司机 ----------

	private Map<String, Object> location(Map<String, String> p, Multipart mp) {
		User u = user(p, "userId");
		if (u == null) {
			return fail("用户不存在");
		}
		u.lat = numOf(p, "latitude");
		u.lng = numOf(p, "longitude");
		u.address = p.get("address");
		long now = System.currentTimeMillis();
		for (Order o : mOrders.values()) {
			if (o.driverId == u.id && o.orderState == 2) {
				o.tracks.add(new TrackPoint(u.address, now));
			}
		}
		return ok(null);
	}

	private Map<String, Object> robList(Map<String, String> p, Multipart mp) {
		boolean nearby = intOf(p, "type", 2) == 1;
		double lat = numOf(p, "latitude");
		double lng = numOf(p, "longitude");
		double radius = num("nearbyRadius");
		List<Order> list = new ArrayList<Order>();
		for (Order o : mOrders.values()) {
			if (o.orderState == 1
					&& (!nearby || distance(lat, lng, o.startLat, o.startLng) <= radius)) {
				list.add(o);
			}
		}
		return page(list, p, -1);
	}

	private Map<String, Object> rob(Map<String, String> p, Multipart mp) {
		Order o = order(p);
		if (o == null) {
			return fail("订单不存在");
		}
		User d = user(p, "userId");
		if (d == null) {
			return fail("用户不存在");
		}
		if (o.orderState != 1) {
			return fail("订单已被抢");
		}
		o.orderState = 2;
		o.driverId = d.id;
		o.driverName = empty(d.username) ? d.account : d.username;
		o.driverPhone = d.account;
		return ok(null);
	}

	private Map<String, Object> checkCode(Map<String, String> p, Multipart mp) {
		Order o = order(p);
		if (o == null) {
			return fail("订单不存在");
		}
		if (o.orderState != 2) {
			return fail("订单不是进行中的订单");
		}
		if (!o.checkCode.equals(p.get("checkCode"))) {
			return fail("凭证码错误");
		}
		o.orderState = 3;
		User d = mUsers.get(o.driverId);
		// 司机收入 = 跑腿费 - 每单佣金
		double earn = round(Math.max(0, o.transportFee - num("commission")));
		d.balance = round(d.balance + earn);
		d.details.add(new BalanceDetail(o.orderType, earn, System.currentTimeMillis()));
		return ok(null);
	}

	private Map<String, Object> driverOrderList(Map<String, String> p, Multipart mp) {
		int uid = intOf(p, "userId", -1);
		int state = intOf(p, "orderState", 0);
		List<Order> list = new ArrayList<Order>();
		for (Order o : mOrders.values()) {
			if (o.driverId == uid && (state <= 0 || o.orderState == state)) {
				list.add(o);
			}
		}
		return page(list, p, uid);
	}

	private Map<String, Object> account(Map<String, String> p, Multipart mp) {
		User u = user(p, "userId");
		if (u == null) {
			return fail("用户不存在");
		}
		String today = day(System.currentTimeMillis());
		double todayAmount = 0;
		double all = 0;
		int todayCnt = 0;
		for (BalanceDetail b : u.details) {
			all += b.deal_amount;
			if (day(b.create_time).equals(today)) {
				todayAmount += b.deal_amount;
				todayCnt++;
			}
		}
		Map<String, String> a = new LinkedHashMap<String, String>();
		a.put("amount", money(todayAmount));
		a.put("orderCnt", String.valueOf(todayCnt));
		a.put("account", money(u.balance));
		a.put("commission", money(num("commission")));
		a.put("amountAll", money(all));
		a.put("cashOut", money(num("cashOut")));
		return ok(a);
	}

	private Map<String, Object> accountDetail(Map<String, String> p, Multipart mp) {
		User u = user(p, "userId");
		if (u == null) {
			return fail("用户不存在");
		}
		List<BalanceDetail> list = new ArrayList<BalanceDetail>(u.details);
		list.sort(Comparator.comparingLong((BalanceDetail b) -> b.create_time).reversed());
		return ok(list);
	}

	private Map<String, Object> cashOut(Map<String, String> p, Multipart mp) {
		User u = user(p, "userId");
		if (u == null) {
			return fail("用户不存在");
		}
		double amount = numOf(p, "amount");
		if (amount <= 0) {
			return fail("提现金额无效");
		}
		if (amount > u.balance + 1e-9) {
			return fail("提现金额超出可提金额");
		}
		u.balance = round(u.balance - amount);
		Map<String, String> rec = new LinkedHashMap<String, String>(p);
		rec.put("createTime", String.valueOf(System.currentTimeMillis()));
		mCashOuts.add(rec);
		return ok(null);
	}

	private Map<String, Object> ranking(Map<String, String> p, Multipart mp) {
		String month = new SimpleDateFormat("yyyy-MM").format(new Date());
		// 本月收入
		final Map<User, Double> income = new LinkedHashMap<User, Double>();
		for (User u : mUsers.values()) {
			double sum = 0;
			for (BalanceDetail b : u.details) {
				if (new SimpleDateFormat("yyyy-MM").format(new Date(b.create_time)).equals(month)) {
					sum += b.deal_amount;
				}
			}
			if (sum > 0) {
				income.put(u, round(sum));
			}
		}
		List<User> sorted = new ArrayList<User>(income.keySet());
		sorted.sort((a, b) -> Double.compare(income.get(b), income.get(a)));
		User me = user(p, "userId");
		int rank = me == null ? -1 : sorted.indexOf(me);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < sorted.size() && i < 10; i++) {
			User u = sorted.get(i);
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("account", u.account);
			row.put("username", u.username);
			row.put("amount", income.get(u));
			rows.add(row);
		}
		List<Map<String, String>> award = new ArrayList<Map<String, String>>();
		for (int i = 1; i <= 3; i++) {
			Map<String, String> a = new LinkedHashMap<String, String>();
			a.put("code", String.valueOf(i));
			a.put("detail", mSettings.getProperty("award." + i, ""));
			award.add(a);
		}
		Map<String, Object> r = ok(rows);
		r.put("rank", rank + 1);// 没有本月收入为 0
		r.put("amount", me != null && income.containsKey(me) ? income.get(me) : 0.0);
		r.put("month", month);
		r.put("award", award);
		return r;
	}

	private Map<String, Object> auth(Map<String, String> p, Multipart mp) throws IOException {
		User u = user(p, "userId");
		if (u == null) {
			return fail("用户不存在");
		}
		u.username = p.get("username");
		u.cardNo = p.get("cardNo");
		u.cardFront = savePicture(u, mp, "idPositive");
		u.cardNegative = savePicture(u, mp, "idNegative");
		u.cardPerson = savePicture(u, mp, "cardPerson");
		u.checkState = 1;
		return ok(null);
	}

	// 上下班：记在用户上，下次登录带回
	private Map<String, Object> workState(Map<String, String> p, Multipart mp) {
		User u = user(p, "userId");
		if (u == null) {
			return fail("用户不存在");
		}
		u.onWork = Boolean.parseBoolean(p.get("onWork"));
		return ok(null);
	}

	// 照片存到临时目录，返回文件路径
	private String savePicture(User u, Multipart mp, String field) throws IOException {
		byte[] data = mp.mFiles.get(field);
		String fileName = mp.mFileNames.get(field);
		int dot = fileName.lastIndexOf('.');
		String ext = dot >= 0 ? fileName.substring(dot) : ".jpg";
		String name = "u" + u.id + "_" + field + ext;
		File f = new File(mUploadDir, name);
		Files.write(f.toPath(), data);
		f.deleteOnExit();
		return f.getPath();
	}

	// ---------- HTTP ----------

	private void dispatch(HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String path = ex.getRequestURI().getPath();
		Call call = mCalls.get(path.substring(1));
		if (call == null) {
			other(ex);
			return;
		}
		Map<String, String> p = new HashMap<String, String>();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Multipart mp = null;
		if (type.toLowerCase().startsWith("multipart/form-data")) {
			mp = Multipart.parse(body, type);
			p.putAll(mp.mFields);
		} else {
			parseForm(new String(body, StandardCharsets.UTF_8), p);
		}
		Map<String, Object> reply;
		synchronized (this) {
			try {
				reply = call.handle(p, mp);
			} catch (Exception e) {
				e.printStackTrace();
				reply = fail("参数错误");
			}
		}
		send(ex, "application/json;charset=UTF-8",
				mGson.toJson(reply).getBytes(StandardCharsets.UTF_8));
	}

	// 其它路径：一段文字（app 从 Date 头读网络时间）
	private void other(HttpExchange ex) throws IOException {
		send(ex, "text/plain;charset=UTF-8",
				"didihelp 后台替身\n".getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
		ex.close();
	}

	private static void parseForm(String s, Map<String, String> p) {
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
					URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	// ---------- 小工具 ----------

	private static Map<String, Object> ok(Object result) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("success", true);
		if (result != null) {
			m.put("result", result);
		}
		return m;
	}

	private static Map<String, Object> fail(String message) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("success", false);
		m.put("message", message);
		return m;
	}

	// 分页：每页 10 条，新的在前，total 为全部条数
	private Map<String, Object> page(List<Order> list, Map<String, String> p, int viewer) {
		list.sort(Comparator.comparingLong((Order o) -> o.createTime)
				.thenComparingInt(o -> o.id).reversed());
		int page = Math.max(1, intOf(p, "page", 1));
		JsonArray arr = new JsonArray();
		for (int i = (page - 1) * PAGE_SIZE; i < list.size() && i < page * PAGE_SIZE; i++) {
			arr.add(orderJson(list.get(i), viewer));
		}
		Map<String, Object> r = ok(arr);
		r.put("total", list.size());
		return r;
	}

	// 凭证码只给下单的乘客看
	private JsonObject orderJson(Order o, int viewer) {
		JsonObject j = mGson.toJsonTree(o).getAsJsonObject();
		if (viewer != o.createUser) {
			j.remove("checkCode");
		}
		return j;
	}

	private User user(Map<String, String> p, String key) {
		return mUsers.get(intOf(p, key, -1));
	}

	private Order order(Map<String, String> p) {
		return mOrders.get(intOf(p, "orderId", -1));
	}

	private double num(String key) {
		return Double.parseDouble(mSettings.getProperty(key, "0").trim());
	}

	private static int intOf(Map<String, String> p, String key, int def) {
		try {
			return Integer.parseInt(p.get(key).trim());
		} catch (Exception e) {
			return def;
		}
	}

	private static double numOf(Map<String, String> p, String key) {
		try {
			return Double.parseDouble(p.get(key).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	private static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	private static String day(long t) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t));
	}

	// 两点间的球面距离（米）
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371000;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}

	// 设置从类路径读
	private static Properties loadSettings() {
		Properties pr = new Properties();
		try (InputStreamReader r = new InputStreamReader(
				BackendServer.class.getResourceAsStream("server.properties"), StandardCharsets.UTF_8)) {
			pr.load(r);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return pr;
	}
}

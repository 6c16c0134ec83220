// Stand-in for the live.example backend: an in-memory HTTP server that the JVM's http proxy setting points the app's URLs at.
package backend;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class LiveBackend implements HttpHandler {
	// Every account belongs to this one organization, so the organization's lives are all lives.
	private static final String ORG = "1";
	private static final String[] NODES = { "直播列表", "我的直播", "采访本", "直播记者", "日志" };
	private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
	private static final Pattern FILE = Pattern.compile("filename=\"([^\"]*)\"");

	private final Gson gson = new Gson();
	private HttpServer server;
	private int next = 1;
	private final Map<String, String[]> accounts = new LinkedHashMap<>();// name -> password, nickname, mail
	private final Map<String, String> tokens = new LinkedHashMap<>();// token -> name
	private final Map<String, Map<String, Object>> lives = new LinkedHashMap<>();
	private final Map<String, Map<String, Object>> teams = new LinkedHashMap<>();
	private final Map<String, Map<String, Object>> replies = new LinkedHashMap<>();
	private final Map<String, Map<String, Object>> hosts = new LinkedHashMap<>();
	private final List<Map<String, Object>> sorts = new ArrayList<>();
	private final List<String[]> feedback = new ArrayList<>();
	private final List<String> fileNames = new ArrayList<>();
	private final List<byte[]> files = new ArrayList<>();
	private final List<Map<String, String>> requests = new ArrayList<>();

	/** Starts the server on a free port of 127.0.0.1 and points http.proxyHost/Port at it. */
	public static LiveBackend start() {
		LiveBackend b = new LiveBackend();
		try {
			for (String line : Files.readAllLines(Paths.get("stubs/backend/categories.txt"), UTF_8)) {
				String[] c = line.trim().split("\\s+", 2);
				if (c.length == 2)
					b.sorts.add(map("cid", c[0], "cname", c[1]));
			}
			b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		b.server.createContext("/", b);
		b.server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(b.server.getAddress().getPort()));
		return b;
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Every request received over HTTP: "path" (path and query) and its params (a file param holds its upload URL). */
	public synchronized List<Map<String, String>> requests() {
		return new ArrayList<>(requests);
	}

	/** The last request received whose ac is ac (null: the login call). */
	public synchronized Map<String, String> lastRequest(String ac) {
		for (int i = requests.size() - 1; i >= 0; i--)
			if (Objects.equals(ac, requests.get(i).get("ac")))
				return requests.get(i);
		return null;
	}

	/** Answers a form post to url (e.g. to seed accounts or lives) the way an HTTP post is answered, without logging it. */
	public synchronized String post(String url, Map<String, String> params) {
		URI uri = URI.create(url);
		Map<String, String> p = new LinkedHashMap<>();
		form(uri.getRawQuery(), p);
		p.putAll(params);
		return answer(uri.getPath(), p);
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host")).split(":")[0];
		byte[] body = ex.getRequestBody().readAllBytes(), out = null;
		String type = null, path = uri.getPath();
		if (host.equals("live.example") && path.startsWith("/upload/")) {
			int n = Integer.parseInt(path.split("/")[2]);
			if (n < files.size()) {
				out = files.get(n);
				type = URLConnection.guessContentTypeFromName(fileNames.get(n));
			}
		} else if (host.equals("live.example")) {
			Map<String, String> p = new LinkedHashMap<>();
			form(uri.getRawQuery(), p);
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.startsWith("multipart/"))
				multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), p);
			else
				form(new String(body, UTF_8), p);
			Map<String, String> log = new LinkedHashMap<>();
			log.put("path", uri.getPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
			log.putAll(p);
			requests.add(log);
			String s = answer(path, p);
			if (s != null) {
				out = s.getBytes(UTF_8);
				type = (s.startsWith("{") ? "application/json" : s.startsWith("<") ? "text/html" : "text/plain") + "; charset=utf-8";
			}
		}
		if (out == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
		}
		ex.close();
	}

	private String answer(String path, Map<String, String> p) {
		String ac = p.get("ac"), dt = p.getOrDefault("dt", ""), u = p.get("u");
		if (path.equals("/include/tools/ajax.php"))
			return accounts.containsKey(p.get("use")) ? json("422", "账号已存在") : json("200", "账号可用");
		if (path.equals("/index.php") && "list".equals(ac))
			return listPage();
		if (!path.equals("/api/v2.0/index.php"))
			return null;
		if (ac == null)
			return login(p);
		if (ac.equals("register"))
			return register(p);
		if (ac.equals("about"))
			return "<html><head><meta charset=\"utf-8\"><title>关于我们</title></head><body><h1>关于我们</h1>"
					+ "<p>直播：记者在现场发布文字、图片、语音和视频，读者即时看到赛事与新闻进展。</p></body></html>";
		if (u == null || !u.equals(tokens.get(p.get("t"))))
			return json("104", "登录已过期，请重新登录");
		Map<String, Object> l = lives.get(p.get(dt.equals("edit") ? "id" : "lid"));
		if (ac.equals("class"))
			return gson.toJson(map("data", sorts));
		if (ac.equals("question")) {
			if (p.getOrDefault("qtitle", "").isEmpty() || p.getOrDefault("qtelephone", "").isEmpty() || p.getOrDefault("qcont", "").isEmpty())
				return json("101", "请填写完整的反馈信息");
			feedback.add(new String[] { u, p.get("qtitle"), p.get("qtelephone"), p.get("qcont") });
			return json("102", "提交成功");
		}
		if (ac.equals("livelist") || ac.equals("ilive25")) {
			if (dt.isEmpty())
				return gson.toJson(map("data", page(lives.values(), ac.equals("ilive25") ? "user_name" : null, u, p)));
			if (dt.equals("add")) {
				l = map("lid", id(), "user_name", u, "org_id", ORG, "limg", "", "createtime", now(), "is_lock", "0",
						"is_stop", "0", "sort_id", "0", "is_del", "0", "is_comment", "0", "online", "0");
				fill(l, p);
				lives.put((String) l.get("lid"), l);
				return "插入数据成功";
			}
			if (l == null)
				return json("404", "没有这条直播");
			if (dt.equals("edit") && !p.containsKey("lname"))
				return gson.toJson(map("code", "111", "data", view(l)));
			if (dt.equals("edit")) {
				fill(l, p);
				return "修改数据成功";
			}
			if (dt.equals("show")) {
				l.put("is_lock", p.getOrDefault("is_lock", "0".equals(l.get("is_lock")) ? "1" : "0"));
				return json("103", "修改数据成功");
			}
			if (dt.equals("del")) {
				String lid = (String) l.get("lid");
				lives.remove(lid);
				teams.values().removeIf(t -> lid.equals(t.get("list_id")));
				replies.values().removeIf(r -> lid.equals(r.get("list_id")));
				return "删除数据成功";
			}
		}
		if (ac.equals("reply")) {
			Map<String, Object> r = replies.get(p.get("rid"));
			if (dt.isEmpty())
				return gson.toJson(map("data", map("team0", l == null ? null : l.get("team0"), "team1", l == null ? null : l.get("team1"),
						"reply", page(replies.values(), "list_id", p.get("lid"), p))));
			if (dt.equals("add")) {
				r = map("rid", id(), "user_name", u, "list_id", p.get("list_id"), "raudio", "", "createtime", now(), "sort_id", "0");
				replies.put((String) r.get("rid"), r);
				r.put("hid", p.get("host_id"));
				copy(r, p, "rcont", "raudio");
				r.put("rvideo", p.getOrDefault("rvideo", ""));
				r.put("rurl", slots(p, new ArrayList<>()));
				return "插入直播回复数据成功";
			}
			if (r == null)
				return json("404", "没有这条回复");
			if (dt.equals("edit")) {
				List<String> kept = new ArrayList<>();
				for (Object s : (List<?>) r.get("rurl"))
					kept.add((String) ((Map<?, ?>) s).get("url"));
				Map<?, ?>[] sent = p.containsKey("rurls") ? gson.fromJson(p.get("rurls"), Map[].class) : null;
				if (sent != null) {
					kept.clear();
					for (Map<?, ?> s : sent)
						kept.add(String.valueOf(s.get("url")));
				}
				r.put("hid", p.get("host_id"));
				copy(r, p, "rcont", "raudio");
				r.put("rvideo", p.getOrDefault("rvideo", ""));
				r.put("rurl", slots(p, kept));
				return json("108", "修改数据成功");
			}
			if (dt.equals("del")) {
				replies.remove(r.get("rid"));
				return json("109", "删除数据成功");
			}
		}
		if (ac.equals("host")) {
			Map<String, Object> h = hosts.get(p.get("hid"));
			if (dt.isEmpty())
				return gson.toJson(map("data", page(hosts.values(), null, null, p)));
			if (dt.equals("add")) {
				h = map("hid", id(), "user_name", u, "org_id", ORG, "himgurl", "", "is_guests", "0");
				hosts.put((String) h.get("hid"), h);
				copy(h, p, "hname", "hcont", "is_guests", "himgurl");
				return "插入数据成功";
			}
			if (h == null)
				return json("404", "没有这位记者");
			if (dt.equals("edit")) {
				copy(h, p, "hname", "hcont", "is_guests", "himgurl");
				return "修改数据成功";
			}
			if (dt.equals("del")) {
				hosts.remove(h.get("hid"));
				return "删除数据成功";
			}
		}
		return json("400", "未知的请求");
	}

	private String login(Map<String, String> p) {
		String[] a = accounts.get(p.get("u"));
		if (a == null || !a[0].equals(p.get("m")))
			return json("101", "用户名或密码错误");
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, p.get("u"));
		List<Object> node = new ArrayList<>();
		for (String title : NODES)
			node.add(map("title", title));
		return gson.toJson(map("code", 100, "data",
				map("user", p.get("u"), "organization", ORG, "token", token, "himg", "", "node", node)));
	}

	private String register(Map<String, String> p) {
		String n = p.getOrDefault("Username", ""), pw = p.getOrDefault("Password", ""), nick = p.getOrDefault("Nickname", "");
		String mail = p.getOrDefault("mail", "");
		boolean[] bad = { n.isEmpty(), n.length() < 4 || n.length() > 16, !n.matches("[a-zA-Z0-9_\u4e00-\u9fa5]+"),
				accounts.containsKey(n), pw.length() < 6 || pw.length() > 16, nick.length() < 4 || nick.length() > 20,
				!mail.matches("[\\w.-]+@[\\w-]+(\\.[\\w-]+)+") };
		String[][] why = { { "413", "请输入账号" }, { "417", "账号长度为 4-16 字符" }, { "418", "账号只能由汉字，数字，字母，下划线组成" },
				{ "422", "账号已存在" }, { "419", "密码长度为6-16个字符" }, { "420", "昵称长度为 4-20 字符" }, { "42", "请输入正确的邮箱" } };
		for (int i = 0; i < bad.length; i++)
			if (bad[i])
				return json(why[i][0], why[i][1]);
		accounts.put(n, new String[] { pw, nick, mail });
		return json("110", "注册成功");
	}

	private String listPage() {
		StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>直播回顾</title></head><body><h1>直播回顾</h1><ul>");
		for (Map<String, Object> l : page(lives.values(), "is_lock", "0", Map.of("size", "1000")))
			sb.append("<li><img src=\"").append(esc(l.get("limg"))).append("\" width=\"80\"> <b>").append(esc(l.get("lname")))
					.append("</b> [").append(esc(l.get("cname"))).append("] ").append(esc(l.get("lcont"))).append("</li>");
		return sb.append("</ul></body></html>").toString();
	}

	/** Sets a live's fields (add and edit commit) and, for a live with team names, its two teams. */
	@SuppressWarnings("unchecked")
	private void fill(Map<String, Object> l, Map<String, String> p) {
		copy(l, p, "lcid", "host_id", "lname", "subtitle", "lcont", "starttime", "limg");
		l.put("vediourl", p.getOrDefault("vediourl", ""));
		l.put("stoptime", p.getOrDefault("endtime", ""));
		for (int i = 1; i <= 2 && p.containsKey("footname" + i); i++) {
			Map<String, Object> t = teams.get(p.get("Oldfid" + i));
			if (t == null)
				t = (Map<String, Object>) l.get("team" + (i - 1));
			if (t == null)
				teams.put((String) (t = map("fid", id(), "list_id", l.get("lid"), "llogo", "")).get("fid"), t);
			for (String[] k : new String[][] { { "lname", "footname" }, { "support", "support" }, { "score", "score" }, { "llogo", "logo" } })
				if (p.get(k[1] + i) != null)
					t.put(k[0], p.get(k[1] + i));
			l.put("team" + (i - 1), t);
		}
	}

	/** Four picture slots: slot i is the file sent as rurl/rurl1..3, else the i-th kept URL, else empty. */
	private List<Object> slots(Map<String, String> p, List<String> kept) {
		List<Object> l = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			String url = p.get(i == 0 ? "rurl" : "rurl" + i);
			if (url == null)
				url = i < kept.size() ? kept.get(i) : "";
			int w = 0, h = 0, n = url.startsWith("http://live.example/upload/") ? Integer.parseInt(url.split("/")[4]) : -1;
			try {
				BufferedImage im = n < 0 ? null : ImageIO.read(new ByteArrayInputStream(files.get(n)));
				if (im != null) {
					w = im.getWidth();
					h = im.getHeight();
				}
			} catch (IOException e) {
				// not a picture: no size
			}
			l.add(map("name", n < 0 ? "" : fileNames.get(n), "url", url, "width", w, "height", h));
		}
		return l;
	}

	/** A record as listed: its fields with its category name and its host's name and picture. */
	private Map<String, Object> view(Map<String, Object> m) {
		Map<String, Object> v = new LinkedHashMap<>(m);
		for (Map<String, Object> s : sorts)
			if (s.get("cid").equals(m.get("lcid")))
				v.put("cname", s.get("cname"));
		Map<String, Object> h = hosts.get(m.containsKey("host_id") ? m.get("host_id") : m.get("hid"));
		v.put("hname", h == null ? "" : h.get("hname"));
		v.put("himgurl", h == null ? "" : h.get("himgurl"));
		return v;
	}

	/** Page set (from 1) of size records, newest first, of those whose key holds value (all when key is null). */
	private List<Map<String, Object>> page(Collection<Map<String, Object>> c, String key, Object value, Map<String, String> p) {
		List<Map<String, Object>> all = new ArrayList<>();
		for (Map<String, Object> m : c)
			if (key == null || Objects.equals(value, m.get(key)))
				all.add(0, view(m));
		int size = Integer.parseInt(p.getOrDefault("size", "10")), set = Math.max(1, Integer.parseInt(p.getOrDefault("set", "1")));
		return all.subList(Math.min(all.size(), (set - 1) * size), Math.min(all.size(), set * size));
	}

	private void multipart(byte[] body, String boundary, Map<String, String> p) {
		for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
			int i = part.indexOf("\r\n\r\n");
			String head = i < 0 ? "" : new String(part.substring(0, i).getBytes(ISO_8859_1), UTF_8);
			Matcher n = NAME.matcher(head), f = FILE.matcher(head);
			if (!n.find())
				continue;
			byte[] v = part.substring(i + 4, part.length() - 2).getBytes(ISO_8859_1);
			if (f.find()) {
				files.add(v);
				fileNames.add(f.group(1));
				p.put(n.group(1), "http://live.example/upload/" + (files.size() - 1) + "/"
						+ URLEncoder.encode(f.group(1), UTF_8).replace("+", "%20"));
			} else {
				p.put(n.group(1), new String(v, UTF_8));
			}
		}
	}

	private static void form(String s, Map<String, String> p) {
		for (String kv : s == null ? new String[0] : s.split("&")) {
			int i = kv.indexOf('=');
			if (!kv.isEmpty())
				p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
	}

	private static void copy(Map<String, Object> m, Map<String, String> p, String... keys) {
		for (String k : keys)
			if (p.containsKey(k))
				m.put(k, p.get(k));
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private String json(String code, String message) {
		return gson.toJson(map("code", code, "message", message));
	}

	private String id() {
		return String.valueOf(next++);
	}

	private static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	private static String esc(Object s) {
		return String.valueOf(s == null ? "" : s).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}

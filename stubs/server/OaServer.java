/*
 * Stand-in for the OA server that the mobile client (cn.elnorix.mobile) talks to: login/session,
 * home page, menus, work lists, contacts, forms, views, workflow, flow history, file manager,
 * uploads and downloads, as described in /work/shared/protocol.md. Plain JDK (com.sun.net.httpserver),
 * no framework. It works on the small data set in oa-data.xml and a real folder for files.
 * Run: java stubs/server/OaServer.java <port> [dataFile] [fileRoot]; point the app's "server" setting
 * at http://127.0.0.1:<port>/obpm.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class OaServer {

	/** A stored document: field values, workflow state and the steps taken. */
	public static class Doc {
		public final String id, formId, application, author;
		public String created, state, parentId;
		public final Map<String, String> values = new LinkedHashMap<>();
		public final List<Step> history = new ArrayList<>();
		/** Next node -> its approvers, as the last submit's submitTo named them. */
		public final Map<String, List<String>> approvers = new LinkedHashMap<>();

		Doc(String id, String formId, String application, String author) {
			this.id = id;
			this.formId = formId;
			this.application = application;
			this.author = author;
		}
	}

	/** One workflow step: the state it left, who, when and what (提交 / 回退 / 终止). */
	public static class Step {
		public final String stateId, user, time, action;

		Step(String stateId, String user, String time, String action) {
			this.stateId = stateId;
			this.user = user;
			this.time = time;
			this.action = action;
		}
	}

	private static class Session {
		final String user;
		String folder = "\\";

		Session(String user) {
			this.user = user;
		}
	}

	/** docId -> document. */
	public final Map<String, Doc> documents = Collections.synchronizedMap(new LinkedHashMap<>());
	/** Stored message replies: {messageid, _msgTitle, messagebody, user}. */
	public final List<String[]> replies = Collections.synchronizedList(new ArrayList<>());
	private final Map<String, Session> sessionMap = new ConcurrentHashMap<>();
	/** Live session ids (removing one makes the next request time out). */
	public final Set<String> sessions = sessionMap.keySet();
	/** The before/after hook paths, in the order they were called. */
	public final List<String> hooks = Collections.synchronizedList(new ArrayList<>());

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final Set<String> TEXT_FIELDS = Set.of("TEXTFIELD", "DATEFIELD", "TEXTAREAFIELD", "MAPFIELD");
	private static final Set<String> OPTION_FIELDS = Set.of("SELECTFIELD", "USERFIELD", "TREEDEPARTMENTFIELD",
			"SELECTABOUTFIELD", "RADIOFIELD", "CHECKBOXFIELD", "SUGGESTFIELD");
	/** One attachment in an upload field's value [{"name":"..","path":".."},...]. */
	private static final Pattern FILE_ENTRY = Pattern.compile("\\{\"name\":\"([^\"]*)\",\"path\":\"([^\"]*)\"\\}");
	/** One next node in a submit's submitTo [{"nodeid":"..","isToPerson":["..",".."]},...]. */
	private static final Pattern NEXT_NODE = Pattern.compile("\\{\"nodeid\":\"([^\"]*)\",\"isToPerson\":\\[\"([^\"]*(?:\",\"[^\"]*)*)\"\\]\\}");
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Element> users = new LinkedHashMap<>(), forms = new LinkedHashMap<>(),
			views = new LinkedHashMap<>(), states = new LinkedHashMap<>(), workflows = new LinkedHashMap<>();
	private final List<Element> apps = new ArrayList<>(), messages = new ArrayList<>(), widgets = new ArrayList<>();
	private final Set<String> readMessages = new HashSet<>();
	private Element contacts;
	private final File root;
	private int seq;
	private HttpServer http;
	private ExecutorService pool;

	private OaServer(File dataFile, File fileRoot) throws Exception {
		root = fileRoot.getCanonicalFile();
		root.mkdirs();
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setIgnoringComments(true);
		Element top = f.newDocumentBuilder().parse(dataFile).getDocumentElement();
		for (Element e : kids(top)) {
			String id = e.getAttribute("id");
			switch (e.getTagName()) {
			case "user": users.put(e.getAttribute("name"), e); break;
			case "application": apps.add(e); break;
			case "workflow":
				workflows.put(id, e);
				for (Element s : kids(e))
					states.put(s.getAttribute("id"), s);
				break;
			case "form": forms.put(id, e); break;
			case "view": views.put(id, e); break;
			case "message": messages.add(e); if ("true".equals(e.getAttribute("read"))) readMessages.add(id); break;
			case "widget": widgets.add(e); break;
			case "CONTACTDATA": contacts = e; break;
			case "document": loadDoc(e); break;
			case "file": seedFile(e); break;
			}
		}
	}

	private void loadDoc(Element e) {
		Element form = forms.get(e.getAttribute("form"));
		Doc d = new Doc(e.getAttribute("id"), form.getAttribute("id"), form.getAttribute("application"),
				e.getAttribute("author"));
		d.created = e.getAttribute("created");
		d.state = blank(e.getAttribute("state")) ? firstState(form) : e.getAttribute("state");
		d.parentId = e.getAttribute("parent");
		for (Element k : kids(e)) {
			if (k.getTagName().equals("value"))
				d.values.put(k.getAttribute("name"), k.getTextContent().trim());
			else
				d.history.add(new Step(k.getAttribute("state"), k.getAttribute("user"), k.getAttribute("time"),
						k.getAttribute("action")));
		}
		documents.put(d.id, d);
		try {
			seq = Math.max(seq, Integer.parseInt(d.id.replaceAll("\\D", "")));
		} catch (NumberFormatException ignored) {
		}
	}

	private void seedFile(Element e) throws IOException {
		File file = resolve(e.getAttribute("path").replace('/', '\\'));
		if (file.exists())
			return;
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), "true".equals(e.getAttribute("image")) ? image(null, null)
				: e.getTextContent().trim().getBytes(StandardCharsets.UTF_8));
	}

	// ------------------------------------------------------------------ public API

	public static OaServer start(int port, File dataFile, File fileRoot) {
		try {
			System.setProperty("java.awt.headless", "true");
			if (dataFile == null)
				dataFile = new File("stubs/server/oa-data.xml");
			if (fileRoot == null)
				fileRoot = Files.createTempDirectory("oa-files").toFile();
			OaServer s = new OaServer(dataFile, fileRoot);
			s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			s.http.createContext("/", s::handle);
			s.pool = Executors.newFixedThreadPool(4, r -> {
				Thread t = new Thread(r, "oa-server");
				t.setDaemon(true);
				return t;
			});
			s.http.setExecutor(s.pool);
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) {
		OaServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				args.length > 1 ? new File(args[1]) : null, args.length > 2 ? new File(args[2]) : null);
		System.out.println("OA stand-in: http://127.0.0.1:" + s.port() + "/obpm  files: " + s.root);
	}

	// ------------------------------------------------------------------ HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = fixUri(ex.getRequestURI().getRawPath());
			path = decode(path).replaceAll("/{2,}", "/");
			if (path.equals("/obpm") || path.startsWith("/obpm/"))
				path = path.substring(5);
			String query = fixUri(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			Map<String, String> p = new LinkedHashMap<>();
			parseParams(query, p);
			if (!ct.startsWith("multipart"))
				parseParams(new String(body, StandardCharsets.UTF_8), p);

			if (path.startsWith("/uploads/")) {
				download(ex, path);
			} else if (path.equals("/mobile2/MbImageService")) {
				String url = p.getOrDefault("_url", "").replaceFirst("^https?://[^/]*", "").replaceAll("/{2,}", "/");
				download(ex, url.startsWith("/obpm/") ? url.substring(5) : url);
			} else if (path.equals("/mobile.wml")) {
				send(ex, "OK");
			} else if (path.startsWith("/portal/") || path.equals("/onLineTakePhotoServlet")) {
				send(ex, upload(path, p, body, ct));
			} else if (path.startsWith("/mobile2/") || path.equals("/mobile/service/action.action")) {
				String reply;
				synchronized (this) {
					reply = service(path, p, session(ex));
				}
				if (reply == null) {
					notFound(ex);
				} else if (reply.startsWith("JSESSIONID=")) {
					ex.getResponseHeaders().add("Set-Cookie", reply.substring(0, reply.indexOf('|')));
					send(ex, reply.substring(reply.indexOf('|') + 1));
				} else {
					send(ex, reply);
				}
			} else {
				notFound(ex);
			}
		} catch (Exception e) {
			send(ex, "[ERROR]" + e);
		} finally {
			ex.close();
		}
	}

	/** The JDK server reads the request line as ISO-8859-1; raw UTF-8 bytes are turned back into text. */
	private static String fixUri(String s) {
		if (s == null)
			return "";
		for (char c : s.toCharArray())
			if (c > 0x7f)
				return new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		return s;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static String formDecode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static void parseParams(String s, Map<String, String> p) {
		for (String pair : s.split("&")) {
			if (pair.isEmpty())
				continue;
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
			p.put(formDecode(k), formDecode(v));
		}
	}

	private Session session(HttpExchange ex) {
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		Matcher m = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(cookie == null ? "" : cookie);
		return m.find() ? sessionMap.get(m.group(1)) : null;
	}

	private static void send(HttpExchange ex, String body) throws IOException {
		if (body.startsWith("<"))
			body = body.replace("Error", "&#69;rror");
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml;charset=UTF-8");
		ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
		ex.getResponseBody().write(b);
	}

	private static void notFound(HttpExchange ex) throws IOException {
		ex.sendResponseHeaders(404, -1);
	}

	// ------------------------------------------------------------------ services (under /mobile2)

	private String service(String path, Map<String, String> p, Session s) throws IOException {
		if (path.equals("/mobile2/login/login.action"))
			return login(p);
		if (path.equals("/mobile2/login/logout.action")) {
			sessionMap.values().remove(s);
			return "";
		}
		if (s == null)
			return "[ERROR]session [*TIMEOUT*]";
		String user = s.user;
		switch (path) {
		case "/mobile2/homepage/homepage.action": return homePage(user);
		case "/mobile2/menu/launchmenu.action": return menu("launch");
		case "/mobile2/menu/searchmenu.action": return menu("search");
		case "/mobile2/menu/processing.action": return works(user, null, null, true);
		case "/mobile2/menu/finished.action": return works(user, p.get("_application"), p.get("_subject"), false);
		case "/mobile2/contacts/contactmenu.action": return xml(contacts);
		case "/mobile2/homepage/replyMessage.action": return reply(p, user);
		case "/mobile2/document/viewdocument.action": return open(p, user);
		case "/mobile2/document/refresh.action": return refresh(p, user);
		case "/mobile/service/action.action": // code 26
		case "/mobile2/service/service.action": return action(p, user);
		case "/mobile2/service.action": return jump(p, user);
		case "/mobile2/service/startworkflow.action": return startWorkflow(p, user);
		case "/mobile2/service/showFlowHis.action": return history(p);
		case "/mobile2/view/displayview.action": return display(p, user);
		case "/mobile2/view/searchdocument.action": return queryForm(p);
		case "/mobile2/service/before.action": // the view's before/after text (before: a refusal), else nothing
		case "/mobile2/service/after.action":
			hooks.add(path);
			Element hookView = views.get(p.getOrDefault("_viewid", ""));
			return hookView == null ? "" : hookView.getAttribute(path.contains("before") ? "before" : "after");
		case "/mobile2/service/deleteFile.action": return deleteAttachment(p);
		case "/mobile2/file/fileList.action": return fileList(p, s);
		case "/mobile2/file/fileOperate.action": return fileOperate(p, s);
		case "/mobile2/file/folderList.action": return folderList();
		default: return null;
		}
	}

	private String login(Map<String, String> p) {
		Element u = users.get(p.getOrDefault("username", ""));
		if (u == null || !u.getAttribute("password").equals(p.get("password"))
				|| !u.getAttribute("domain").equalsIgnoreCase(p.getOrDefault("domainname", "").trim()))
			return "[ERROR]用户名或密码不正确";
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder id = new StringBuilder();
		for (byte x : b)
			id.append(String.format("%02X", x));
		sessionMap.put(id.toString(), new Session(u.getAttribute("name")));
		return "JSESSIONID=" + id + "|<LOGINDATA STATUS='OK'><MESSAGE>登录成功</MESSAGE></LOGINDATA>";
	}

	private String homePage(String user) {
		StringBuilder sb = new StringBuilder("<HOMEPAGEDATA><GLOBAL>");
		for (Element m : messages) {
			sb.append("<MESSAGE");
			attr(sb, "ID", m.getAttribute("id"));
			attr(sb, "TYPE", m.getAttribute("type"));
			attr(sb, "SENDERID", m.getAttribute("sender"));
			attr(sb, "ISREAD", String.valueOf(readMessages.contains(m.getAttribute("id"))));
			attr(sb, "DATE", m.getAttribute("date"));
			attr(sb, "CONTENT", m.getAttribute("content"));
			sb.append('>').append(esc(m.getTextContent().trim())).append("</MESSAGE>");
		}
		sb.append("</GLOBAL>");
		for (Element w : widgets) {
			sb.append("<WIDGET");
			attr(sb, "APPLICATION", w.getAttribute("application"));
			attr(sb, "ID", w.getAttribute("id"));
			attr(sb, "NAME", w.getAttribute("name"));
			sb.append('>');
			for (Doc d : docs())
				if (d.formId.equals(w.getAttribute("form")) && pending(d, user)) {
					sb.append("<PENDING");
					attr(sb, "DOCID", d.id);
					attr(sb, "FORMID", d.formId);
					attr(sb, "APPLICATION", d.application);
					attr(sb, "ISREAD", "false");
					sb.append('>').append(esc(subject(d))).append("</PENDING>");
				}
			sb.append("</WIDGET>");
		}
		return sb.append("</HOMEPAGEDATA>").toString();
	}

	private String menu(String kind) {
		StringBuilder sb = new StringBuilder("<MENUDATA>");
		for (Element a : apps) {
			sb.append("<APPLICATION");
			attr(sb, "FILTER", a.getAttribute("filter"));
			attr(sb, "ID", a.getAttribute("id"));
			attr(sb, "NAME", a.getAttribute("name"));
			sb.append('>');
			for (Element i : kids(a))
				if (i.getTagName().equals(kind)) {
					boolean launch = kind.equals("launch");
					sb.append("<MENUITEM");
					attr(sb, "ID", i.getAttribute("id"));
					attr(sb, "ICON", i.getAttribute("icon"));
					attr(sb, "LINKTYPE", launch ? "00" : "01");
					attr(sb, "NAME", i.getAttribute("name"));
					sb.append('>');
					param(sb, launch ? "_formid" : "_viewid", i.getAttribute(launch ? "form" : "view"));
					param(sb, "application", a.getAttribute("id"));
					sb.append("</MENUITEM>");
				}
			sb.append("</APPLICATION>");
		}
		return sb.append("</MENUDATA>").toString();
	}

	/** Processing: documents waiting for the user, per application. Finished: documents the user handled. */
	private String works(String user, String app, String subject, boolean processing) {
		StringBuilder sb = new StringBuilder("<WORKDATA>");
		if (processing) {
			for (Element a : apps) {
				sb.append("<APPLICATION");
				attr(sb, "ID", a.getAttribute("id"));
				attr(sb, "NAME", a.getAttribute("name"));
				sb.append('>');
				for (Doc d : docs())
					if (d.application.equals(a.getAttribute("id")) && pending(d, user))
						work(sb, d);
				sb.append("</APPLICATION>");
			}
		} else {
			for (Doc d : docs()) {
				boolean handled = d.history.stream().anyMatch(st -> st.user.equals(label(user)));
				if (handled && (blank(app) || d.application.equals(app))
						&& (blank(subject) || subject(d).contains(subject.trim())))
					work(sb, d);
			}
		}
		return sb.append("</WORKDATA>").toString();
	}

	private void work(StringBuilder sb, Doc d) {
		Element st = states.get(d.state);
		List<String> auditors = new ArrayList<>();
		if (st != null)
			for (String a : st.getAttribute("auditor").split(","))
				if (!a.isBlank())
					auditors.add(label(a.equals("author") ? d.author : a));
		sb.append("<WORK");
		attr(sb, "DOCID", d.id);
		attr(sb, "SUBJECT", subject(d));
		attr(sb, "STATELABEL", st == null ? "" : st.getAttribute("name"));
		attr(sb, "AUDITORNAMES", String.join(",", auditors));
		attr(sb, "FIRSTPROCESSTIME", d.history.isEmpty() ? d.created : d.history.get(d.history.size() - 1).time);
		attr(sb, "APPLICATION", d.application);
		attr(sb, "FLOWNAME", st == null ? "" : ((Element) st.getParentNode()).getAttribute("name"));
		sb.append("/>");
	}

	private String reply(Map<String, String> p, String user) {
		String id = p.getOrDefault("messageid", "");
		if (messages.stream().noneMatch(m -> m.getAttribute("id").equals(id)))
			return "[ERROR]消息不存在";
		replies.add(new String[] { id, p.get("_msgTitle"), p.get("messagebody"), user });
		readMessages.add(id);
		return "OK";
	}

	// ------------------------------------------------------------------ documents and forms

	private String open(Map<String, String> p, String user) {
		Doc d = documents.get(p.getOrDefault("_subdocid", p.getOrDefault("_docid", ""))); // code 32: a sub-document
		if (d == null) {
			Element form = forms.get(p.getOrDefault("_formid", ""));
			if (form == null)
				return "[ERROR]文档不存在";
			d = newDoc(form, user, null, p.get("parentid"));
		}
		return formXml(d, user);
	}

	private String refresh(Map<String, String> p, String user) {
		Doc d = documents.get(p.getOrDefault("_docid", ""));
		Element form = forms.get(d != null ? d.formId : p.getOrDefault("_formid", ""));
		if (form == null)
			return "[ERROR]文档不存在";
		Doc t = newDoc(form, user, d != null ? d.id : p.get("_docid"), d != null ? d.parentId : p.get("parentid"));
		if (d != null) {
			t.values.putAll(d.values);
			t.state = d.state;
			t.history.addAll(d.history);
		}
		apply(t, p);
		return formXml(t, user);
	}

	/** Save path: act-copy stores a copy with the posted values; anything else saves the document. */
	private String save(Map<String, String> p, String user) {
		Doc d = docFor(p, user);
		if (d == null)
			return "[ERROR]文档不存在";
		if ("act-copy".equals(p.get("_activityid"))) {
			Doc c = newDoc(forms.get(d.formId), user, null, d.parentId);
			c.values.putAll(d.values);
			apply(c, p);
			documents.put(c.id, c);
			return formXml(c, user);
		}
		apply(d, p);
		return formXml(d, user);
	}

	/** /mobile2/service/service.action, told apart by _activityid. */
	private String action(Map<String, String> p, String user) {
		String act = p.getOrDefault("_activityid", "");
		if (act.equals("act-new")) {
			Element form = forms.get(p.getOrDefault("_formid", ""));
			if (form == null)
				return "[ERROR]表单不存在";
			return formXml(newDoc(form, user, null, p.get("parentid")), user);
		}
		if (act.equals("act-del")) {
			for (String id : p.getOrDefault("_selects", "").split(";"))
				documents.remove(id.trim());
			return display(p, user);
		}
		if (act.equals("act-save") || act.equals("act-copy") || act.equals("act-close"))
			return save(p, user);
		if (act.equals("act-list")) // code 18: the view named by _viewid
			return display(p, user);
		if (act.equals("act-link") || act.equals("act-download")) { // code 43: where the document's first
			Doc d = documents.get(p.getOrDefault("_docid", "")); // attachment downloads (26: its path), or nothing
			Matcher m = FILE_ENTRY.matcher(d == null ? "" : String.join("", d.values.values()));
			return !m.find() ? "" : act.equals("act-download") ? m.group(2)
					: "http://" + http.getAddress().getHostString() + ":" + port() + "/obpm" + safeUrl(m.group(2));
		}
		Doc d = docFor(p, user);
		if (d == null)
			return "[ERROR]文档不存在";
		Element st = states.get(d.state);
		if (st == null)
			return "[ERROR]文档没有流程";
		if (isEnd(d.state))
			return "[ERROR]流程已结束";
		if (!auditor(d, user))
			return "[ERROR]您不是当前节点的处理人";
		apply(d, p);
		switch (act) {
		case "act-submit":
		case "act-start":
		case "act-flow":
			String to = p.get("submitTo");
			if (to != null && !to.matches("\\[" + NEXT_NODE + "(," + NEXT_NODE + ")*\\]"))
				return "[ERROR]submitTo格式错误";
			for (Matcher m = NEXT_NODE.matcher(to == null ? "" : to); m.find();)
				d.approvers.put(m.group(1), List.of(m.group(2).split("\",\"")));
			String target = next(d, p.get("_nextids"));
			if (target == null)
				return "[ERROR]没有下一节点";
			move(d, target, user, "提交");
			String mode = p.getOrDefault("_editMode", "");
			return mode.contains("1") || mode.contains("2") ? formXml(d, user) : "";
		case "act-return":
			if (!canReturn(d))
				return "[ERROR]无法回退";
			move(d, d.history.get(d.history.size() - 1).stateId, user, "回退");
			return "";
		case "act-terminate":
			for (Element s : kids((Element) st.getParentNode()))
				if ("true".equals(s.getAttribute("end")))
					move(d, s.getAttribute("id"), user, "终止");
			return "";
		default:
			return "[ERROR]未知操作:" + act;
		}
	}

	/**
	 * Lists the flow and its next nodes (StartWorkflowParser), one element a line; with selectFlow it moves to _nextids and
	 * answers nothing.
	 */
	private String startWorkflow(Map<String, String> p, String user) {
		Doc d = docFor(p, user);
		if (d == null || states.get(d.state) == null)
			return "[ERROR]文档没有流程";
		apply(d, p);
		if (!blank(p.get("selectFlow"))) {
			String target = isEnd(d.state) || !auditor(d, user) ? null : next(d, p.get("_nextids"));
			if (target == null)
				return "[ERROR]没有下一节点";
			move(d, target, user, "提交");
			return "";
		}
		Element wf = (Element) states.get(d.state).getParentNode();
		StringBuilder sb = new StringBuilder("<WORKFLOW>\n<S>\n<O v='").append(esc(wf.getAttribute("id"))).append("'>")
				.append(esc(wf.getAttribute("name"))).append("</O>\n</S>\n<R n='").append(esc(wf.getAttribute("id")))
				.append("'>\n");
		if (!isEnd(d.state))
			for (String n : nexts(d.state))
				sb.append("<O v='").append(esc(n)).append("'>").append(esc(stateName(n))).append("</O>\n");
		return sb.append("</R>\n</WORKFLOW>").toString();
	}

	private String history(Map<String, String> p) {
		Doc d = documents.get(p.getOrDefault("_docid", ""));
		if (d == null)
			return "[ERROR]文档不存在";
		StringBuilder sb = new StringBuilder("<HISTORY");
		attr(sb, "TITLE", subject(d));
		sb.append("><TH><TD>节点</TD><TD>处理人</TD><TD>时间</TD><TD>操作</TD></TH>");
		for (Step st : d.history)
			sb.append("<TR><TD>").append(esc(stateName(st.stateId))).append("</TD><TD>").append(esc(st.user))
					.append("</TD><TD>").append(esc(st.time)).append("</TD><TD>").append(esc(st.action)).append("</TD></TR>");
		return sb.append("</HISTORY>").toString();
	}

	private Doc newDoc(Element form, String user, String id, String parentId) {
		Doc d = new Doc(blank(id) ? "doc-" + (++seq) : id, form.getAttribute("id"), form.getAttribute("application"), user);
		d.created = LocalDateTime.now().format(TIME);
		d.state = firstState(form);
		d.parentId = blank(parentId) ? "" : parentId;
		for (Element f : fieldDefs(form)) {
			String v;
			if (TEXT_FIELDS.contains(f.getTagName()))
				v = f.getTextContent().trim().replace("$user", label(user)).replace("$today", LocalDate.now().toString());
			else if (!f.getAttribute("VALUE").isEmpty())
				v = f.getAttribute("VALUE");
			else {
				List<String> sel = new ArrayList<>();
				for (Element o : kids(f))
					if ("true".equals(o.getAttribute("SELECTED")))
						sel.add(o.getAttribute("VALUE"));
				v = String.join(";", sel);
			}
			d.values.put(f.getAttribute("NAME"), v);
		}
		calc(d, form);
		return d;
	}

	/** The document named by _docid; an unknown id with a known _formid creates and stores it. */
	private Doc docFor(Map<String, String> p, String user) {
		Doc d = documents.get(p.getOrDefault("_docid", ""));
		if (d == null) {
			Element form = forms.get(p.getOrDefault("_formid", ""));
			if (form == null)
				return null;
			d = newDoc(form, user, p.get("_docid"), p.get("parentid"));
			documents.put(d.id, d);
		}
		return d;
	}

	private void apply(Doc d, Map<String, String> p) {
		Element form = forms.get(d.formId);
		for (Element f : fieldDefs(form))
			if (p.containsKey(f.getAttribute("NAME")))
				d.values.put(f.getAttribute("NAME"), p.get(f.getAttribute("NAME")));
		calc(d, form);
	}

	/** CALC="startField+daysField": the last day of a period. */
	private void calc(Doc d, Element form) {
		for (Element f : fieldDefs(form)) {
			String[] c = f.getAttribute("CALC").split("\\+");
			if (c.length == 2)
				try {
					d.values.put(f.getAttribute("NAME"), LocalDate.parse(d.values.getOrDefault(c[0], "").trim())
							.plusDays(Long.parseLong(d.values.getOrDefault(c[1], "").trim()) - 1).toString());
				} catch (RuntimeException ignored) {
				}
		}
	}

	/** The fields that hold values (tab contents included; include and dialog buttons excluded). */
	private List<Element> fieldDefs(Element parent) {
		List<Element> out = new ArrayList<>();
		for (Element f : kids(parent)) {
			String tag = f.getTagName();
			if (tag.equals("TABFIELD") || tag.equals("TABLE"))
				out.addAll(fieldDefs(f));
			else if (TEXT_FIELDS.contains(tag) || OPTION_FIELDS.contains(tag) || tag.equals("UPLOADFIELD")
					|| tag.equals("IMAGEFIELD") || tag.equals("ONLINETAKEPHOTEFIELD"))
				out.add(f);
		}
		return out;
	}

	private String formXml(Doc d, String user) {
		Element form = forms.get(d.formId);
		StringBuilder sb = new StringBuilder("<FORMDATA");
		attr(sb, "TITLE", form.getAttribute("name"));
		attr(sb, "APPLICATION", d.application);
		attr(sb, "DOCID", d.id);
		attr(sb, "FORMID", d.formId);
		sb.append('>');
		for (Element f : kids(form))
			field(sb, f, d);
		boolean flow = states.get(d.state) != null, end = flow && isEnd(d.state);
		action(sb, "act-save", "保存", "4", null);
		action(sb, "act-close", "保存并关闭", "9", null);
		action(sb, "act-copy", "复制", "34", null);
		if (FILE_ENTRY.matcher(String.join("", d.values.values())).find())
			action(sb, "act-download", "下载附件", "26", null);
		for (Doc c : docs())
			if (d.id.equals(c.parentId)) {
				sb.append("<ACTION ACTIONID='act-sub' NAME='").append(esc(subject(c))).append("' TYPE='32'>");
				param(sb, "_subdocid", c.id);
				sb.append("</ACTION>");
			}
		if (flow && !end && auditor(d, user)) {
			action(sb, "act-submit", "提交", "5", null);
			action(sb, "act-start", "选择流程", "33", "0");
			action(sb, "act-flow", "流转", "41", "1");
			if (canReturn(d))
				action(sb, "act-return", "回退", "35", null);
			action(sb, "act-terminate", "终止", "44", null);
		}
		if (flow) {
			action(sb, "act-his", "流程历史", "824", null);
			action(sb, "act-flowimg", "流程图", "22", null);
		}
		action(sb, "act-back", "返回", "10", null);
		if (flow) {
			if (!end && !nexts(d.state).isEmpty())
				param(sb, "_nextids", String.join(",", nexts(d.state)));
			param(sb, "_stateid", d.state);
		}
		if (!blank(d.parentId))
			param(sb, "parentid", d.parentId);
		return sb.append("</FORMDATA>").toString();
	}

	private void field(StringBuilder sb, Element f, Doc d) {
		String tag = f.getTagName(), v = d.values.getOrDefault(f.getAttribute("NAME"), "");
		sb.append('<').append(tag);
		NamedNodeMap as = f.getAttributes();
		for (int i = 0; i < as.getLength(); i++) {
			String n = as.item(i).getNodeName();
			if (!Set.of("CALC", "VALUE", "SRC", "PARENTID").contains(n))
				attr(sb, n, as.item(i).getNodeValue());
		}
		if (tag.equals("IMAGEFIELD") || tag.equals("ONLINETAKEPHOTEFIELD"))
			v = blank(v) ? "" : safeUrl(v);
		Matcher files = FILE_ENTRY.matcher(v);
		if (tag.equals("UPLOADFIELD"))
			v = files.replaceAll(m -> Matcher.quoteReplacement(
					"{\"name\":\"" + m.group(1) + "\",\"path\":\"" + safeUrl(m.group(2)) + "\"}"));
		if (Set.of("RADIOFIELD", "CHECKBOXFIELD", "SUGGESTFIELD", "UPLOADFIELD", "IMAGEFIELD", "ONLINETAKEPHOTEFIELD")
				.contains(tag))
			attr(sb, "VALUE", v);
		if (tag.equals("IMAGEFIELD") || tag.equals("ONLINETAKEPHOTEFIELD"))
			attr(sb, "SRC", v);
		if (tag.equals("INCLUDEFIELD"))
			attr(sb, "PARENTID", d.id);
		if (tag.equals("LABEL") || tag.equals("PARAMS"))
			attr(sb, "VALUE", f.getAttribute("VALUE"));
		sb.append('>');
		if (TEXT_FIELDS.contains(tag)) {
			sb.append(esc(v));
		} else if (tag.equals("JSMESSAGE")) {
			sb.append(esc(f.getTextContent().trim()));
		} else if (OPTION_FIELDS.contains(tag)) {
			List<String> sel = Arrays.asList(v.split(";"));
			for (Element o : kids(f)) {
				sb.append("<OPTION");
				attr(sb, "VALUE", o.getAttribute("VALUE"));
				if (!tag.equals("SUGGESTFIELD") && sel.contains(o.getAttribute("VALUE")))
					attr(sb, "SELECTED", "true");
				sb.append('>').append(esc(o.getTextContent().trim())).append("</OPTION>");
			}
		} else if (tag.equals("UPLOADFIELD")) {
			Matcher m = files.reset(v);
			while (m.find())
				sb.append("<OPTION VALUE='").append(esc(m.group(2))).append("'>").append(esc(m.group(1))).append("</OPTION>");
		} else if (tag.equals("TABFIELD") || tag.equals("TABLE")) {
			for (Element k : kids(f))
				field(sb, k, d);
		}
		sb.append("</").append(tag).append('>');
	}

	private static void action(StringBuilder sb, String id, String name, String type, String editMode) {
		sb.append("<ACTION");
		attr(sb, "ACTIONID", id);
		attr(sb, "NAME", name);
		attr(sb, "TYPE", type);
		sb.append('>');
		if (editMode != null)
			param(sb, "_editMode", editMode);
		sb.append("</ACTION>");
	}

	// ------------------------------------------------------------------ workflow helpers

	private String firstState(Element form) {
		Element wf = workflows.get(form.getAttribute("workflow"));
		return wf == null ? null : kids(wf).get(0).getAttribute("id");
	}

	private boolean isEnd(String state) {
		return states.get(state) != null && "true".equals(states.get(state).getAttribute("end"));
	}

	private List<String> nexts(String state) {
		List<String> out = new ArrayList<>();
		if (states.get(state) != null)
			for (String n : states.get(state).getAttribute("next").split(","))
				if (states.containsKey(n.trim()))
					out.add(n.trim());
		return out;
	}

	/** The wanted next node when it is one of the state's next nodes, else the first next node. */
	private String next(Doc d, String wanted) {
		List<String> n = nexts(d.state);
		for (String w : String.valueOf(wanted).split("[,;]"))
			if (n.contains(w.trim()))
				return w.trim();
		return n.isEmpty() ? null : n.get(0);
	}

	private void move(Doc d, String target, String user, String what) {
		d.history.add(new Step(d.state, label(user), LocalDateTime.now().format(TIME), what));
		d.state = target;
	}

	private boolean canReturn(Doc d) {
		return !d.history.isEmpty() && d.history.get(d.history.size() - 1).action.equals("提交");
	}

	private boolean auditor(Doc d, String user) {
		Element st = states.get(d.state);
		if (st == null)
			return false;
		for (String a : st.getAttribute("auditor").split(","))
			if (a.trim().equals(user) || (a.trim().equals("author") && d.author.equals(user)))
				return true;
		return false;
	}

	private boolean pending(Doc d, String user) {
		return states.get(d.state) != null && !isEnd(d.state) && auditor(d, user);
	}

	private String stateName(String id) {
		return states.get(id) == null ? String.valueOf(id) : states.get(id).getAttribute("name");
	}

	private String subject(Doc d) {
		Element form = forms.get(d.formId);
		return form.getAttribute("name") + " " + d.values.getOrDefault(form.getAttribute("subject"), "");
	}

	private String label(String user) {
		Element u = users.get(user);
		return u == null ? user : u.getAttribute("label");
	}

	private List<Doc> docs() {
		synchronized (documents) {
			return new ArrayList<>(documents.values());
		}
	}

	// ------------------------------------------------------------------ views

	private String display(Map<String, String> p, String user) {
		Element view = views.get(p.getOrDefault("_viewid", ""));
		if (view == null)
			return "[ERROR]视图不存在";
		Element form = forms.get(view.getAttribute("form"));
		List<Element> cols = kids(view), acts = new ArrayList<>(cols);
		cols.removeIf(c -> c.getTagName().equals("ACTION"));
		acts.removeAll(cols);
		StringBuilder sb = new StringBuilder("<VIEWDATA");
		if ("true".equals(p.get("_change"))) {
			attr(sb, "VIEWID", view.getAttribute("id"));
			attr(sb, "APPLICATION", form.getAttribute("application"));
			sb.append('>');
			String id = p.getOrDefault("_docid", "");
			Doc d = documents.get(id);
			row(sb, d != null ? d : new Doc(id, form.getAttribute("id"), "", ""), cols);
			return sb.append("</VIEWDATA>").toString();
		}
		boolean related = "true".equals(p.get("relate")) || "true".equals(p.get("isRelate"));
		List<Doc> rows = new ArrayList<>();
		for (Doc d : docs()) {
			if (!d.formId.equals(form.getAttribute("id")))
				continue;
			if (related && !blank(p.get("parentid")) && !p.get("parentid").equals(d.parentId))
				continue;
			boolean match = true;
			for (Element c : cols) {
				String q = p.get(c.getAttribute("field"));
				if (!blank(q) && !d.values.getOrDefault(c.getAttribute("field"), "").contains(q.trim()))
					match = false;
			}
			if (match)
				rows.add(d);
		}
		attr(sb, "TITLE", view.getAttribute("name"));
		attr(sb, "VIEWID", view.getAttribute("id"));
		attr(sb, "APPLICATION", form.getAttribute("application"));
		attr(sb, "ROOTCOUNT", rows.size() > 99 ? "99+" : String.valueOf(rows.size()));
		sb.append('>');
		if (acts.isEmpty()) { // a view that lists no ACTIONs of its own gets 查询/新建/删除
			sb.append("<ACTION TYPE='23' NAME='查询' ACTIONID='act-query'/><ACTION TYPE='2' NAME='新建' ACTIONID='act-new'>");
			param(sb, "_formid", form.getAttribute("id"));
			sb.append("</ACTION><ACTION TYPE='3' NAME='删除' ACTIONID='act-del'/>");
		}
		for (Element a : acts)
			sb.append(xml(a));
		sb.append("<TH>");
		for (Element c : cols)
			sb.append("<TD>").append(esc(c.getAttribute("label"))).append("</TD>");
		sb.append("</TH>");
		for (Doc d : rows)
			row(sb, d, cols);
		if (!blank(view.getAttribute("note"))) // a <JSMESSAGE> inside the view, with no <JM> around it
			sb.append("<JSMESSAGE>").append(esc(view.getAttribute("note"))).append("</JSMESSAGE>");
		sb.append("</VIEWDATA>");
		if (!blank(view.getAttribute("message"))) // JsMessageHandler splits a view from a <JM> holding a <JSMESSAGE>
			sb.append("<JM><JSMESSAGE>").append(esc(view.getAttribute("message"))).append("</JSMESSAGE></JM>");
		return sb.toString();
	}

	/** Code 1 (protocol §5.21): the view when it lists documents, else a <JM> note that it is empty. */
	private String jump(Map<String, String> p, String user) {
		String v = display(p, user);
		return v.contains("<TR") || !v.startsWith("<") ? v
				: "<JM>" + esc(views.get(p.get("_viewid")).getAttribute("name")) + "没有文档</JM>";
	}

	private void row(StringBuilder sb, Doc d, List<Element> cols) {
		sb.append("<TR DOCID='").append(esc(d.id)).append("'>");
		for (int i = 0; i < cols.size(); i++) {
			String f = cols.get(i).getAttribute("field"), tag = i == 0 ? "SUMMARY" : "TD";
			String v = f.equals("$state") ? (d.state == null ? "" : stateName(d.state)) : d.values.getOrDefault(f, "");
			sb.append('<').append(tag).append(" COLUMNID='").append(esc(f)).append("'>").append(esc(v))
					.append("</").append(tag).append('>');
		}
		sb.append("</TR>");
	}

	/** The query form of a view: one field per column (a select offers its options plus 全部). */
	private String queryForm(Map<String, String> p) {
		Element view = views.get(p.getOrDefault("_viewid", ""));
		if (view == null)
			return "[ERROR]视图不存在";
		Element form = forms.get(view.getAttribute("form"));
		StringBuilder sb = new StringBuilder("<FORMDATA");
		attr(sb, "TITLE", "查询");
		attr(sb, "APPLICATION", form.getAttribute("application"));
		attr(sb, "FORMID", "query-" + view.getAttribute("id"));
		sb.append('>');
		for (Element c : kids(view)) {
			String f = c.getAttribute("field");
			if (f.startsWith("$") || c.getTagName().equals("ACTION"))
				continue;
			Element def = fieldDefs(form).stream().filter(x -> x.getAttribute("NAME").equals(f)).findFirst().orElse(null);
			boolean select = def != null && def.getTagName().equals("SELECTFIELD");
			String tag = select ? "SELECTFIELD" : "TEXTFIELD";
			sb.append('<').append(tag);
			attr(sb, "LABEL", c.getAttribute("label"));
			attr(sb, "NAME", f);
			sb.append('>');
			if (select) {
				sb.append("<OPTION VALUE=''>全部</OPTION>");
				for (Element o : kids(def))
					sb.append("<OPTION VALUE='").append(esc(o.getAttribute("VALUE"))).append("'>")
							.append(esc(o.getTextContent().trim())).append("</OPTION>");
			}
			sb.append("</").append(tag).append('>');
		}
		return sb.append("</FORMDATA>").toString();
	}

	// ------------------------------------------------------------------ files

	/** A backslash-separated path relative to the root (e.g. \合同\a.txt) as a file under the root. */
	private File resolve(String path) throws IOException {
		File f = root;
		for (String seg : String.valueOf(path).split("[\\\\/]"))
			if (!seg.isEmpty())
				f = new File(f, seg);
		f = f.getCanonicalFile();
		if (!f.toPath().startsWith(root.toPath()))
			throw new IOException("path outside root");
		return f;
	}

	private String pathOf(File f) {
		String rel = root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '\\');
		return "\\" + rel;
	}

	/**
	 * Download URL of a stored file, without the context path. Bytes outside [A-Za-z0-9._-] become ~XX:
	 * the client percent-decodes whole bodies (FORMDATA twice) and the JDK client sends raw bytes and
	 * spaces, so a URL must stay plain ASCII through any number of decodes.
	 */
	private String srcOf(File f) {
		StringBuilder sb = new StringBuilder("/uploads");
		for (java.nio.file.Path seg : root.toPath().relativize(f.toPath()))
			if (!seg.toString().isEmpty()) {
				sb.append('/');
				for (byte b : seg.toString().getBytes(StandardCharsets.UTF_8))
					if (b > 0 && (Character.isLetterOrDigit(b) || "._-".indexOf(b) >= 0))
						sb.append((char) b);
					else
						sb.append(String.format("~%02X", b & 0xff));
			}
		return sb.toString();
	}

	/** Undoes the ~XX escapes of srcOf (other text is kept). */
	private static String untilde(String s) {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < b.length; i++) {
			if (b[i] == '~' && i + 2 < b.length && Character.digit(b[i + 1], 16) >= 0 && Character.digit(b[i + 2], 16) >= 0) {
				out.write(Character.digit(b[i + 1], 16) * 16 + Character.digit(b[i + 2], 16));
				i += 2;
			} else {
				out.write(b[i]);
			}
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	/** A stored file URL in srcOf form (URLs not under the root are kept). */
	private String safeUrl(String url) {
		File f = fileOfUrlOrNull(url);
		return f == null ? url : srcOf(f);
	}

	/** Percent-encoding as the client's ResponseDecoder expects (space as %20, never '+'). */
	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
	}

	/** An n attribute: percent-encoded, with XML specials left as entities so the decoded body stays XML. */
	private static String encName(String s) {
		return enc(s).replace("%26", "&amp;").replace("%27", "&apos;").replace("%22", "&quot;").replace("%3C", "&lt;")
				.replace("%3E", "&gt;");
	}

	private String listXml(File dir) {
		boolean top = dir.equals(root);
		StringBuilder sb = new StringBuilder("<FILES n='").append(encName(top ? "根目录" : dir.getName())).append("'");
		attr(sb, "path", pathOf(dir));
		attr(sb, "src", srcOf(dir));
		sb.append(" create='true' delete='").append(!top).append("' rename='").append(!top).append("' upload='true'>");
		if (!top) { // the parent first, as "..": a tap on it goes up
			sb.append("<FOLDER n='..'");
			attr(sb, "path", pathOf(dir.getParentFile()));
			attr(sb, "src", srcOf(dir.getParentFile()));
			sb.append("/>");
		}
		File[] all = dir.listFiles();
		if (all != null) {
			Arrays.sort(all);
			for (File f : all)
				if (f.isDirectory())
					folder(sb, f, true);
			for (File f : all)
				if (f.isFile()) {
					sb.append("<FILE n='").append(encName(f.getName())).append("'");
					attr(sb, "path", pathOf(f));
					attr(sb, "src", srcOf(f));
					attr(sb, "size", String.valueOf(f.length()));
					sb.append(" review='true' delete='true' edit='false' down='true' remove='true' copy='true' asf='true'/>");
				}
		}
		return sb.append("</FILES>").toString();
	}

	private void folder(StringBuilder sb, File f, boolean flags) {
		sb.append("<FOLDER n='").append(encName(f.equals(root) ? "根目录" : f.getName())).append("'");
		attr(sb, "path", pathOf(f));
		attr(sb, "src", srcOf(f));
		if (flags)
			sb.append(" create='true' delete='true' rename='true' upload='true'");
		sb.append("/>");
	}

	private String fileList(Map<String, String> p, Session s) throws IOException {
		String path = blank(p.get("path")) ? "\\" : p.get("path");
		File dir = resolve(path);
		if (!dir.isDirectory())
			return "[ERROR]文件夹不存在";
		s.folder = pathOf(dir);
		return listXml(dir);
	}

	private String fileOperate(Map<String, String> p, Session s) throws IOException {
		String type = p.getOrDefault("operateType", ""), path = p.getOrDefault("path", ""),
				newPath = p.getOrDefault("newPath", "");
		File shown;
		switch (type) {
		case "NewFolder":
			resolve(newPath).mkdirs();
			shown = resolve(path);
			break;
		case "ReNameFolder":
			File from = resolve(p.getOrDefault("oldPath", ""));
			shown = resolve(path);
			if (from.equals(root) || !from.isDirectory() || !from.renameTo(shown))
				return "[ERROR]重命名失败";
			break;
		case "DeleteFolder":
			File gone = resolve(newPath);
			if (gone.equals(root))
				return "[ERROR]不能删除根目录";
			deleteTree(gone);
			shown = resolve(path);
			break;
		case "DeleteFile":
			for (String f : newPath.split(";"))
				if (!f.isBlank() && resolve(f).isFile())
					Files.delete(resolve(f).toPath());
			shown = resolve(path);
			break;
		case "CopyFile":
		case "RemoveFile":
			File target = resolve(newPath);
			for (String f : p.getOrDefault("selectPaths", "").split(";")) {
				if (f.isBlank() || !resolve(f).isFile())
					continue;
				java.nio.file.Path src = resolve(f).toPath(), dst = new File(target, src.getFileName().toString()).toPath();
				if (type.equals("CopyFile"))
					Files.copy(src, dst, StandardCopyOption.REPLACE_EXISTING);
				else
					Files.move(src, dst, StandardCopyOption.REPLACE_EXISTING);
			}
			shown = resolve(s.folder);
			break;
		default:
			return "[ERROR]未知操作:" + type;
		}
		if (!shown.isDirectory())
			shown = root;
		s.folder = pathOf(shown);
		return listXml(shown);
	}

	private String folderList() throws IOException {
		StringBuilder sb = new StringBuilder("<FOLDERS>");
		folder(sb, root, false);
		try (var walk = Files.walk(root.toPath())) {
			walk.filter(x -> Files.isDirectory(x) && !x.equals(root.toPath())).sorted()
					.forEach(x -> folder(sb, x.toFile(), false));
		}
		return sb.append("</FOLDERS>").toString();
	}

	private static void deleteTree(File f) throws IOException {
		File[] kids = f.listFiles();
		if (kids != null)
			for (File k : kids)
				deleteTree(k);
		Files.deleteIfExists(f.toPath());
	}

	/** A file URL (/uploads/..., maybe percent-encoded, maybe with the context path) as a file under the root. */
	private File fileOfUrl(String url) throws IOException {
		String u = decode(url.trim().replaceFirst("^https?://[^/]*", "")).replaceAll("/{2,}", "/");
		if (u.startsWith("/obpm/"))
			u = u.substring(5);
		return u.startsWith("/uploads/") ? resolve(untilde(u.substring(9))) : null;
	}

	private File fileOfUrlOrNull(String url) {
		try {
			return fileOfUrl(url);
		} catch (IOException e) {
			return null;
		}
	}

	/** Deletes one attachment (its URL) or a JSON list of them, on disk and in the documents' upload fields. */
	private String deleteAttachment(Map<String, String> p) throws IOException {
		String all = p.getOrDefault("fileFullName", "");
		List<String> urls = new ArrayList<>();
		Matcher m = Pattern.compile("\"path\":\"([^\"]*)\"").matcher(all);
		while (m.find())
			urls.add(m.group(1));
		if (urls.isEmpty() && !all.isBlank())
			urls.add(all);
		for (String url : urls) {
			File f = fileOfUrl(url);
			if (f == null)
				continue;
			Files.deleteIfExists(f.toPath());
			for (Doc d : docs())
				for (Map.Entry<String, String> e : d.values.entrySet())
					e.setValue(FILE_ENTRY.matcher(e.getValue()).replaceAll(x -> Matcher.quoteReplacement(
							f.equals(fileOfUrlOrNull(x.group(2))) ? "" : x.group())).replace("[,", "[").replace(",,", ",")
							.replace(",]", "]"));
		}
		return "";
	}

	/** The three upload servlets: multipart in, "name,path" (photo: just the path) out, ASCII only. */
	private String upload(String path, Map<String, String> p, byte[] body, String ct) throws IOException {
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
		if (!bm.find())
			return "[ERROR]no multipart";
		byte[] delim = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] data = null;
		String name = null;
		int i = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
		while (i >= 0 && data == null) {
			int h = i + delim.length - 2, he = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), h);
			if (he < 0)
				break;
			String headers = new String(body, h, he - h, StandardCharsets.UTF_8);
			int end = indexOf(body, delim, he + 4);
			if (end < 0)
				end = body.length;
			Matcher fm = Pattern.compile("(?:^|[;\\s])filename=\"([^\"]*)\"").matcher(headers);
			if (fm.find()) {
				name = formDecode(fm.group(1));
				data = Arrays.copyOfRange(body, he + 4, end);
			}
			i = end < body.length ? end + 2 : -1;
		}
		if (data == null)
			return "[ERROR]no file";
		File dir;
		if (path.equals("/onLineTakePhotoServlet")) {
			dir = resolve("photo");
			name = p.getOrDefault("filename", ""); // the photo is named by the query's filename parameter
		} else if (path.equals("/portal/FileManagerUploadServlet")) {
			dir = resolve(p.getOrDefault("realPath", "\\"));
		} else if (path.equals("/portal/FrontFileAndImageUploadServlet")) {
			Matcher cm = Pattern.compile("path:([^,]*)").matcher(p.getOrDefault("data", ""));
			String cat = cm.find() ? cm.group(1).replaceFirst("^/?uploads", "") : "";
			dir = resolve(blank(cat) ? "item" : cat);
		} else {
			return null;
		}
		name = new File(name.replace('\\', '/')).getName();
		if (blank(name))
			name = "upload.bin";
		dir.mkdirs();
		File f = resolve(pathOf(dir) + "\\" + name);
		Files.write(f.toPath(), data);
		return path.equals("/onLineTakePhotoServlet") ? srcOf(f) : enc(name) + "," + srcOf(f);
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++)
				if (hay[i + j] != needle[j])
					continue outer;
			return i;
		}
		return -1;
	}

	/** GET of a stored file (Content-Length set); /uploads/billflow/<stateid>.jpg is drawn on the fly. */
	private void download(HttpExchange ex, String path) throws IOException {
		byte[] b;
		String type;
		Matcher m = Pattern.compile("^/uploads/billflow/(.+)\\.jpg$").matcher(path);
		if (m.matches() && states.containsKey(m.group(1))) {
			b = image(m.group(1), "jpg");
			type = "image/jpeg";
		} else {
			File f = path.startsWith("/uploads/") ? resolve(untilde(path.substring(9))) : null;
			if (f != null && !f.isFile() && path.contains("%"))
				f = fileOfUrl(path);
			if (f == null || !f.isFile()) {
				notFound(ex);
				return;
			}
			b = Files.readAllBytes(f.toPath());
			type = URLConnection.guessContentTypeFromName(f.getName());
		}
		ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
		ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
		ex.getResponseBody().write(b);
	}

	/** A small picture of the workflow: one box per state, the given state in red (PNG when format is null). */
	private byte[] image(String state, String format) throws IOException {
		List<Element> all = state == null ? List.of() : kids((Element) states.get(state).getParentNode());
		BufferedImage img = new BufferedImage(20 + 50 * Math.max(all.size(), 1), 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		for (int i = 0; i < all.size(); i++) {
			g.setColor(all.get(i).getAttribute("id").equals(state) ? Color.RED : Color.GRAY);
			g.fillRect(10 + 50 * i, 10, 40, 20);
			if (i > 0) {
				g.setColor(Color.BLACK);
				g.drawLine(50 * i, 20, 10 + 50 * i, 20);
			}
		}
		if (all.isEmpty()) {
			g.setColor(Color.BLUE);
			g.fillOval(20, 8, 30, 24);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, format == null ? "png" : format, out);
		return out.toByteArray();
	}

	// ------------------------------------------------------------------ XML helpers

	private static List<Element> kids(Element e) {
		List<Element> out = new ArrayList<>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				out.add((Element) n);
		return out;
	}

	/** A data subtree as compact XML (elements, attributes, trimmed text). */
	private static String xml(Element e) {
		StringBuilder sb = new StringBuilder("<").append(e.getTagName());
		NamedNodeMap as = e.getAttributes();
		for (int i = 0; i < as.getLength(); i++)
			attr(sb, as.item(i).getNodeName(), as.item(i).getNodeValue());
		sb.append('>');
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				sb.append(xml((Element) n));
			else if (n.getNodeType() == Node.TEXT_NODE)
				sb.append(esc(n.getNodeValue().trim()));
		return sb.append("</").append(e.getTagName()).append('>').toString();
	}

	private static void attr(StringBuilder sb, String name, String value) {
		sb.append(' ').append(name).append("='").append(esc(value)).append('\'');
	}

	private static void param(StringBuilder sb, String key, String value) {
		sb.append("<PARAMS");
		attr(sb, "KEY", key);
		attr(sb, "VALUE", value);
		sb.append("/>");
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;")
				.replace("\"", "&quot;");
	}

	private static boolean blank(String s) {
		return s == null || s.isBlank();
	}
}

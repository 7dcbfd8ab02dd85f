/*
 * FitnessService: a stand-in for the app's SOAP web service
 * (WebServiceCallsMethods.URL, .../webservices/registrationlistener.asmx), which can't be had here.
 * It was written from the app's callers: it serves the 14 operations
 * the app calls, in the ASMX reply form ksoap2 reads, and answers a plain GET with 200 (the
 * connectivity check). All state is in memory and is lost when it stops. There is no push
 * service here, so every push is queued per recipient id and printed as
 * "PUSH to=<id> payload=<payload>"; a run or test delivers it as the C2DM RECEIVE broadcast.
 *
 * Run:   java stubs/service/FitnessService.java [port]      (default 8080, binds 127.0.0.1)
 * Tests: FitnessService s = FitnessService.start(0); s.url(); s.takePushes(id); s.stop();
 * JDK only (Java 17).
 */
package service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class FitnessService {
    private static final String PATH = "/webservices/registrationlistener.asmx";
    private static final String NS = "http://tempuri.org/";
    private static final String[] PROFILE_KEYS =
            {"age", "gender", "height", "weight", "bodyFat", "BMI", "BIO", "objective"};

    private static final class Account {
        final String id, username, password, email, fullName, picture;
        Account(String id, String username, String password, String email, String fullName, String picture) {
            this.id = id; this.username = username; this.password = password;
            this.email = email; this.fullName = fullName; this.picture = picture;
        }
    }

    /** Thrown for requests the stand-in does not serve; answered with a SOAP Fault (HTTP 500). */
    private static final class Fault extends Exception {
        private static final long serialVersionUID = 1L;
        Fault(String message) { super(message); }
    }

    // ---- state (guarded by "this") ----
    private final Map<String, Account> accounts = new LinkedHashMap<>();            // id -> account
    private final Map<String, Map<String, String>> profiles = new LinkedHashMap<>(); // id -> key -> value
    private final Map<String, String> programs = new LinkedHashMap<>();             // id -> programs string
    private final Map<String, List<String>> shoutouts = new LinkedHashMap<>();      // id -> "text<@SO>date"
    private final Set<List<String>> follows = new LinkedHashSet<>();                // [follower, followee]
    private final Map<String, String[]> devices = new LinkedHashMap<>();            // id -> {regId, deviceId}
    private final Map<String, List<String>> pushes = new LinkedHashMap<>();         // id -> queued payloads
    private long counter = 0;

    private final HttpServer server;

    private FitnessService(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    // ---- public API ----

    /** Starts the service on 127.0.0.1:port (0 = a free port). */
    public static FitnessService start(int port) throws IOException {
        return new FitnessService(port);
    }

    public int port() { return server.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port() + PATH; }

    public void stop() { server.stop(0); }

    /** Returns and removes the payloads queued for that recipient id. */
    public synchronized List<String> takePushes(String recipientId) {
        List<String> queued = pushes.remove(recipientId);
        return queued == null ? new ArrayList<>() : queued;
    }

    public static void main(String[] args) throws IOException {
        FitnessService s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("FitnessService listening on http://127.0.0.1:" + s.port() + "/ (SOAP endpoint " + s.url() + ")");
    }

    // ---- HTTP / SOAP ----

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String method = ex.getRequestMethod();
            if (!"POST".equalsIgnoreCase(method)) {           // connectivity check
                byte[] body = "FitnessService stand-in is up\n".getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                boolean head = "HEAD".equalsIgnoreCase(method);
                ex.sendResponseHeaders(200, head ? -1 : body.length);
                if (!head) ex.getResponseBody().write(body);
                return;
            }
            int status = 200;
            String reply;
            try (InputStream in = ex.getRequestBody()) {
                Element op = operationElement(in.readAllBytes());
                String action = ex.getRequestHeaders().getFirst("SOAPAction");
                String name = action == null ? "" : action.replace("\"", "").trim();
                name = name.substring(name.lastIndexOf('/') + 1);
                if (name.isEmpty()) name = op.getLocalName();
                String result = dispatch(name, op);
                reply = "<" + name + "Response xmlns=\"" + NS + "\"><" + name + "Result>" + esc(result)
                        + "</" + name + "Result></" + name + "Response>";
            } catch (Fault | RuntimeException e) {
                status = 500;
                reply = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + esc(String.valueOf(e.getMessage()))
                        + "</faultstring></soap:Fault>";
            }
            byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Body>" + reply + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        }
    }

    /** The first element child of the SOAP Body (the operation element). */
    private static Element operationElement(byte[] xml) throws Fault {
        Document doc;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            javax.xml.parsers.DocumentBuilder b = f.newDocumentBuilder();
            b.setErrorHandler(new org.xml.sax.helpers.DefaultHandler());   // no "[Fatal Error]" on stderr
            doc = b.parse(new java.io.ByteArrayInputStream(xml));
        } catch (Exception e) {
            throw new Fault("Malformed SOAP request: " + e.getMessage());
        }
        for (Element body : children(doc.getDocumentElement()))
            if ("Body".equals(body.getLocalName()))
                for (Element op : children(body)) return op;
        throw new Fault("No operation element in the SOAP Body");
    }

    private static List<Element> children(Element parent) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n.getNodeType() == Node.ELEMENT_NODE) list.add((Element) n);
        return list;
    }

    /** The text of the parameter with that local name ("" when absent). */
    private static String param(Element op, String name) {
        for (Element e : children(op)) if (name.equals(e.getLocalName())) return e.getTextContent();
        return "";
    }

    private synchronized String dispatch(String name, Element op) throws Fault {
        System.out.println("SOAP " + name);
        switch (name) {
            case "RegisterNewAccount": return register(param(op, "EmailAddress"), param(op, "username"),
                    param(op, "password"), param(op, "FullName"), param(op, "profilePictureUrl"));
            case "CheckIfChosenUsernameAlreadyExist": return String.valueOf(byUsername(param(op, "username")) != null);
            case "InsertOrUpdateUserProfileInformations": {
                Map<String, String> p = profiles.computeIfAbsent(param(op, "MyUniqueAppID"), k -> new LinkedHashMap<>());
                for (String pair : param(op, "MyProfileDetails").split("==")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) p.put(pair.substring(0, eq).trim(), pair.substring(eq + 1));
                }
                return "1";
            }
            case "LoadUserDataByVerifyingUser": return login(param(op, "username"), param(op, "password"));
            case "UpdateWithC2DM_RegistrationID_DeviceId":
                devices.put(param(op, "AppID"), new String[]{param(op, "C2DM_RegistrationID"), param(op, "DeviceId")});
                return "1";
            case "UpdateGCMErrorResponse":
                System.out.println("GCM response for " + param(op, "AppID") + ": " + param(op, "ErrCode"));
                return "1";
            case "pushNotification": return pushNotification(param(op, "FromUniqueAppID"),
                    param(op, "ToUniqueAppID"), param(op, "requestMessage"));
            case "GetUserFriendsListAndPrograms": {
                String id = param(op, "AppID");
                if (!accounts.containsKey(id)) return "";
                return "<followers>" + followers(id) + "</followers><followings>" + followings(id)
                        + "</followings><programsList>" + programs.getOrDefault(id, "") + "</programsList>";
            }
            case "GetUserProfileDetails": return profile(param(op, "MyUniqueAppID"));
            case "getUserShoutouts": {
                String s = shoutoutsOf(param(op, "myUniqueAppID"));
                return s.isEmpty() ? "n/a" : s;
            }
            case "searchUserResult": {
                String q = param(op, "UsernameOrFullName").toLowerCase(Locale.ROOT);
                List<String> found = new ArrayList<>();
                for (Account a : accounts.values())
                    if (a.username.toLowerCase(Locale.ROOT).contains(q) || a.fullName.toLowerCase(Locale.ROOT).contains(q))
                        found.add(nv(a.fullName) + "~" + nv(a.username) + "~" + a.id + "~" + nv(a.picture));
                return found.isEmpty() ? "0" : String.join("#", found);
            }
            case "sendShoutout": return shoutout(param(op, "FromUniqueAppID"),
                    param(op, "MyFollowersList"), param(op, "myShoutoutMessage"));
            case "InsertOrUpdateUserProgramsString":
                programs.put(param(op, "UniqueAppID"), param(op, "MyProgramsString"));
                return "1";
            case "UnFollow": {
                String from = param(op, "MyUniqueAppID"), to = param(op, "MyFollowUniqueAppID");
                follows.remove(List.of(from, to));
                if (accounts.containsKey(to)) push(to, "Unfollowing#" + from);
                return "1";
            }
            default: throw new Fault("Unknown operation: " + name);
        }
    }

    // ---- operations ----

    private String register(String email, String username, String password, String fullName, String picture) {
        if (username.isEmpty() || byUsername(username) != null) return "";
        String id = String.format("APP%010d", ++counter);
        accounts.put(id, new Account(id, username, password, email, fullName, picture));
        return id;
    }

    private String login(String username, String password) {
        Account a = byUsername(username);
        if (a == null || !a.password.equals(password)) return "Invalid user details";
        return "<UserData><uniqueID>" + esc(a.id) + "</uniqueID>"
                + "<userProfileDetails>" + esc(profile(a.id)) + "</userProfileDetails>"
                + "<followers>" + esc(followers(a.id)) + "</followers>"
                + "<followings>" + esc(followings(a.id)) + "</followings>"
                + "<programsList>" + esc(programs.getOrDefault(a.id, "")) + "</programsList>"
                + "<shoutouts>" + esc(shoutoutsOf(a.id)) + "</shoutouts></UserData>";
    }

    private String pushNotification(String from, String to, String message) {
        Account a = accounts.get(from);
        String u = a == null ? "n/a" : nv(a.username);
        int sent = 0;
        for (String id : to.split(",")) {
            id = id.trim();
            if (!accounts.containsKey(id)) continue;
            String payload;
            if ("Following".equals(message)) {
                if (a == null) continue;
                follows.add(List.of(from, id));
                payload = "Following###" + u + "~" + from + "~" + nv(a.fullName) + "~{dateField}~" + nv(a.picture);
            } else if ("Friend Request Accepted".equals(message)) {
                payload = "Friend Request Accepted###" + u + "~" + from + "~" + (a == null ? "n/a" : nv(a.fullName));
            } else {
                payload = message.replace("{username}", u);
            }
            push(id, payload);
            sent++;
        }
        return sent > 0 ? "1" : "0";
    }

    private String shoutout(String from, String list, String message) {
        List<String> ids = new ArrayList<>();
        for (String id : list.split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        if (ids.isEmpty()) return "-1";
        int at = message.lastIndexOf("<@date>");
        String text = at < 0 ? message : message.substring(0, at);
        String date = at < 0 ? LocalDate.now().toString() : message.substring(at + "<@date>".length());
        shoutouts.computeIfAbsent(from, k -> new ArrayList<>()).add(text + "<@SO>" + date);
        Account a = accounts.get(from);
        String payload = "shoutout###" + (a == null ? "n/a" : nv(a.username)) + "~" + from + "~"
                + nv(text.replace("~", "-")) + "~{dateField}";
        for (String id : ids) if (accounts.containsKey(id)) push(id, payload);
        return "1";
    }

    private void push(String recipient, String payload) {
        pushes.computeIfAbsent(recipient, k -> new ArrayList<>()).add(payload);
        System.out.println("PUSH to=" + recipient + " payload=" + payload);
    }

    // ---- derived strings ----

    /** The 8 stored fields, then username, fullname and picture from the account; always 11 fields. */
    private String profile(String id) {
        Map<String, String> p = profiles.getOrDefault(id, Map.of());
        Account a = accounts.get(id);
        StringBuilder sb = new StringBuilder();
        for (String k : PROFILE_KEYS) sb.append(k).append('=').append(nv(p.get(k))).append("==");
        return sb.append("username=").append(a == null ? "n/a" : nv(a.username))
                .append("==fullname=").append(a == null ? "n/a" : nv(a.fullName))
                .append("==profilePictureUrl=").append(a == null ? "n/a" : nv(a.picture)).toString();
    }

    private String followers(String id) {
        List<String> recs = new ArrayList<>();
        for (List<String> f : follows) if (f.get(1).equals(id)) recs.add(record(f.get(0)));
        return String.join("#", recs);
    }

    private String followings(String id) {
        List<String> recs = new ArrayList<>();
        for (List<String> f : follows) if (f.get(0).equals(id)) recs.add(record(f.get(1)));
        return String.join("#", recs);
    }

    /** id~fullName~username~picture, "n/a" for empty fields. */
    private String record(String id) {
        Account a = accounts.get(id);
        if (a == null) return id + "~n/a~n/a~n/a";
        return id + "~" + nv(a.fullName) + "~" + nv(a.username) + "~" + nv(a.picture);
    }

    /** "text<@SO>date" joined by "<@separator>", oldest first; "" if none. */
    private String shoutoutsOf(String id) {
        return String.join("<@separator>", shoutouts.getOrDefault(id, List.of()));
    }

    private Account byUsername(String username) {
        if (username.isEmpty()) return null;
        for (Account a : accounts.values()) if (a.username.equals(username)) return a;
        return null;
    }

    private static String nv(String s) {
        return s == null || s.trim().isEmpty() ? "n/a" : s;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("\r", "&#13;");
    }
}

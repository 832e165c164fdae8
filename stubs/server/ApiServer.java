// Stand-in for the app's API servers, because no real server is served: answers the app's calls
// from a JSON data file (data.json beside this file), computing each answer from the request,
// and serves the images in img/.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ApiServer {
    // The same checks the app makes in AskActivity and NewsletterFragment
    private static final Pattern EMAIL = Pattern.compile(
            "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
    private static final Pattern MOBILE = Pattern.compile("09[0-9]{9}");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    // Index in this list is the success status of question/ask
    private static final List<String> CONTACTS = Arrays.asList("Mobile", "Viber", "WhatsApp", "Email");
    private static final int ASKS_PER_DEVICE = 3;

    private final HttpServer http;
    private final JsonObject data;
    private final Path imgDir;
    private final List<String[]> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<Integer, Integer> bannerClicks = new HashMap<>();
    private final Map<Integer, Integer> notificationClicks = new HashMap<>();
    private final Map<String, Integer> askedQuestions = new HashMap<>();
    private final Map<String, Integer> asksByDevice = new HashMap<>();
    private final Map<String, List<Integer>> subscribers = new HashMap<>();
    private int lastQuestionId;

    public ApiServer(int port, Path dataFile) {
        try {
            data = JsonParser.parseString(Files.readString(dataFile, StandardCharsets.UTF_8)).getAsJsonObject();
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        imgDir = dataFile.toAbsolutePath().getParent().resolve("img");
        for (JsonObject q : list("questions"))
            lastQuestionId = Math.max(lastQuestionId, num(q, "Id", 0));
        http.createContext("/", this::handle);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String base() {
        return "http://127.0.0.1:" + port();
    }

    // Every request received, as {method, path, body}, in order
    public List<String[]> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public synchronized int bannerClicks(int id) {
        return bannerClicks.getOrDefault(id, 0);
    }

    public synchronized int notificationClicks(int id) {
        return notificationClicks.getOrDefault(id, 0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path file = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json");
        ApiServer server = new ApiServer(port, file);
        server.start();
        System.out.println(server.base());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            // The raw target: URI.getPath() would read "//note/getnotes" as host "note"
            String path = exchange.getRequestURI().toString().replaceFirst("^[a-zA-Z]+://[^/]*", "");
            path = ("/" + path.replaceFirst("[?#].*", "")).replaceAll("/+", "/");
            if (path.length() > 1 && path.endsWith("/"))
                path = path.substring(0, path.length() - 1);
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(new String[]{method, path, body});

            if (method.equals("PUT")) {
                send(exchange, 201, "application/json; charset=utf-8", "{\"ok\":true}".getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("GET") && path.startsWith("/img/")) {
                Path file = imgDir.resolve(path.substring(5));
                if (Files.isRegularFile(file))
                    send(exchange, 200, "image/png", Files.readAllBytes(file));
                else
                    sendJson(exchange, 404, reply(-1));
            } else {
                JsonObject answer = method.equals("POST") ? answer(path.toLowerCase(), parse(body)) : null;
                if (answer == null)
                    sendJson(exchange, 404, reply(-1));
                else
                    sendJson(exchange, 200, answer);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(exchange, 500, reply(-1));
        } finally {
            exchange.close();
        }
    }

    private synchronized JsonObject answer(String path, JsonObject req) {
        switch (path) {
            case "/note/getnotes":
                return notes(req);
            case "/question/getquestions":
                return questions(req);
            case "/doctor/getdoctors":
                return doctors(req);
            case "/doctor/getdoctor":
                return doctorProfile(req);
            case "/question/ask":
                return ask(req);
            case "/newsletter/register":
                return register(req);
            case "/advertising/get":
                return banners(req);
            case "/advertising/clicked":
                return count(bannerClicks, req);
            case "/notification/get":
                return notifications(req);
            case "/notification/clicked":
                return count(notificationClicks, req);
            case "/software/get":
                return version();
            default:
                return null;
        }
    }

    private JsonObject notes(JsonObject req) {
        JsonArray notes = new JsonArray();
        for (JsonObject n : page(list("notes"), req, true, "Name", "Description")) {
            JsonObject o = new JsonObject();
            o.addProperty("Id", num(n, "Id", 0));
            o.addProperty("Name", str(n, "Name"));
            o.addProperty("Description", str(n, "Description"));
            o.addProperty("Image", image(str(n, "Image")));
            o.addProperty("Link", url("/note/" + num(n, "Id", 0)));
            notes.add(o);
        }
        JsonObject res = reply(0);
        res.add("Notes", notes);
        return res;
    }

    private JsonObject questions(JsonObject req) {
        JsonArray questions = new JsonArray();
        for (JsonObject q : page(list("questions"), req, true, "Title", "SearchTitle"))
            questions.add(question(q));
        JsonObject res = reply(0);
        res.add("Questions", questions);
        return res;
    }

    private JsonObject question(JsonObject q) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", num(q, "Id", 0));
        o.addProperty("Title", str(q, "Title"));
        o.addProperty("SearchTitle", str(q, "SearchTitle"));
        o.addProperty("Link", url("/answer/" + num(q, "Id", 0)));
        JsonObject doctor = find("doctors", num(q, "DoctorId", -1));
        if (doctor != null) {
            JsonObject d = new JsonObject();
            d.addProperty("FullName", str(doctor, "FullName"));
            d.addProperty("Id", num(doctor, "Id", 0));
            o.add("Doctor", d);
        }
        return o;
    }

    private JsonObject doctors(JsonObject req) {
        JsonArray doctors = new JsonArray();
        for (JsonObject d : page(list("doctors"), req, false, "FullName", "SpecialityName")) {
            JsonObject o = new JsonObject();
            o.addProperty("Id", num(d, "Id", 0));
            o.addProperty("FullName", str(d, "FullName"));
            o.addProperty("Avatar", image(str(d, "Avatar")));
            o.addProperty("SpecialityName", str(d, "SpecialityName"));
            doctors.add(o);
        }
        JsonObject res = reply(0);
        res.add("Doctors", doctors);
        return res;
    }

    private JsonObject doctorProfile(JsonObject req) {
        int id = num(req, "id", -1);
        JsonObject d = find("doctors", id);
        if (d == null)
            return reply(-1);
        JsonObject res = reply(0);
        for (String key : new String[]{"Email", "FullName", "WebSite", "SpecialityName"})
            res.addProperty(key, str(d, key));
        res.addProperty("Avatar", image(str(d, "Avatar")));
        res.add("Clinics", d.has("Clinics") ? d.get("Clinics").deepCopy() : new JsonArray());
        JsonArray related = new JsonArray();
        for (JsonObject q : list("questions"))
            if (num(q, "DoctorId", -1) == id)
                related.add(question(q));
        res.add("RelatedQuestions", related);
        return res;
    }

    private JsonObject ask(JsonObject req) {
        String question = str(req, "Question").trim();
        String input = str(req, "Input").trim();
        String device = str(req, "DeviceNo");
        boolean email = str(req, "QRContactType").equals("Email");
        int status;
        String link = "";
        Integer existing = existingQuestion(question);
        if (question.isEmpty())
            status = -3;
        else if (question.length() > 450)
            status = -9;
        else if (str(req, "Age").trim().isEmpty())
            status = -7;
        else if (input.isEmpty())
            status = -5;
        else if (email && !EMAIL.matcher(input).find())
            status = -15;
        else if (!email && !MOBILE.matcher(input).matches())
            status = -14;
        else if (existing != null) {
            status = -10;
            link = url("/answer/" + existing);
        } else if (asksByDevice.getOrDefault(device, 0) >= ASKS_PER_DEVICE)
            status = -12;
        else {
            int id = ++lastQuestionId;
            askedQuestions.put(question, id);
            asksByDevice.merge(device, 1, Integer::sum);
            status = Math.max(CONTACTS.indexOf(str(req, "QRContactType")), 0);
            link = url("/answer/" + id);
        }
        JsonObject res = reply(status);
        res.addProperty("Link", link);
        return res;
    }

    private Integer existingQuestion(String text) {
        for (JsonObject q : list("questions"))
            if (str(q, "Title").trim().equals(text))
                return num(q, "Id", 0);
        return askedQuestions.get(text);
    }

    private JsonObject register(JsonObject req) {
        String email = str(req, "Email").trim();
        List<Integer> ids = new ArrayList<>();
        JsonElement given = req.get("NewsletterIds");
        if (given != null && given.isJsonArray())
            for (JsonElement id : given.getAsJsonArray())
                ids.add(id.getAsInt());
        List<Integer> topics = new ArrayList<>();
        for (JsonElement id : data.getAsJsonArray("topics"))
            topics.add(id.getAsInt());

        if (email.isEmpty())
            return reply(-3);
        if (!EMAIL.matcher(email).find())
            return reply(-5);
        if (ids.isEmpty())
            return reply(-6);
        if (!topics.containsAll(ids))
            return reply(-7);
        if (email.toLowerCase().contains("busy"))
            return reply(-8);
        boolean known = subscribers.containsKey(email.toLowerCase());
        subscribers.put(email.toLowerCase(), ids);
        return reply(known ? 1 : 0);
    }

    private JsonObject banners(JsonObject req) {
        String position = str(req, "Position");
        JsonArray banners = new JsonArray();
        for (JsonObject b : list("banners")) {
            if (!str(b, "Position").equals(position))
                continue;
            JsonObject o = new JsonObject();
            o.addProperty("Id", num(b, "Id", 0));
            o.addProperty("ImagePath", image(str(b, "ImagePath")));
            o.addProperty("Url", url(str(b, "Url")));
            banners.add(o);
        }
        if (banners.size() == 0)
            return reply(-1);
        JsonObject res = reply(0);
        res.add("Advertise", banners);
        return res;
    }

    private JsonObject count(Map<Integer, Integer> clicks, JsonObject req) {
        int id = num(req, "Id", Integer.MIN_VALUE);
        if (id == Integer.MIN_VALUE)
            return reply(-1);
        clicks.merge(id, 1, Integer::sum);
        return reply(0);
    }

    private JsonObject notifications(JsonObject req) {
        LocalDateTime since = date(str(req, "LastCallDate"));
        JsonArray notifications = new JsonArray();
        for (JsonObject n : list("notifications")) {
            LocalDateTime date = date(str(n, "Date"));
            if (since != null && date != null && !date.isAfter(since))
                continue;
            JsonObject o = new JsonObject();
            o.addProperty("Id", num(n, "Id", 0));
            o.addProperty("Title", str(n, "Title"));
            o.addProperty("Description", str(n, "Description"));
            o.addProperty("Image", image(str(n, "Image")));
            o.addProperty("Link", url(str(n, "Link")));
            notifications.add(o);
        }
        JsonObject res = reply(0);
        res.add("Notifications", notifications);
        return res;
    }

    private JsonObject version() {
        JsonObject v = data.getAsJsonObject("version");
        JsonObject res = reply(0);
        res.addProperty("VersionNo", num(v, "VersionNo", 0));
        res.addProperty("VersionName", str(v, "VersionName"));
        res.addProperty("URL", str(v, "URL"));
        res.addProperty("appFeatures", str(v, "appFeatures"));
        return res;
    }

    // The clinic's items matching the term, sorted, cut to the asked page (Skip is a page number)
    private List<JsonObject> page(List<JsonObject> items, JsonObject req, boolean clickSort, String... fields) {
        String term = str(req, "Term").trim();
        int clinic = num(req, "ClinicId", Integer.MIN_VALUE);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : items) {
            if (clinic != Integer.MIN_VALUE && !inClinic(item, clinic))
                continue;
            boolean match = term.isEmpty();
            for (String field : fields)
                match |= str(item, field).contains(term);
            if (match)
                found.add(item);
        }
        Comparator<JsonObject> order = Comparator.comparingInt(o -> num(o, "Id", 0));
        if (clickSort && str(req, "Sort").equalsIgnoreCase("click"))
            order = Comparator.comparingInt((JsonObject o) -> num(o, "Clicks", 0)).reversed();
        else if (!str(req, "SortType").equalsIgnoreCase("asc"))
            order = order.reversed();
        found.sort(order);

        int take = num(req, "Take", 10);
        if (take <= 0)
            take = 10;
        long from = Math.max(num(req, "Skip", 0), 0) * (long) take;
        int start = (int) Math.min(from, found.size());
        int end = (int) Math.min(from + take, found.size());
        return found.subList(start, end);
    }

    private static boolean inClinic(JsonObject item, int clinic) {
        if (item.has("ClinicIds")) {
            for (JsonElement id : item.getAsJsonArray("ClinicIds"))
                if (id.getAsInt() == clinic)
                    return true;
            return false;
        }
        return num(item, "ClinicId", Integer.MIN_VALUE) == clinic;
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> items = new ArrayList<>();
        JsonArray array = data.getAsJsonArray(name);
        if (array != null)
            for (JsonElement e : array)
                items.add(e.getAsJsonObject());
        return items;
    }

    private JsonObject find(String name, int id) {
        for (JsonObject item : list(name))
            if (num(item, "Id", Integer.MIN_VALUE) == id)
                return item;
        return null;
    }

    private JsonObject reply(int status) {
        JsonObject header = new JsonObject();
        header.addProperty("StatusCode", status);
        header.addProperty("ResponseDateTime", LocalDateTime.now().format(DATE));
        JsonObject res = new JsonObject();
        res.add("AppResponse", header);
        return res;
    }

    private String image(String file) {
        return file.isEmpty() ? "" : base() + "/img/" + file;
    }

    // Data links are paths on this server unless they are already absolute
    private String url(String link) {
        if (link.isEmpty() || link.startsWith("http://") || link.startsWith("https://"))
            return link;
        return base() + (link.startsWith("/") ? "" : "/") + link;
    }

    private static LocalDateTime date(String text) {
        try {
            return text.trim().isEmpty() ? null : LocalDateTime.parse(text.trim(), DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key, int fallback) {
        try {
            return (int) Double.parseDouble(str(o, key).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JsonObject parse(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static void sendJson(HttpExchange exchange, int code, JsonObject body) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

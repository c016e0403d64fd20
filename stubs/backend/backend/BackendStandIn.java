// Stands in for the app's REST backend (the server behind the api.base.url setting), which can't be had:
// an HTTP server on localhost that answers every endpoint the app calls from the in-memory Store.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Use: {@code BackendStandIn backend = new BackendStandIn(); System.setProperty("api.base.url", backend.start());}
 * then {@code backend.stop()}. What the app sends is in {@link #requests()}; the few states only a
 * test may set (premium, codes, recognised text, token expiry) have plain methods here.
 */
public final class BackendStandIn {

    /** A received request as the stand-in read it. Tests look at these. */
    public static final class Req {
        public final String method;
        /** Path without the leading slash and without the query, e.g. "api/folders/12/new". */
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        /** Form fields, and the text parts of a multipart body. */
        public final Map<String, String> form = new LinkedHashMap<>();
        /** Header values by lower-case name. */
        public final Map<String, String> headers = new LinkedHashMap<>();
        /** File parts of a multipart body: part name to {content type, file name, bytes}. */
        final Map<String, Object[]> files = new LinkedHashMap<>();
        public int status;
        Matcher match;
        Store.User user;

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        String p(int group) {
            return match.group(group);
        }

        int id(int group) {
            return Integer.parseInt(match.group(group));
        }

        String f(String name) {
            return form.get(name);
        }

        String q(String name) {
            return query.get(name);
        }
    }

    /** An error answered in the app's error-body shape (ErrorModel). */
    static final class ApiError extends RuntimeException {
        final int status;
        final String error;

        ApiError(int status, String error, String text) {
            super(text);
            this.status = status;
            this.error = error;
        }
    }

    /** A non-JSON answer (payment page, stored image). */
    record Raw(String contentType, byte[] body) {
    }

    private enum Auth { NONE, OPTIONAL, USER }

    private record Route(String method, Pattern path, Auth auth, Function<Req, Object> handler) {
    }

    private final List<Route> routes = new ArrayList<>();
    private final List<Req> requests = Collections.synchronizedList(new ArrayList<>());
    private Store store;
    private HttpServer server;

    /** Starts on a free localhost port and returns the base URL, e.g. "http://127.0.0.1:40123/". */
    public synchronized String start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        store = new Store(baseUrl);
        routes.clear();
        addRoutes(store);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return baseUrl;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Every request received so far, oldest first. */
    public List<Req> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The requests with this method whose path equals the given one. */
    public List<Req> requests(String method, String path) {
        List<Req> out = new ArrayList<>();
        for (Req r : requests()) {
            if (r.method.equals(method) && r.path.equals(path)) {
                out.add(r);
            }
        }
        return out;
    }

    /** Registers an e-mail account, as if it had registered earlier. Returns its user id. */
    public int addAccount(String email, String password) {
        return store.addAccount(email, password);
    }

    /** Sets the account's learning languages (code to level), as the onboarding would. */
    public void setLearningLanguages(String login, Map<String, String> levels) {
        store.setLearningLanguages(login, levels);
    }

    /** Sets the account's native language (a language code), as the onboarding would. */
    public void setNativeLanguage(String login, String code) {
        store.setNativeLanguage(login, code);
    }

    /** Puts a catalogue course into the account's courses, as joining it would (a trial without access). Returns the course's folder id. */
    public int joinCourse(String login, int courseId) {
        return store.joinCourse(login, courseId);
    }

    /** Adds a course (folder) of the account's own, as creating it would. Returns its id. */
    public int addFolder(String login, String name) {
        return store.addFolder(login, name);
    }

    /** Adds a public lesson of the account's own, one card per "question - answer" line, as creating it would. Returns its id. */
    public int addLesson(String login, String name, String qLang, String aLang, String... lines) {
        return store.addLesson(login, name, qLang, aLang, lines);
    }

    /** Records answers on each of the last days (today included), as learning on them would. */
    public void setLearningDays(String login, int days) {
        store.setLearningDays(login, days);
    }

    /** Records an answer to the card with this question, as an earlier learning session would have. */
    public void answer(String login, String question, boolean known) {
        store.answer(login, question, known);
    }

    /** Gives the account with this login or e-mail a premium valid for the days given (0 ends it). */
    public void setPremium(String login, int days, int coursesToSelect) {
        store.setPremium(login, days, coursesToSelect);
    }

    /** Makes the account with this login or e-mail a moderator (who sees the remote-config screen in Settings). */
    public void setModerator(String login) {
        store.setModerator(login);
    }

    /** Adds a redeem code; redeeming it puts the course (if any) into the user's courses. */
    public void addCode(String code, String text, Integer courseId) {
        store.addCode(code, text, courseId);
    }

    /** The text the OCR and photo jobs "read" from the next uploaded pictures. */
    public void setRecognizedText(String text) {
        store.recognizedText = text;
    }

    /** Makes every token issued so far unknown, so the next authorised request gets a 401. */
    public void expireTokens() {
        store.expireTokens();
    }

    private void on(String method, String path, Auth auth, Function<Req, Object> handler) {
        routes.add(new Route(method, Pattern.compile(path), auth, handler));
    }

    private void addRoutes(Store s) {
        // accounts and tokens
        on("POST", "api/auth/tokens", Auth.NONE, s::createToken);
        on("POST", "api/auth/(google|facebook)", Auth.OPTIONAL, s::socialLogin);
        on("POST", "api/users", Auth.OPTIONAL, s::createUser);
        on("POST", "api/users/guest", Auth.NONE, s::createGuest);
        on("POST", "api/users/recovery", Auth.NONE, s::recoverPassword);
        on("GET", "api/users/suggest", Auth.NONE, s::suggestUsername);
        on("GET", "api/users/my", Auth.USER, s::myProfile);
        on("POST", "api/users/my/put", Auth.USER, s::updateMe);
        on("POST", "api/users/my/delete", Auth.USER, s::deleteMe);
        on("GET", "api/users/myDrops", Auth.USER, s::myDrops);
        on("GET", "api/users/my/badges", Auth.USER, s::badges);
        on("GET", "api/users/(\\d+)", Auth.USER, s::userDetails);
        on("GET", "api/users", Auth.USER, s::searchUsers);
        on("GET", "api/days/ranking", Auth.USER, s::ranking);
        on("POST", "api/firebase", Auth.USER, r -> null);
        // languages
        on("GET", "api/data/langs", Auth.OPTIONAL, s::languages);
        on("GET", "api/sets/langs", Auth.USER, s::defaultLanguages);
        on("GET", "api/extra/langAndLevel", Auth.USER, s::langAndLevel);
        on("POST", "api/extra/langAndLevel", Auth.USER, s::updateLangAndLevel);
        on("GET", "api/data/whatsNew", Auth.OPTIONAL, s::whatsNew);
        // the user's courses (folders)
        on("GET", "api/folders", Auth.OPTIONAL, s::courses);
        on("POST", "api/folders", Auth.USER, s::createFolder);
        on("GET", "api/folders/my", Auth.USER, s::myFolders);
        on("GET", "api/folders/widget", Auth.USER, s::widgetCards);
        on("GET", "api/folders/(\\d+)", Auth.USER, s::folder);
        on("DELETE", "api/folders/(\\d+)", Auth.USER, s::deleteFolder);
        on("POST", "api/folders/(\\d+)/put", Auth.USER, s::updateFolder);
        on("POST", "api/folders/(\\d+)/reset", Auth.USER, s::resetFolder);
        on("GET", "api/folders/(\\d+)/sets", Auth.USER, s::folderLessons);
        on("POST", "api/folders/(\\d+)/sets", Auth.USER, s::addLessonToFolder);
        on("DELETE", "api/folders/(\\d+)/sets/(\\d+)", Auth.USER, s::removeLessonFromFolder);
        on("GET", "api/folders/(\\d+)/(new|all|hard|repetitions|remainingToday)", Auth.USER, s::folderCards);
        // professional courses (packages)
        on("GET", "api/packages", Auth.OPTIONAL, s::packages);
        on("GET", "api/packages/(\\d+)", Auth.OPTIONAL, s::pack);
        on("POST", "api/packages/(\\d+)/join", Auth.USER, s::joinPackage);
        // lessons (sets)
        on("GET", "api/sets", Auth.OPTIONAL, s::searchLessons);
        on("POST", "api/sets", Auth.USER, s::createLesson);
        on("GET", "api/sets/my", Auth.USER, s::myLessons);
        on("GET", "api/sets/(\\d+)", Auth.OPTIONAL, s::lesson);
        on("DELETE", "api/sets/(\\d+)", Auth.USER, s::deleteLesson);
        on("POST", "api/sets/(\\d+)/put", Auth.USER, s::updateLesson);
        on("GET", "api/sets/(\\d+)/(new|all|hard)", Auth.USER, s::lessonCards);
        on("POST", "api/sets/(\\d+)/flashcards", Auth.USER, s::addCard);
        on("GET", "api/sets/(\\d+)/flashcards/suggest", Auth.USER, s::suggestCards);
        // flashcards and answers
        on("GET", "api/flashcards/search", Auth.USER, s::searchCards);
        on("POST", "api/flashcards/answers", Auth.USER, s::submitAnswers);
        on("POST", "api/flashcards/order/put", Auth.USER, s::orderCards);
        on("GET", "api/flashcards/(\\d+)", Auth.USER, s::card);
        on("POST", "api/flashcards/(\\d+)/put", Auth.USER, s::updateCard);
        on("DELETE", "api/flashcards/(\\d+)", Auth.USER, s::deleteCard);
        on("POST", "api/flashcards/(\\d+)/status/put", Auth.USER, s::cardStatus);
        on("POST", "api/flashcards/(\\d+)/errors", Auth.USER, s::reportCardError);
        on("GET", "api/search/suggest", Auth.USER, s::searchSuggest);
        // enrichment, images, OCR
        on("GET", "api/enrich/complete", Auth.USER, s::complete);
        on("GET", "api/enrich/translate", Auth.USER, s::translate);
        on("GET", "api/enrich/examples", Auth.USER, s::examples);
        on("GET", "api/enrich/lang", Auth.USER, s::detectLanguage);
        on("GET", "api/enrich/images", Auth.USER, s::searchImages);
        on("POST", "api/images/put", Auth.USER, s::uploadImage);
        on("GET", "images/(\\d+)", Auth.NONE, s::image);
        on("GET", "images/art/(\\w+)\\.png", Auth.NONE, s::art);
        on("GET", "audio/(\\d+)/(qe?|ae?)\\.wav", Auth.NONE, s::audio);
        on("POST", "api/enrich/ocr", Auth.USER, s::startOcr);
        on("GET", "api/enrich/ocr/(\\d+)", Auth.USER, s::ocrStatus);
        on("POST", "api/enrich/photo", Auth.USER, s::lessonFromPhoto);
        on("POST", "api/enrich/flashcardFromPhoto", Auth.USER, s::cardFromPhoto);
        // premium, prices, payments, codes, error reports
        on("GET", "api/premium", Auth.USER, s::premium);
        on("POST", "api/premium/select", Auth.USER, s::selectPremiums);
        on("GET", "api/premiums", Auth.OPTIONAL, s::premiums);
        on("GET", "api/payu/prices", Auth.OPTIONAL, s::prices);
        on("POST", "api/(payu|paypal)", Auth.USER, s::createPayment);
        on("GET", "payment/(\\w+)/(\\w+)", Auth.NONE, s::paymentPage);
        on("POST", "api/gplay/(subscription|buy)", Auth.USER, s::googlePlayReport);
        on("POST", "api/codes", Auth.USER, s::redeemCode);
        on("POST", "api/errors", Auth.OPTIONAL, s::reportError);
    }

    private void handle(HttpExchange ex) throws IOException {
        Req req = null;
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] out;
        try {
            req = read(ex);
            requests.add(req);
            Object result = dispatch(req);
            if (result instanceof Raw raw) {
                contentType = raw.contentType();
                out = raw.body();
            } else if (result == null) {
                out = new byte[0];
            } else {
                out = Store.GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.status;
            out = Store.GSON.toJson(Store.obj("error", e.error, "error_code", e.status, "error_text", e.getMessage()))
                    .getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            out = Store.GSON.toJson(Store.obj("error", "server_error", "error_code", 500, "error_text", String.valueOf(e)))
                    .getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        if (status == 200 && req.method.equals("GET")) {
            // The app keeps a list's ETag to drop reloads that bring nothing new.
            String etag = "\"" + Integer.toHexString(Arrays.hashCode(out)) + "\"";
            ex.getResponseHeaders().set("ETag", etag);
            if (etag.equals(req.headers.get("if-none-match"))) {
                status = 304;
                out = new byte[0];
            }
        }
        if (req != null) {
            req.status = status;
        }
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private Object dispatch(Req req) {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.path().matcher(req.path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method().equals(req.method)) {
                continue;
            }
            req.match = m;
            if (route.auth() != Auth.NONE) {
                String header = req.headers.getOrDefault("authorization", "");
                int suffix = header.lastIndexOf("+g");
                String token = suffix >= 0 ? header.substring(0, suffix) : header;
                if (!token.isEmpty()) {
                    req.user = store.userForToken(token);
                    if (req.user == null) {
                        throw new ApiError(401, "unauthorized", "The token is unknown or expired.");
                    }
                } else if (route.auth() == Auth.USER) {
                    throw new ApiError(401, "unauthorized", "Authorization required.");
                }
            }
            synchronized (store) {
                return route.handler().apply(req);
            }
        }
        throw pathKnown ? new ApiError(405, "method_not_allowed", "Method not allowed.")
                : new ApiError(404, "not_found", "No such endpoint: " + req.path);
    }

    private static Req read(HttpExchange ex) throws IOException {
        String rawPath = ex.getRequestURI().getRawPath();
        Req req = new Req(ex.getRequestMethod(), decode(rawPath.startsWith("/") ? rawPath.substring(1) : rawPath));
        ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), String.join(",", v)));
        parseForm(ex.getRequestURI().getRawQuery(), req.query);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = req.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.form);
        } else if (type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), req);
        }
        return req;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    /** A value sent unencoded (Retrofit's encoded = true, e.g. the answers JSON) is taken as it is. */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req req) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            Matcher ctype = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                req.files.put(name.group(1), new Object[]{ctype.find() ? ctype.group(1) : "application/octet-stream",
                        file.group(1), bytes});
            } else {
                req.form.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}

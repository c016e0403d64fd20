// Stands in for the app's REST backend: the in-memory state and rules behind BackendStandIn's routes
// (accounts, tokens, courses, lessons, flashcards, learning progress, premium), seeded from stubs/backend/data.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import backend.BackendStandIn.ApiError;
import backend.BackendStandIn.Raw;
import backend.BackendStandIn.Req;

final class Store {

    static final long DAY = 24L * 3600 * 1000;
    /** Flashcards a user without premium may create. */
    static final int FREE_FLASHCARDS = 300;
    /** Box from which a card counts as known. */
    static final int KNOWN_BOX = 3;

    static final class User {
        int id;
        String username, email, password, social, image, motivation, language, interfaceLang;
        boolean guest, moderator;
        long premiumUntil;
        int coursesToSelect;
        final Set<Integer> selectedCourses = new LinkedHashSet<>();
        /** Courses bought for life, open without premium. */
        final Set<Integer> boughtCourses = new LinkedHashSet<>();
        final Set<String> usedCodes = new LinkedHashSet<>();
        final Map<String, String> levels = new LinkedHashMap<>();
        final Map<Integer, CardState> states = new HashMap<>();
        final TreeMap<LocalDate, Integer> answersByDay = new TreeMap<>();

        boolean premium() {
            return premiumUntil > System.currentTimeMillis();
        }
    }

    static final class Folder {
        int id, owner, newPerDay = 20;
        String name, motivation;
        Integer courseId;
        boolean trial, pin, hidden, rand, mySets;
        long modified = System.currentTimeMillis();
        final List<Integer> lessons = new ArrayList<>();
    }

    static final class Lesson {
        int id, author;
        String name, qLang, aLang;
        boolean priv;
        Integer courseId;
        long modified = System.currentTimeMillis();
        final List<Integer> cards = new ArrayList<>();
    }

    static final class Card {
        int id, lesson;
        String qText, aText, qExample, aExample, qHint, aHint, qImage, aImage;
    }

    static final class CardState {
        int status, box;
        long due;
        boolean lastWrong;
        LocalDate firstSeen;
    }

    static final class Course {
        int id, trialCount;
        boolean restricted;
        JsonObject info;
        final List<Integer> lessons = new ArrayList<>();
    }

    static final Gson GSON = new Gson();
    final String baseUrl;
    String recognizedText;
    private int nextId = 1000;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Long> tokenExpiry = new HashMap<>();
    private final Map<Integer, Folder> folders = new LinkedHashMap<>();
    private final Map<Integer, Lesson> lessons = new LinkedHashMap<>();
    private final Map<Integer, Card> cards = new LinkedHashMap<>();
    private final Map<Integer, Course> courses = new LinkedHashMap<>();
    private final Map<String, JsonObject> codes = new LinkedHashMap<>();
    private final Map<Integer, Object[]> images = new HashMap<>();
    private final Map<Integer, JsonObject> ocrJobs = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    /** Purchase tokens already granted: a purchase grants once however often it is reported. */
    private final Set<String> grantedPurchases = new HashSet<>();
    private final JsonArray languages, whatsNew, badges, premiums, prices;

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        languages = load("languages.json").getAsJsonArray();
        whatsNew = load("whatsnew.json").getAsJsonArray();
        badges = load("badges.json").getAsJsonArray();
        JsonObject shop = load("premium.json").getAsJsonObject();
        premiums = shop.getAsJsonArray("premiums");
        prices = shop.getAsJsonArray("prices");
        for (JsonElement e : load("codes.json").getAsJsonArray()) {
            codes.put(e.getAsJsonObject().get("code").getAsString(), e.getAsJsonObject());
        }
        JsonObject catalogue = load("courses.json").getAsJsonObject();
        User author = newUser(catalogue.get("author").getAsString(), null, null);
        for (JsonElement e : catalogue.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            Course course = new Course();
            course.id = c.get("id").getAsInt();
            course.restricted = c.has("restricted") && c.get("restricted").getAsBoolean();
            course.trialCount = c.has("trial_count") ? c.get("trial_count").getAsInt() : 0;
            for (JsonElement l : c.remove("lessons").getAsJsonArray()) {
                Lesson lesson = seedLesson(l.getAsJsonObject(), author, str(c, "learnLang"), str(c, "nativeLang"));
                lesson.courseId = course.id;
                course.lessons.add(lesson.id);
            }
            course.info = c;
            courses.put(course.id, course);
        }
        // Public lessons of no course (the instant-app trial's demo lessons).
        for (JsonElement l : catalogue.getAsJsonArray("lessons")) {
            seedLesson(l.getAsJsonObject(), author, str(l.getAsJsonObject(), "qLang"), str(l.getAsJsonObject(), "aLang"));
        }
    }

    private Lesson seedLesson(JsonObject lo, User author, String qLang, String aLang) {
        Lesson lesson = new Lesson();
        lesson.id = lo.get("id").getAsInt();
        lesson.author = author.id;
        lesson.name = lo.get("name").getAsString();
        lesson.qLang = qLang;
        lesson.aLang = aLang;
        lessons.put(lesson.id, lesson);
        for (JsonElement f : lo.getAsJsonArray("flashcards")) {
            JsonObject fo = f.getAsJsonObject();
            Card card = newCard(lesson, str(fo, "q"), str(fo, "a"));
            card.qExample = str(fo, "q_example");
            card.aExample = str(fo, "a_example");
        }
        return lesson;
    }

    private static JsonElement load(String name) {
        Path dir = Paths.get(System.getProperty("backend.data", "stubs/backend/data"));
        for (Path up = Paths.get("").toAbsolutePath(); !Files.isDirectory(dir) && up != null; up = up.getParent()) {
            dir = up.resolve("stubs/backend/data");
        }
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Seed data missing: " + dir.resolve(name), e);
        }
    }

    // ---------------------------------------------------------------- small helpers

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], tree(kv[i + 1]));
        }
        return o;
    }

    static JsonElement tree(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement e) {
            return e;
        }
        if (v instanceof java.util.Collection<?> c) {
            JsonArray a = new JsonArray();
            c.forEach(x -> a.add(tree(x)));
            return a;
        }
        return GSON.toJsonTree(v);
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static ApiError bad(String error, String text) {
        return new ApiError(400, error, text);
    }

    static ApiError notFound(String what) {
        return new ApiError(404, "not_found", what + " not found.");
    }

    private int id() {
        return nextId++;
    }

    private static LocalDate today() {
        return LocalDate.now(ZoneOffset.UTC);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean bool(String s) {
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    private static boolean has(String text, String query) {
        return text != null && query != null && text.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
    }

    private static JsonObject list(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return obj("items", a, "count", items.size());
    }

    // ---------------------------------------------------------------- accounts and tokens

    private User newUser(String username, String email, String password) {
        User u = new User();
        u.id = id();
        u.username = username;
        u.email = email;
        u.password = password;
        Folder mySets = new Folder();
        mySets.id = id();
        mySets.owner = u.id;
        mySets.name = "My sets";
        mySets.mySets = true;
        folders.put(mySets.id, mySets);
        users.put(u.id, u);
        return u;
    }

    private User byLogin(String login) {
        for (User u : users.values()) {
            if (login != null && (login.equalsIgnoreCase(u.username) || login.equalsIgnoreCase(u.email))) {
                return u;
            }
        }
        return null;
    }

    synchronized int addAccount(String email, String password) {
        return newUser(email.substring(0, email.indexOf('@')), email, password).id;
    }

    synchronized void setLearningLanguages(String login, Map<String, String> levels) {
        byLogin(login).levels.putAll(levels);
    }

    synchronized void setNativeLanguage(String login, String code) {
        byLogin(login).language = code;
    }

    synchronized int joinCourse(String login, int courseId) {
        return join(byLogin(login), courses.get(courseId)).id;
    }

    synchronized int addFolder(String login, String name) {
        Folder f = new Folder();
        f.id = id();
        f.owner = byLogin(login).id;
        f.name = name;
        folders.put(f.id, f);
        return f.id;
    }

    synchronized int addLesson(String login, String name, String qLang, String aLang, String... lines) {
        Lesson l = newLesson(byLogin(login), name, false, qLang, aLang);
        addLines(byLogin(login), l, List.of(lines));
        return l.id;
    }

    synchronized void setLearningDays(String login, int days) {
        for (int i = 0; i < days; i++) {
            byLogin(login).answersByDay.put(today().minusDays(i), 1);
        }
    }

    synchronized void answer(String login, String question, boolean known) {
        Req r = new Req("POST", "api/flashcards/answers");
        r.user = byLogin(login);
        Card card = cards.values().stream().filter(c -> question.equals(c.qText)).findFirst().orElseThrow();
        r.form.put("answers", GSON.toJson(List.of(obj("id", card.id, "note", known ? 1 : 0))));
        submitAnswers(r);
    }

    synchronized void setPremium(String login, int days, int coursesToSelect) {
        User u = byLogin(login);
        u.premiumUntil = days > 0 ? System.currentTimeMillis() + days * DAY : 0;
        u.coursesToSelect = coursesToSelect;
    }

    synchronized void setModerator(String login) {
        byLogin(login).moderator = true;
    }

    synchronized void addCode(String code, String text, Integer courseId) {
        codes.put(code, obj("code", code, "text", text, "course", courseId));
    }

    synchronized void expireTokens() {
        tokenExpiry.replaceAll((t, e) -> 0L);
    }

    synchronized User userForToken(String token) {
        Integer id = tokens.get(token);
        return id != null && tokenExpiry.get(token) > System.currentTimeMillis() ? users.get(id) : null;
    }

    private JsonObject token(User u, boolean newAccount) {
        String token = UUID.randomUUID().toString().replace("-", "");
        long expires = System.currentTimeMillis() + 30 * DAY;
        tokens.put(token, u.id);
        tokenExpiry.put(token, expires);
        return obj("token", token, "uuid", "u" + u.id, "expires", expires / 1000, "newAccount", newAccount);
    }

    Object createToken(Req r) {
        User u = byLogin(r.f("login"));
        if (u == null || u.password == null || !u.password.equals(r.f("password"))) {
            throw bad("invalid_credentials", "Wrong login or password.");
        }
        return token(u, false);
    }

    /** Any non-empty Google or Facebook token is one account; a guest who signs in this way keeps his data. */
    Object socialLogin(Req r) {
        String accessToken = r.f("accessToken");
        if (empty(accessToken)) {
            throw bad("invalid_token", "The sign-in token is missing.");
        }
        String key = r.p(1) + ":" + accessToken;
        for (User u : users.values()) {
            if (key.equals(u.social)) {
                return token(u, false);
            }
        }
        User u = r.user != null && r.user.guest ? r.user : newUser(r.p(1) + " user " + (users.size() + 1), null, null);
        u.social = key;
        u.guest = false;
        return token(u, true);
    }

    /** Registration; with a guest's token it turns the guest into this account. */
    Object createUser(Req r) {
        String username = r.f("username"), email = r.f("email"), password = r.f("password");
        if (empty(username) || empty(email) || empty(password)) {
            throw bad("missing_fields", "Username, e-mail and password are required.");
        }
        if (!email.contains("@")) {
            throw bad("invalid_email", "The e-mail address is not valid.");
        }
        if (password.length() < 6) {
            throw bad("password_too_short", "The password must have at least 6 characters.");
        }
        User other = byLogin(email) != null ? byLogin(email) : byLogin(username);
        if (other != null && other != r.user) {
            throw bad("user_exists", "This e-mail or username is already taken.");
        }
        User u = r.user != null && r.user.guest ? r.user : newUser(username, email, password);
        u.username = username;
        u.email = email;
        u.password = password;
        u.guest = false;
        return obj("id", u.id);
    }

    Object createGuest(Req r) {
        String password = UUID.randomUUID().toString().substring(0, 12);
        User u = newUser("guest" + (nextId + 1), null, password);
        u.guest = true;
        return obj("username", u.username, "password", password);
    }

    Object recoverPassword(Req r) {
        User u = byLogin(r.f("username"));
        if (u == null || u.email == null) {
            throw notFound("User");
        }
        return null;
    }

    Object suggestUsername(Req r) {
        String email = r.q("email");
        String base = empty(email) ? "user" : email.replaceAll("@.*", "").replaceAll("[^A-Za-z0-9_.]", "");
        String name = base;
        for (int n = 2; byLogin(name) != null; n++) {
            name = base + n;
        }
        return obj("username", name);
    }

    Object updateMe(Req r) {
        User u = r.user;
        if (r.form.containsKey("username")) {
            User other = byLogin(r.f("username"));
            if (other != null && other != u) {
                throw bad("user_exists", "This username is already taken.");
            }
            u.username = r.f("username");
        }
        if (r.form.containsKey("email")) {
            u.email = r.f("email");
        }
        if (r.form.containsKey("image")) {
            u.image = r.f("image");
        }
        if (r.form.containsKey("motivation")) {
            u.motivation = r.f("motivation");
        }
        if (r.form.containsKey("language")) {
            u.language = r.f("language");
        }
        if (r.form.containsKey("interface")) {
            u.interfaceLang = r.f("interface");
        }
        return null;
    }

    Object deleteMe(Req r) {
        users.remove(r.user.id);
        tokens.values().removeIf(id -> id == r.user.id);
        folders.values().removeIf(f -> f.owner == r.user.id);
        return null;
    }

    // ---------------------------------------------------------------- users, statistics

    private int answersOn(User u, LocalDate day) {
        return u.answersByDay.getOrDefault(day, 0);
    }

    /** Days in a row with answers, ending today (or yesterday while today has none yet). */
    private int streak(User u) {
        LocalDate day = today();
        if (answersOn(u, day) == 0) {
            day = day.minusDays(1);
        }
        int n = 0;
        for (; answersOn(u, day) > 0; day = day.minusDays(1)) {
            n++;
        }
        return n;
    }

    private int bestStreak(User u) {
        int best = 0, run = 0;
        LocalDate prev = null;
        for (LocalDate d : u.answersByDay.keySet()) {
            run = prev != null && prev.plusDays(1).equals(d) ? run + 1 : 1;
            best = Math.max(best, run);
            prev = d;
        }
        return best;
    }

    private int knownCards(User u) {
        return (int) u.states.values().stream().filter(s -> s.box >= KNOWN_BOX).count();
    }

    private int ownCards(User u) {
        int n = 0;
        for (Lesson l : lessons.values()) {
            if (l.author == u.id) {
                n += l.cards.size();
            }
        }
        return n;
    }

    private JsonObject premiumJson(User u) {
        return obj("valid", u.premium(), "validTo", u.premium() ? date(u.premiumUntil) : null,
                "coursesToSelect", u.coursesToSelect, "drops", streak(u), "dropsOk", answersOn(u, today()) > 0,
                "language", u.language, "interfaceLang", u.interfaceLang, "username", u.username,
                "motivation", u.motivation, "flashcards", FREE_FLASHCARDS, "school", false, "moderator", u.moderator,
                "promotion", false);
    }

    private static String date(long millis) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC)
                .format(java.time.Instant.ofEpochMilli(millis));
    }

    Object myProfile(Req r) {
        User u = r.user;
        List<Integer> grit = new ArrayList<>(), aku = new ArrayList<>();
        int total = u.answersByDay.values().stream().mapToInt(Integer::intValue).sum();
        Map<String, String> motivations = new LinkedHashMap<>();
        u.levels.keySet().forEach(code -> motivations.put(code, u.motivation));
        for (int i = 0; i < 7; i++) {
            LocalDate day = today().minusDays(i);
            grit.add(answersOn(u, day));
            aku.add(total);
            total -= answersOn(u, day);
        }
        return obj("id", u.id, "username", u.username, "email", u.email, "image", u.image, "fullName", u.username,
                "drops", streak(u), "premium", u.premium(), "flashcardsCount", ownCards(u),
                "flashcardsLimit", u.premium() ? 0 : FREE_FLASHCARDS, "followers", 0, "following", 0,
                "grit", grit, "aku", aku, "languageMotivation", motivations);
    }

    Object myDrops(Req r) {
        List<User> byDrops = new ArrayList<>(users.values());
        byDrops.sort(Comparator.comparingInt(this::streak).reversed());
        return obj("drops", streak(r.user), "dropsMax", bestStreak(r.user),
                "dropsRank", byDrops.indexOf(r.user) + 1, "dropsOk", answersOn(r.user, today()) > 0);
    }

    /** A badge's level is the number of its thresholds the user has reached. */
    Object badges(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : badges) {
            JsonObject b = e.getAsJsonObject();
            String metric = b.get("metric").getAsString();
            int value = switch (metric) {
                case "answers" -> r.user.answersByDay.values().stream().mapToInt(Integer::intValue).sum();
                case "streak" -> bestStreak(r.user);
                case "known" -> knownCards(r.user);
                default -> ownCards(r.user);
            };
            int level = 0;
            for (JsonElement t : b.getAsJsonArray("levels")) {
                level += value >= t.getAsInt() ? 1 : 0;
            }
            out.add(obj("name", str(b, "name"), "desc", str(b, "desc"), "image", str(b, "image"), "level", level));
        }
        return obj("items", out);
    }

    Object userDetails(Req r) {
        User u = users.get(r.id(1));
        if (u == null) {
            throw notFound("User");
        }
        List<JsonObject> sets = new ArrayList<>();
        for (Lesson l : lessons.values()) {
            if (l.author == u.id && !l.priv) {
                sets.add(lessonJson(l, r.user, false));
            }
        }
        return obj("id", u.id, "name", u.username, "image", u.image, "allDays", u.answersByDay.size(),
                "drops", streak(u), "tags", List.of(), "sets", sets);
    }

    Object searchUsers(Req r) {
        int limit = r.q("limit") != null ? Integer.parseInt(r.q("limit")) : 30;
        List<JsonObject> found = new ArrayList<>();
        for (User u : users.values()) {
            if (!u.guest && has(u.username, r.q("username")) && found.size() < limit) {
                found.add(obj("id", u.id, "name", u.username, "image", u.image));
            }
        }
        return list(found);
    }

    Object ranking(Req r) {
        return obj("all", ranking(r.user, 3650), "week", ranking(r.user, 7), "day", ranking(r.user, 1));
    }

    /** Places by the number of learning days within the period. */
    private List<JsonObject> ranking(User me, int days) {
        LocalDate from = today().minusDays(days - 1);
        List<User> list = new ArrayList<>(users.values());
        Map<User, Integer> score = new HashMap<>();
        list.forEach(u -> score.put(u, u.answersByDay.tailMap(from).size()));
        list.removeIf(u -> u != me && score.get(u) == 0);
        list.sort(Comparator.comparingInt((User u) -> score.get(u)).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            out.add(obj("place", i + 1, "days", score.get(list.get(i)), "me", list.get(i) == me));
        }
        return out;
    }

    // ---------------------------------------------------------------- languages, what's new

    Object languages(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : languages) {
            JsonObject l = e.getAsJsonObject().deepCopy();
            for (String key : List.of("circleImage32", "circleImage64", "circleImage90", "circleImage128",
                    "circleImage256", "circleImage512", "image256")) {
                l.addProperty(key, baseUrl + "images/art/" + str(l, "code") + ".png");
            }
            out.add(l);
        }
        return out;
    }

    /** The languages of the user's most recent own lesson, else the first of his chosen languages. */
    Object defaultLanguages(Req r) {
        Lesson last = null;
        for (Lesson l : lessons.values()) {
            if (l.author == r.user.id && (last == null || l.modified >= last.modified)) {
                last = l;
            }
        }
        if (last != null) {
            return obj("q_lang", last.qLang, "a_lang", last.aLang);
        }
        String learn = r.user.levels.isEmpty() ? null : r.user.levels.keySet().iterator().next();
        return obj("q_lang", learn, "a_lang", r.user.language);
    }

    Object langAndLevel(Req r) {
        return r.user.levels;
    }

    Object updateLangAndLevel(Req r) {
        r.user.levels.clear();
        r.user.levels.putAll(r.form);
        return null;
    }

    Object whatsNew(Req r) {
        return whatsNew;
    }

    // ---------------------------------------------------------------- courses (the user's folders)

    private Folder myFolder(Req r, int id) {
        Folder f = folders.get(id);
        if (f == null || f.owner != r.user.id) {
            throw notFound("Course");
        }
        return f;
    }

    private List<Lesson> lessonsOf(Folder f) {
        List<Lesson> out = new ArrayList<>();
        if (f.mySets) {
            for (Lesson l : lessons.values()) {
                if (l.author == f.owner) {
                    out.add(l);
                }
            }
        } else {
            f.lessons.forEach(id -> out.add(lessons.get(id)));
        }
        return out;
    }

    private List<Card> cardsOf(Folder f) {
        Set<Integer> ids = new LinkedHashSet<>();
        lessonsOf(f).forEach(l -> ids.addAll(l.cards));
        List<Card> out = new ArrayList<>();
        ids.forEach(id -> out.add(cards.get(id)));
        return out;
    }

    private CardState state(User u, Card c) {
        return u.states.computeIfAbsent(c.id, k -> new CardState());
    }

    private CardState peek(User u, Card c) {
        CardState s = u.states.get(c.id);
        return s != null ? s : new CardState();
    }

    /** The lists a course offers for learning; see the counts in folderJson. */
    private List<Card> folderList(User u, Folder f, String kind) {
        long now = System.currentTimeMillis();
        List<Card> all = cardsOf(f), out = new ArrayList<>();
        List<Card> unseen = new ArrayList<>();
        for (Card c : all) {
            CardState s = peek(u, c);
            if (s.status == 1) {
                continue;
            }
            if (s.firstSeen == null) {
                unseen.add(c);
            } else if (kind.equals("repetitions") || kind.equals("remainingToday")) {
                if (s.due <= now) {
                    out.add(c);
                }
            }
            if (kind.equals("hard") && (s.status == 2 || s.lastWrong)) {
                out.add(c);
            }
        }
        if (kind.equals("all")) {
            return all;
        }
        if (kind.equals("new") || kind.equals("remainingToday")) {
            if (f.rand) {
                Collections.shuffle(unseen, new Random(f.id + today().toEpochDay()));
            }
            out.addAll(unseen.subList(0, Math.min(unseen.size(), newQuota(u, f, all))));
        }
        return out;
    }

    /** New cards still allowed today: the course's daily number, and for a trial what is left of it. */
    private int newQuota(User u, Folder f, List<Card> all) {
        int startedToday = 0, seen = 0;
        for (Card c : all) {
            CardState s = peek(u, c);
            startedToday += today().equals(s.firstSeen) ? 1 : 0;
            seen += s.firstSeen != null ? 1 : 0;
        }
        int quota = Math.max(0, f.newPerDay - startedToday);
        if (f.trial && !hasAccess(u, courses.get(f.courseId))) {
            quota = Math.min(quota, Math.max(0, courses.get(f.courseId).trialCount - seen));
        }
        return quota;
    }

    private JsonObject folderJson(User u, Folder f) {
        List<Card> all = cardsOf(f);
        int learnable = 0, unseen = 0, known = 0, hard = 0;
        for (Card c : all) {
            CardState s = peek(u, c);
            if (s.status == 1) {
                continue;
            }
            learnable++;
            unseen += s.firstSeen == null ? 1 : 0;
            known += s.box >= KNOWN_BOX ? 1 : 0;
            hard += s.status == 2 || s.lastWrong ? 1 : 0;
        }
        int newToday = folderList(u, f, "new").size();
        int remainingToday = newToday + folderList(u, f, "repetitions").size();
        Course course = f.courseId != null ? courses.get(f.courseId) : null;
        boolean trial = f.trial && !hasAccess(u, course);
        int open = trial ? Math.min(learnable, course.trialCount) : learnable;
        return obj("id", f.id, "name", f.name, "type", f.mySets ? "MY_SETS" : course != null ? "COURSE" : "FOLDER",
                "courseId", f.courseId == null ? 0 : f.courseId, "trial", trial, "free", course != null && !course.restricted,
                "image", course != null ? courseImage(course) : null, "pin", f.pin, "hidden", f.hidden,
                "rand", f.rand, "newFlashcards", f.newPerDay, "motivation", f.motivation, "canDelete", !f.mySets,
                "set_count", lessonsOf(f).size(), "total", learnable, "allCount", open,
                "remaining", Math.max(0, unseen - (learnable - open)), "newToday", newToday, "remainingToday", remainingToday,
                "forToday", remainingToday, "hardCount", hard, "inLearning", learnable - unseen - known,
                "done", remainingToday == 0, "newDone", newToday == 0, "lastModified", date(f.modified));
    }

    private List<JsonObject> foldersJson(User u, boolean withHidden) {
        List<JsonObject> out = new ArrayList<>();
        for (Folder f : folders.values()) {
            if (f.owner == u.id && (withHidden || !f.hidden)) {
                out.add(folderJson(u, f));
            }
        }
        return out;
    }

    /** Without a token (the app's logged-out call) there are no courses. */
    Object courses(Req r) {
        List<JsonObject> items = r.user == null ? List.of() : foldersJson(r.user, "all".equals(r.q("hidden")));
        return obj("items", items, "suggestedItems", List.of());
    }

    Object myFolders(Req r) {
        return list(foldersJson(r.user, true));
    }

    Object folder(Req r) {
        return folderJson(r.user, myFolder(r, r.id(1)));
    }

    Object createFolder(Req r) {
        if (empty(r.f("name"))) {
            throw bad("missing_name", "The course needs a name.");
        }
        Folder f = new Folder();
        f.id = id();
        f.owner = r.user.id;
        f.name = r.f("name").trim();
        folders.put(f.id, f);
        return obj("id", f.id);
    }

    Object deleteFolder(Req r) {
        Folder f = myFolder(r, r.id(1));
        if (f.mySets) {
            throw bad("cannot_delete", "This course cannot be deleted.");
        }
        folders.remove(f.id);
        return null;
    }

    Object updateFolder(Req r) {
        Folder f = myFolder(r, r.id(1));
        Map<String, String> v = r.form;
        if (v.containsKey("name")) {
            if (f.courseId != null || empty(v.get("name"))) {
                throw bad("cannot_rename", "This course cannot be renamed.");
            }
            f.name = v.get("name").trim();
        }
        if (v.containsKey("new")) {
            f.newPerDay = Integer.parseInt(v.get("new"));
        }
        f.pin = v.containsKey("pin") ? bool(v.get("pin")) : f.pin;
        f.hidden = v.containsKey("hidden") ? bool(v.get("hidden")) : f.hidden;
        f.rand = v.containsKey("rand") ? bool(v.get("rand")) : f.rand;
        f.motivation = v.containsKey("motivation") ? v.get("motivation") : f.motivation;
        f.modified = System.currentTimeMillis();
        return null;
    }

    Object resetFolder(Req r) {
        cardsOf(myFolder(r, r.id(1))).forEach(c -> r.user.states.remove(c.id));
        return null;
    }

    Object folderLessons(Req r) {
        Folder f = myFolder(r, r.id(1));
        List<JsonObject> open = new ArrayList<>(), restricted = new ArrayList<>();
        for (Lesson l : lessonsOf(f)) {
            JsonObject j = lessonJson(l, r.user, false);
            (j.get("access").getAsBoolean() ? open : restricted).add(j);
        }
        return obj("publicLessons", open, "restrictedLessons", restricted);
    }

    Object addLessonToFolder(Req r) {
        Folder f = myFolder(r, r.id(1));
        Lesson l = readableLesson(r, Integer.parseInt(r.f("id")));
        if (f.courseId != null || (f.mySets && l.author != r.user.id)) {
            throw bad("cannot_assign", "Lessons cannot be added to this course.");
        }
        if (!f.mySets && !f.lessons.contains(l.id)) {
            f.lessons.add(l.id);
        }
        f.modified = System.currentTimeMillis();
        return obj("id", l.id);
    }

    Object removeLessonFromFolder(Req r) {
        Folder f = myFolder(r, r.id(1));
        f.lessons.remove(Integer.valueOf(r.id(2)));
        f.modified = System.currentTimeMillis();
        return null;
    }

    Object folderCards(Req r) {
        Folder f = myFolder(r, r.id(1));
        return cardsJson(folderList(r.user, f, r.p(2)), r.user);
    }

    /** Cards for the widget from the course last learnt that has some: today's, or the kind asked for. */
    Object widgetCards(Req r) {
        String type = r.q("type");
        String kind = type != null && List.of("new", "all", "hard", "repetitions").contains(type) ? type : "remainingToday";
        Folder best = null;
        for (Folder f : folders.values()) {
            if (f.owner == r.user.id && !f.hidden && !folderList(r.user, f, kind).isEmpty()
                    && (best == null || f.modified > best.modified)) {
                best = f;
            }
        }
        List<Card> list = best == null ? List.of() : folderList(r.user, best, kind);
        int limit = limit(r, 10);
        JsonObject out = cardsJson(list.subList(0, Math.min(limit, list.size())), r.user);
        out.add("widgetExtraModel", obj("folderId", best != null ? best.id : 0));
        return out;
    }

    // ---------------------------------------------------------------- professional courses (packages)

    private boolean hasAccess(User u, Course c) {
        return c == null || !c.restricted || (u != null && (u.boughtCourses.contains(c.id) || u.premium() && u.selectedCourses.contains(c.id)));
    }

    private Folder folderOfCourse(User u, int courseId) {
        for (Folder f : folders.values()) {
            if (u != null && f.owner == u.id && Integer.valueOf(courseId).equals(f.courseId)) {
                return f;
            }
        }
        return null;
    }

    private JsonObject courseJson(Course c, User u, boolean withLessons) {
        JsonObject o = c.info.deepCopy();
        int count = 0;
        List<JsonObject> sets = new ArrayList<>();
        for (int id : c.lessons) {
            count += lessons.get(id).cards.size();
            if (withLessons) {
                sets.add(lessonJson(lessons.get(id), u, false));
            }
        }
        o.addProperty("set_count", c.lessons.size());
        o.addProperty("flashcards_count", count);
        o.addProperty("access", hasAccess(u, c));
        o.addProperty("inFolder", folderOfCourse(u, c.id) != null);
        boolean forever = u != null && u.boughtCourses.contains(c.id);
        o.addProperty("validTo", hasAccess(u, c) && c.restricted && !forever ? date(u.premiumUntil) : null);
        o.addProperty("forever", forever);
        o.addProperty("image", courseImage(c));
        JsonArray own = new JsonArray();
        for (JsonElement p : prices) {
            if (p.getAsJsonObject().get("jn_id").equals(c.info.get("jn_id"))) {
                own.add(p);
            }
        }
        o.add("prices", own);
        if (withLessons) {
            o.add("sets", tree(sets));
        }
        return o;
    }

    private String courseImage(Course c) {
        return baseUrl + "images/art/course" + c.id + ".png";
    }

    Object packages(Req r) {
        List<JsonObject> out = new ArrayList<>();
        courses.values().forEach(c -> out.add(courseJson(c, r.user, false)));
        return list(out);
    }

    Object pack(Req r) {
        Course c = courses.get(r.id(1));
        if (c == null) {
            throw notFound("Course");
        }
        return courseJson(c, r.user, true);
    }

    /** Joins a course: fully when it is free or the user has access, else as a trial. */
    Object joinPackage(Req r) {
        Course c = courses.get(r.id(1));
        if (c == null) {
            throw notFound("Course");
        }
        join(r.user, c);
        return obj();
    }

    private Folder join(User u, Course c) {
        Folder f = folderOfCourse(u, c.id);
        if (f == null) {
            f = new Folder();
            f.id = id();
            f.owner = u.id;
            f.name = str(c.info, "name");
            f.courseId = c.id;
            f.lessons.addAll(c.lessons);
            folders.put(f.id, f);
        }
        f.trial = !hasAccess(u, c);
        f.hidden = false;
        return f;
    }

    // ---------------------------------------------------------------- lessons (sets)

    /** Private lessons are seen by their author only. */
    private Lesson readableLesson(Req r, int id) {
        Lesson l = lessons.get(id);
        if (l == null || (l.priv && (r.user == null || r.user.id != l.author))) {
            throw notFound("Lesson");
        }
        return l;
    }

    private Lesson ownLesson(Req r, int id) {
        Lesson l = lessons.get(id);
        if (l == null || l.author != r.user.id) {
            throw notFound("Lesson");
        }
        return l;
    }

    private JsonObject lessonJson(Lesson l, User u, boolean withCards) {
        Course course = l.courseId != null ? courses.get(l.courseId) : null;
        boolean access = hasAccess(u, course);
        User author = users.get(l.author);
        List<JsonObject> inFolders = new ArrayList<>();
        int remaining = 0;
        for (Folder f : folders.values()) {
            if (u != null && f.owner == u.id && lessonsOf(f).contains(l)) {
                inFolders.add(obj("id", f.id, "name", f.name, "type", f.mySets ? "MY_SETS" : f.courseId != null ? "COURSE" : "FOLDER"));
            }
        }
        for (int id : l.cards) {
            remaining += u == null || peek(u, cards.get(id)).firstSeen == null ? 1 : 0;
        }
        JsonObject o = obj("id", l.id, "shortName", l.name, "q_lang", l.qLang, "a_lang", l.aLang,
                "lastModified", date(l.modified), "flashcards_count", l.cards.size(), "all", l.cards.size(), "remaining", remaining,
                "access", access, "restricted", course != null && course.restricted,
                "canEdit", u != null && u.id == l.author, "fromPackage", l.courseId, "folders", inFolders,
                "author", author == null ? null : obj("id", author.id, "name", author.username));
        if (withCards) {
            List<Card> list = new ArrayList<>();
            l.cards.forEach(id -> list.add(cards.get(id)));
            o.add("flashcards", cardsJson(list, u).get("items"));
        }
        return o;
    }

    Object lesson(Req r) {
        return lessonJson(readableLesson(r, r.id(1)), r.user, true);
    }

    Object myLessons(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (Lesson l : lessons.values()) {
            if (l.author == r.user.id) {
                out.add(lessonJson(l, r.user, false));
            }
        }
        return list(out);
    }

    Object searchLessons(Req r) {
        String q = r.q("query");
        List<JsonObject> out = new ArrayList<>();
        for (Lesson l : lessons.values()) {
            if (!l.priv && (has(l.name, q) || l.cards.stream().anyMatch(id -> matches(cards.get(id), q)))) {
                out.add(lessonJson(l, r.user, false));
            }
        }
        return list(out);
    }

    private static boolean matches(Card c, String q) {
        return has(c.qText, q) || has(c.aText, q);
    }

    /**
     * Creates a lesson; cards come from "text" lines ("question - answer") or the quoted words in "questions".
     * A lesson sent without a name (the add-flashcard screen's "new lesson") gets a plain one.
     */
    Object createLesson(Req r) {
        String name = empty(r.f("name")) ? "New lesson" : r.f("name");
        boolean priv = bool(r.f("private"));
        if (priv && !r.user.premium()) {
            throw noPremium("Private lessons need a premium account.");
        }
        Lesson l = newLesson(r.user, name.trim(), priv, r.f("q_lang"), r.f("a_lang"));
        List<String> lines = new ArrayList<>();
        if (!empty(r.f("text"))) {
            lines.addAll(List.of(r.f("text").split("\\r?\\n")));
        }
        if (!empty(r.f("questions"))) {
            JsonElement q = JsonParser.parseString(r.f("questions"));
            (q.isJsonArray() ? q.getAsJsonArray() : tree(List.of(q)).getAsJsonArray()).forEach(e -> lines.add(e.getAsString()));
        }
        addLines(r.user, l, lines);
        return obj("id", l.id);
    }

    private Lesson newLesson(User u, String name, boolean priv, String qLang, String aLang) {
        Lesson l = new Lesson();
        l.id = id();
        l.author = u.id;
        l.name = name;
        l.priv = priv;
        l.qLang = qLang;
        l.aLang = aLang;
        lessons.put(l.id, l);
        return l;
    }

    /** One card per non-empty line; a line without an answer gets the stored translation, if any. */
    private void addLines(User u, Lesson l, List<String> lines) {
        for (String line : lines) {
            String[] qa = line.split("\\s+[-=:;]\\s+|\\t", 2);
            if (empty(qa[0])) {
                continue;
            }
            checkLimit(u, 1);
            String answer = qa.length > 1 ? qa[1].trim() : translations(qa[0].trim(), l.qLang, l.aLang).stream().findFirst().orElse("");
            newCard(l, qa[0].trim(), answer);
        }
    }

    private void checkLimit(User u, int more) {
        if (!u.premium() && ownCards(u) + more > FREE_FLASHCARDS) {
            throw noPremium("The free plan allows " + FREE_FLASHCARDS + " flashcards.");
        }
    }

    static ApiError noPremium(String text) {
        return bad("no_premium", text);
    }

    private Card newCard(Lesson l, String q, String a) {
        Card c = new Card();
        c.id = id();
        c.lesson = l.id;
        c.qText = q;
        c.aText = a;
        cards.put(c.id, c);
        l.cards.add(c.id);
        l.modified = System.currentTimeMillis();
        return c;
    }

    Object updateLesson(Req r) {
        Lesson l = ownLesson(r, r.id(1));
        if (r.form.containsKey("private") && bool(r.f("private")) && !l.priv && !r.user.premium()) {
            throw noPremium("Private lessons need a premium account.");
        }
        if (!empty(r.f("name"))) {
            l.name = r.f("name").trim();
        }
        l.priv = r.form.containsKey("private") ? bool(r.f("private")) : l.priv;
        l.qLang = r.form.getOrDefault("q_lang", l.qLang);
        l.aLang = r.form.getOrDefault("a_lang", l.aLang);
        l.modified = System.currentTimeMillis();
        return null;
    }

    Object deleteLesson(Req r) {
        Lesson l = ownLesson(r, r.id(1));
        lessons.remove(l.id);
        l.cards.forEach(cards::remove);
        folders.values().forEach(f -> f.lessons.remove(Integer.valueOf(l.id)));
        return null;
    }

    Object lessonCards(Req r) {
        Lesson l = readableLesson(r, r.id(1));
        List<Card> out = new ArrayList<>();
        for (int id : l.cards) {
            CardState s = peek(r.user, cards.get(id));
            boolean take = switch (r.p(2)) {
                case "new" -> s.firstSeen == null && s.status != 1;
                case "hard" -> s.status == 2 || s.lastWrong;
                default -> true;
            };
            if (take) {
                out.add(cards.get(id));
            }
        }
        return cardsJson(out, r.user);
    }

    // ---------------------------------------------------------------- flashcards and answers

    private JsonObject cardJson(Card c, User u) {
        CardState s = u == null ? new CardState() : peek(u, c);
        Lesson l = lessons.get(c.lesson);
        return obj("id", c.id, "lessonId", c.lesson, "status", s.status, "new", s.firstSeen == null,
                "hard", s.status == 2 || s.lastWrong, "interval", s.box == 0 ? 0 : 1 << (s.box - 1),
                "canEdit", u != null && l != null && l.author == u.id,
                "question", audio(page(c.qText, c.qExample, c.qHint, c.qImage, l == null ? null : l.qLang, u), c.id + "/q", c.qExample),
                "answers", List.of(audio(page(c.aText, c.aExample, c.aHint, c.aImage, l == null ? null : l.aLang, u), c.id + "/a", c.aExample)));
    }

    /** The URLs of the spoken text and first example of a page, served by audio(Req). */
    private JsonObject audio(JsonObject page, String key, String example) {
        page.addProperty("audioText", baseUrl + "audio/" + key + ".wav");
        if (example != null) {
            page.addProperty("audioExample", baseUrl + "audio/" + key + "e.wav");
        }
        return page;
    }

    /** Speech can't be generated here: a short tone (16-bit PCM WAV, 8 kHz mono) stands for each clip. */
    Object audio(Req r) {
        Card c = cards.get(r.id(1));
        if (c == null) {
            throw notFound("Audio");
        }
        int samples = 2000;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + samples * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        double hz = 300 + (r.p(2).hashCode() & 0xff) * 2;
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / 8000)));
        }
        return new Raw("audio/wav", b.array());
    }

    private static JsonObject page(String text, String example, String hint, String image, String lang, User u) {
        return obj("text", text, "examples", example == null ? List.of() : List.of(example), "hint", hint,
                "image", image, "meta", obj("lang", lang, "nativeLanguage", u != null && lang != null && lang.equals(u.language)));
    }

    private JsonObject cardsJson(List<Card> list, User u) {
        List<JsonObject> out = new ArrayList<>();
        list.forEach(c -> out.add(cardJson(c, u)));
        return list(out);
    }

    private Card ownCard(Req r, int id) {
        Card c = cards.get(id);
        if (c == null || lessons.get(c.lesson).author != r.user.id) {
            throw notFound("Flashcard");
        }
        return c;
    }

    private void fill(Card c, Map<String, String> v) {
        c.qText = v.getOrDefault("q_text", c.qText);
        c.aText = v.getOrDefault("a_text", c.aText);
        c.qExample = v.getOrDefault("q_example", c.qExample);
        c.aExample = v.getOrDefault("a_example", c.aExample);
        c.qHint = v.getOrDefault("q_hint", c.qHint);
        c.aHint = v.getOrDefault("a_hint", c.aHint);
        c.qImage = v.getOrDefault("q_image", c.qImage);
        c.aImage = v.getOrDefault("a_image", c.aImage);
    }

    Object addCard(Req r) {
        Lesson l = ownLesson(r, r.id(1));
        if (empty(r.f("q_text")) || empty(r.f("a_text"))) {
            throw bad("missing_text", "A flashcard needs a question and an answer.");
        }
        checkLimit(r.user, 1);
        Card c = newCard(l, null, null);
        fill(c, r.form);
        return obj("id", c.id);
    }

    Object card(Req r) {
        Card c = cards.get(r.id(1));
        if (c == null) {
            throw notFound("Flashcard");
        }
        readableLesson(r, c.lesson);
        return cardJson(c, r.user);
    }

    Object updateCard(Req r) {
        Card c = ownCard(r, r.id(1));
        fill(c, r.form);
        lessons.get(c.lesson).modified = System.currentTimeMillis();
        return null;
    }

    Object deleteCard(Req r) {
        Card c = ownCard(r, r.id(1));
        cards.remove(c.id);
        lessons.get(c.lesson).cards.remove(Integer.valueOf(c.id));
        return null;
    }

    /** The new order of the user's cards, "[id,id,...]", within their lessons. */
    Object orderCards(Req r) {
        List<Integer> order = new ArrayList<>();
        JsonParser.parseString(r.f("order")).getAsJsonArray().forEach(e -> order.add(ownCard(r, e.getAsInt()).id));
        for (Lesson l : lessons.values()) {
            if (l.author == r.user.id) {
                l.cards.sort(Comparator.comparingInt(id -> order.contains(id) ? order.indexOf(id) : Integer.MAX_VALUE));
            }
        }
        return null;
    }

    Object cardStatus(Req r) {
        Card c = cards.get(r.id(1));
        if (c == null) {
            throw notFound("Flashcard");
        }
        state(r.user, c).status = Integer.parseInt(r.f("status"));
        return null;
    }

    Object reportCardError(Req r) {
        if (!cards.containsKey(r.id(1))) {
            throw notFound("Flashcard");
        }
        JsonObject report = obj("id", id(), "flashcard", r.id(1), "text", r.f("text"), "technical", r.f("technical"));
        reports.add(report);
        return obj("id", report.get("id"));
    }

    /** Each answer moves its card: known one box up with a doubled interval, not known back to the start. */
    Object submitAnswers(Req r) {
        long now = System.currentTimeMillis();
        List<Integer> accepted = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(r.f("answers")).getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            Card c = cards.get(a.get("id").getAsInt());
            if (c == null) {
                continue;
            }
            CardState s = state(r.user, c);
            if (s.firstSeen == null) {
                s.firstSeen = today();
            }
            if (a.has("note") && a.get("note").getAsInt() > 0) {
                s.box++;
                s.lastWrong = false;
                s.due = now + (1L << (s.box - 1)) * DAY;
            } else {
                s.box = 0;
                s.lastWrong = true;
                s.due = now;
            }
            r.user.answersByDay.merge(today(), 1, Integer::sum);
            accepted.add(c.id);
        }
        for (Folder f : folders.values()) {
            if (f.owner == r.user.id && cardsOf(f).stream().anyMatch(c -> accepted.contains(c.id))) {
                f.modified = now;
            }
        }
        return accepted;
    }

    /** Cards of other public lessons in the same languages that this lesson lacks. */
    Object suggestCards(Req r) {
        Lesson l = ownLesson(r, r.id(1));
        int limit = r.q("limit") != null ? Integer.parseInt(r.q("limit")) : 2;
        Set<String> have = new LinkedHashSet<>();
        l.cards.forEach(id -> have.add(cards.get(id).qText.toLowerCase(Locale.ROOT)));
        List<Card> out = new ArrayList<>();
        for (Card c : publicCards(o -> o.id != l.id && o.qLang != null && o.qLang.equals(l.qLang)
                && o.aLang != null && o.aLang.equals(l.aLang))) {
            if (out.size() < limit && have.add(c.qText.toLowerCase(Locale.ROOT))) {
                out.add(c);
            }
        }
        return cardsJson(out, r.user).get("items");
    }

    private List<Card> publicCards(Predicate<Lesson> which) {
        List<Card> out = new ArrayList<>();
        for (Lesson l : lessons.values()) {
            if (!l.priv && which.test(l)) {
                l.cards.forEach(id -> out.add(cards.get(id)));
            }
        }
        return out;
    }

    Object searchCards(Req r) {
        List<Card> out = new ArrayList<>();
        publicCards(l -> true).stream().filter(c -> matches(c, r.q("query"))).forEach(out::add);
        return cardsJson(out, r.user);
    }

    Object searchSuggest(Req r) {
        String q = r.q("query") == null ? "" : r.q("query");
        Set<String> out = new LinkedHashSet<>();
        for (Lesson l : lessons.values()) {
            if (!l.priv && has(l.name, q)) {
                out.add(l.name);
            }
        }
        publicCards(l -> true).stream().filter(c -> c.qText.toLowerCase(Locale.ROOT).startsWith(q.toLowerCase(Locale.ROOT)))
                .forEach(c -> out.add(c.qText));
        return new ArrayList<>(out).subList(0, Math.min(10, out.size()));
    }

    // ---------------------------------------------------------------- enrichment from the stored cards

    /** Texts of the stored cards on the side written in lang, with the other side in toLang. */
    private List<String[]> pairs(String lang, String toLang) {
        List<String[]> out = new ArrayList<>();
        for (Lesson l : lessons.values()) {
            for (int id : l.cards) {
                Card c = cards.get(id);
                if (lang == null || lang.equals(l.qLang)) {
                    if (toLang == null || toLang.equals(l.aLang)) {
                        out.add(new String[]{c.qText, c.aText, c.qExample, c.aExample});
                    }
                }
                if (lang == null || lang.equals(l.aLang)) {
                    if (toLang == null || toLang.equals(l.qLang)) {
                        out.add(new String[]{c.aText, c.qText, c.aExample, c.qExample});
                    }
                }
            }
        }
        return out;
    }

    private List<String> translations(String text, String lang, String toLang) {
        Set<String> out = new LinkedHashSet<>();
        for (String[] p : pairs(lang, toLang)) {
            if (p[0] != null && p[0].equalsIgnoreCase(text.trim()) && !empty(p[1])) {
                out.add(p[1]);
            }
        }
        return new ArrayList<>(out);
    }

    private static int limit(Req r, int dflt) {
        return r.q("limit") != null ? Integer.parseInt(r.q("limit")) : dflt;
    }

    Object complete(Req r) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        String text = r.q("text") == null ? "" : r.q("text").toLowerCase(Locale.ROOT);
        for (String[] p : pairs(r.q("lang"), null)) {
            if (p[0] != null && p[0].toLowerCase(Locale.ROOT).startsWith(text)) {
                counts.merge(p[0], 1, Integer::sum);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        counts.forEach((t, n) -> out.add(obj("text", t, "counter", n)));
        return out.subList(0, Math.min(limit(r, 10), out.size()));
    }

    Object translate(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (String t : translations(r.q("text"), r.q("lang"), r.q("to_lang"))) {
            out.add(obj("text", t, "counter", 1));
        }
        return out.subList(0, Math.min(limit(r, 10), out.size()));
    }

    Object examples(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (String[] p : pairs(r.q("q_lang"), r.q("a_lang"))) {
            if (p[0] != null && p[0].equalsIgnoreCase(r.q("q_text")) && (p[2] != null || p[3] != null)) {
                out.add(obj("q_example", p[2], "a_example", p[3], "counter", 1));
            }
        }
        return out;
    }

    /** A JSON string: the language of the stored card side with this text. */
    Object detectLanguage(Req r) {
        for (Lesson l : lessons.values()) {
            for (int id : l.cards) {
                Card c = cards.get(id);
                if (c.qText.equalsIgnoreCase(r.q("text"))) {
                    return l.qLang;
                }
                if (c.aText.equalsIgnoreCase(r.q("text"))) {
                    return l.aLang;
                }
            }
        }
        throw notFound("Language");
    }

    /** Images already used on cards whose question or answer is one of the texts. */
    Object searchImages(Req r) {
        Set<String> urls = new LinkedHashSet<>();
        for (Card c : cards.values()) {
            if (matches(c, r.q("text")) || matches(c, r.q("text2"))) {
                if (c.qImage != null) {
                    urls.add(c.qImage);
                }
                if (c.aImage != null) {
                    urls.add(c.aImage);
                }
            }
        }
        List<JsonObject> out = new ArrayList<>();
        urls.forEach(u -> out.add(obj("image", u)));
        return out.subList(0, Math.min(limit(r, 20), out.size()));
    }

    Object uploadImage(Req r) {
        Object[] file = r.files.get("file");
        if (file == null) {
            throw bad("missing_file", "No file was sent.");
        }
        int id = id();
        images.put(id, file);
        return obj("image", baseUrl + "images/" + id);
    }

    Object image(Req r) {
        Object[] file = images.get(r.id(1));
        if (file == null) {
            throw notFound("Image");
        }
        return new Raw((String) file[0], (byte[]) file[2]);
    }

    /** The seed catalogue has no pictures: a plain disc of one colour, picked from the name, stands for each. */
    Object art(Req r) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((r.p(1).hashCode() & 0xff) / 255f, 0.6f, 0.8f));
        g.fillOval(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Raw("image/png", out.toByteArray());
    }

    /** The text "read" from a picture: the text a test set, else the file itself when it is text. */
    private String recognize(String contentType, byte[] bytes) {
        if (recognizedText != null) {
            return recognizedText;
        }
        return contentType != null && contentType.startsWith("text/") ? new String(bytes, StandardCharsets.UTF_8) : null;
    }

    /** An OCR job: it stores the recognised text, is running on the upload and done (lesson made) on the first poll. */
    Object startOcr(Req r) {
        Object[] file = r.files.get("file");
        String text = file == null ? null : recognize((String) file[0], (byte[]) file[2]);
        int id = id();
        JsonObject job = obj("id", id, "status", text == null ? "error" : "processing", "percent", 50, "delay", 200,
                "text", text == null ? "No text was recognised in the picture." : "Reading the picture");
        job.add("source", obj("text", text, "name", r.f("name"), "private", r.f("private"),
                "q_lang", r.f("q_lang"), "a_lang", r.f("a_lang"), "user", r.user.id));
        ocrJobs.put(id, job);
        JsonObject out = job.deepCopy();
        out.remove("source");
        return out;
    }

    Object ocrStatus(Req r) {
        JsonObject job = ocrJobs.get(r.id(1));
        if (job == null || job.getAsJsonObject("source").get("user").getAsInt() != r.user.id) {
            throw notFound("OCR job");
        }
        if (job.get("status").getAsString().equals("processing")) {
            JsonObject src = job.getAsJsonObject("source");
            Lesson l = newLesson(r.user, empty(str(src, "name")) ? "Text from a photo" : str(src, "name"),
                    bool(str(src, "private")) && r.user.premium(), str(src, "q_lang"), str(src, "a_lang"));
            addLines(r.user, l, List.of(str(src, "text").split("\\r?\\n")));
            job.addProperty("status", "success");
            job.addProperty("percent", 100);
            job.addProperty("text", "Done");
            job.add("lesson", lessonJson(l, r.user, false));
        }
        JsonObject out = job.deepCopy();
        out.remove("source");
        return out;
    }

    Object lessonFromPhoto(Req r) {
        String text = recognize(r.f("format") == null ? null : "text/" + r.f("format"), decode64(r.f("content")));
        if (text == null) {
            throw bad("not_recognized", "No text was recognised in the picture.");
        }
        boolean priv = r.f("private") != null && bool(r.f("private"));
        if (priv && !r.user.premium()) {
            throw noPremium("Private lessons need a premium account.");
        }
        Lesson l = newLesson(r.user, empty(r.f("name")) ? "Text from a photo" : r.f("name"), priv, r.f("q_lang"), r.f("a_lang"));
        addLines(r.user, l, List.of(text.split("\\r?\\n")));
        return obj("id", l.id);
    }

    /** A card (not stored) from the first recognised line, the answer from the stored translations. */
    Object cardFromPhoto(Req r) {
        String text = recognize(r.f("format") == null ? null : "text/" + r.f("format"), decode64(r.f("content")));
        if (text == null || empty(text.split("\\r?\\n")[0])) {
            throw bad("not_recognized", "No text was recognised in the picture.");
        }
        Card c = new Card();
        c.qText = text.split("\\r?\\n")[0].trim();
        c.aText = translations(c.qText, r.f("q_lang"), r.f("a_lang")).stream().findFirst().orElse(null);
        return cardJson(c, r.user);
    }

    private static byte[] decode64(String s) {
        try {
            return s == null ? new byte[0] : Base64.getMimeDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }

    // ---------------------------------------------------------------- premium, prices, payments, codes

    Object premium(Req r) {
        return premiumJson(r.user);
    }

    /** The premium offers; "subscription" tells the app whether this user holds one. */
    Object premiums(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : premiums) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.addProperty("subscription", r.user != null && r.user.premium());
            out.add(p);
        }
        return list(out);
    }

    Object prices(Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement p : prices) {
            items.add(obj("jn_id", p.getAsJsonObject().get("jn_id"), "priceId", p.getAsJsonObject().get("id")));
        }
        return obj("prices", prices, "items", items);
    }

    /** Chooses the courses a premium includes, as many as it still allows. */
    Object selectPremiums(Req r) {
        User u = r.user;
        if (!u.premium()) {
            throw noPremium("Choosing courses needs a premium account.");
        }
        List<Integer> ids = new ArrayList<>();
        JsonParser.parseString(r.f("ids")).getAsJsonArray().forEach(e -> ids.add(e.getAsInt()));
        ids.removeIf(u.selectedCourses::contains);
        if (ids.size() > u.coursesToSelect) {
            throw bad("limit_exceeded", "Only " + u.coursesToSelect + " more courses can be chosen.");
        }
        for (int id : ids) {
            Course c = courses.get(id);
            if (c == null) {
                throw notFound("Course");
            }
            u.selectedCourses.add(id);
            u.coursesToSelect--;
            join(u, c);
        }
        return "ok";
    }

    /** A checkout session whose page never reports a paid transaction. */
    Object createPayment(Req r) {
        String session = UUID.randomUUID().toString().replace("-", "");
        return obj("url", baseUrl + "payment/" + r.p(1) + "/" + session, "post", null);
    }

    Object paymentPage(Req r) {
        String html = "<html><body><h1>Payment</h1><p>Waiting for the payment. Nothing has been paid.</p></body></html>";
        return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A Google Play purchase report (api/gplay/subscription: the purchase JSON; api/gplay/buy: its
     * fields, the JSON as data and the PurchaseHashes hash). The product must be a price of the shop
     * of the kind the endpoint takes, and a lifetime report's fields must match its JSON and hash.
     * Then the price's premium is extended by its period, or its course is bought for life.
     */
    Object googlePlayReport(Req r) {
        boolean lifetime = r.p(1).equals("buy");
        JsonObject purchase = JsonParser.parseString(r.f(lifetime ? "data" : "json")).getAsJsonObject();
        String token = str(purchase, "purchaseToken"), priceId = str(purchase, "productId").replaceAll(".*_", "");
        JsonObject price = null;
        for (JsonElement p : prices) {
            price = p.getAsJsonObject().get("id").getAsString().equals(priceId) ? p.getAsJsonObject() : price;
        }
        boolean valid = price != null && token != null && lifetime != price.get("subscription").getAsBoolean();
        if (valid && lifetime) {
            String hash = sha1("u" + r.user.id + "_" + r.f("when") + "_" + r.f("cancellation_time") + "_" + priceId + "_"
                    + token + "_" + str(purchase, "orderId"));
            valid = priceId.equals(r.f("price_id")) && token.equals(r.f("order_id")) && hash.equals(r.f("hash"));
        }
        if (!valid) {
            throw bad("invalid_purchase", "The purchase could not be verified.");
        }
        if (!grantedPurchases.add(token)) {
            return null;
        }
        String period = str(price, "period");
        for (JsonElement p : premiums) {
            if (p.getAsJsonObject().get("jn_id").equals(price.get("jn_id"))) {
                long days = period.equals("year") ? 365 : period.equals("month") ? 30 : 100 * 365;
                r.user.premiumUntil = Math.max(r.user.premiumUntil, System.currentTimeMillis()) + days * DAY;
            }
        }
        for (Course c : courses.values()) {
            if (c.info.get("jn_id").equals(price.get("jn_id"))) {
                r.user.boughtCourses.add(c.id);
                join(r.user, c);
            }
        }
        return null;
    }

    private static String sha1(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.ISO_8859_1)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    Object redeemCode(Req r) {
        JsonObject code = codes.get(r.f("code") == null ? "" : r.f("code").trim().toUpperCase(Locale.ROOT));
        // The app shows the answer's text whatever it says, so a refused code is answered with its reason.
        if (code == null) {
            return obj("text", "This code is not valid.");
        }
        if (!r.user.usedCodes.add(code.get("code").getAsString())) {
            return obj("text", "This code has already been used.");
        }
        if (code.has("course") && !code.get("course").isJsonNull()) {
            join(r.user, courses.get(code.get("course").getAsInt()));
        }
        return obj("text", str(code, "text"));
    }

    Object reportError(Req r) {
        JsonObject report = obj("id", id(), "text", r.f("text"), "type", r.f("type"), "technical", r.f("technical"),
                "user", r.user == null ? null : r.user.id);
        reports.add(report);
        return obj("id", report.get("id"));
    }
}

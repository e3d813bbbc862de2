package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The stand-in server's data, loaded from stubserver/data.json (classpath) and kept in memory as
 * Gson trees whose keys are the app's bean field names (API.md §5), so a record can be sent as a
 * result as it is. Top-level arrays: "areas" (AddressBean tree), "users" (UserBean, each with its
 * "token"); later actions may add more arrays ("houses", "orders", ...) through {@link #array}.
 * The server calls handlers one at a time while holding this object's lock; code on other threads
 * (tests) should synchronise on it too.
 */
public final class State {

    public static final String DEFAULT_RESOURCE = "/stubserver/data.json";

    private final JsonObject root;
    /** Files uploaded with HTTP PUT to the URLs of /getuploadurl, by object key (not in the JSON). */
    private final Map<String, byte[]> uploads = new HashMap<>();

    private State(JsonObject root) {
        this.root = root;
        normaliseAreas(areas());
        array("users");
    }

    /** Loads stubserver/data.json from the classpath. */
    public static State loadDefault() {
        InputStream in = State.class.getResourceAsStream(DEFAULT_RESOURCE);
        if (in == null) {
            throw new IllegalStateException("stand-in server data not on the classpath: " + DEFAULT_RESOURCE);
        }
        return load(in);
    }

    /** Loads a data file of the same shape as data.json (closes the stream). */
    public static State load(InputStream in) {
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject root = new Gson().fromJson(r, JsonObject.class);
            return new State(root == null ? new JsonObject() : root);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read stand-in server data", e);
        }
    }

    /** Puts the starting data of stubserver/data.json back: each test case starts from it. */
    public synchronized void reset() {
        root.entrySet().clear();
        uploads.clear();
        for (Map.Entry<String, JsonElement> e : loadDefault().root.entrySet()) {
            root.add(e.getKey(), e.getValue());
        }
    }

    /** An empty state (no areas, no users). */
    public static State empty() {
        return new State(new JsonObject());
    }

    /** The uploaded files by object key. */
    public Map<String, byte[]> uploads() {
        return uploads;
    }

    /** The whole data tree. */
    public JsonObject root() {
        return root;
    }

    /** A top-level array of the data, created empty if absent. */
    public JsonArray array(String name) {
        JsonElement e = root.get(name);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            root.add(name, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    /** The province → city → district tree of AddressBean {id, code, name, arealist}. */
    public JsonArray areas() {
        return array("areas");
    }

    /** All users (UserBean trees; "token" is the session token, "userid" == "id"). */
    public JsonArray users() {
        return array("users");
    }

    /** The user whose "token" equals the given one, or null (also for a null/empty token). */
    public JsonObject userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (JsonElement e : users()) {
            if (e.isJsonObject() && token.equals(str(e.getAsJsonObject(), "token"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user of the request's token header, or null when logged out / unknown token. */
    public JsonObject currentUser(ApiRequest request) {
        return userByToken(request.token());
    }

    /** The user of the request's token header; an error envelope when there is none. */
    public JsonObject requireUser(ApiRequest request) {
        JsonObject user = currentUser(request);
        if (user == null) {
            throw new ApiError("请先登录", ApiError.NOT_LOGGED_IN);
        }
        return user;
    }

    /** A copy of a user record as another user may see it: no password, token or location. */
    public static JsonObject publicUser(JsonObject user) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : user.entrySet()) {
            copy.add(e.getKey(), e.getValue());
        }
        for (String key : new String[]{"password", "token", "mobile", "openid", "lon", "lat"}) {
            copy.remove(key);
        }
        return copy;
    }

    /** A string member of a record, or null when absent/null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Every area node gets string id/code/name and an "arealist" array (maybe empty). */
    private static void normaliseAreas(JsonArray nodes) {
        for (JsonElement e : nodes) {
            JsonObject node = e.getAsJsonObject();
            for (String key : new String[]{"id", "code", "name"}) {
                String v = str(node, key);
                node.addProperty(key, v == null ? "" : v);
            }
            JsonElement children = node.get("arealist");
            if (children == null || !children.isJsonArray()) {
                children = new JsonArray();
                node.add("arealist", children);
            }
            normaliseAreas(children.getAsJsonArray());
        }
    }
}

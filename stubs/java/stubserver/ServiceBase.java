package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One service of the protocol (the {@code service} header, e.g. "/http/shareb/base"). A subclass
 * registers its actions in its constructor with {@code on("/action", request -> result)}.
 */
public abstract class ServiceBase {

    private final String name;
    protected final State state;
    private final Map<String, ActionHandler> actions = new LinkedHashMap<>();

    protected ServiceBase(String name, State state) {
        this.name = name;
        this.state = state;
    }

    /** The service header value this class answers. */
    public final String name() {
        return name;
    }

    /** Registers the handler of an action (the action header value, e.g. "/areaList"). */
    protected final void on(String action, ActionHandler handler) {
        actions.put(action, handler);
    }

    /** The handler of an action, or null. */
    public final ActionHandler handler(String action) {
        return actions.get(action);
    }

    public final Map<String, ActionHandler> actions() {
        return Collections.unmodifiableMap(actions);
    }

    /** The page of the page and pagesize headers (1-based) out of a whole list. */
    protected static JsonArray page(JsonArray all, ApiRequest request) {
        JsonArray page = new JsonArray();
        int from = (request.page() - 1) * request.pageSize();
        for (int i = from; i < all.size() && i < from + request.pageSize(); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    /** The first record whose key holds value, or null (also for a null value). */
    protected static JsonObject find(JsonArray records, String key, String value) {
        for (JsonElement e : records) {
            if (value != null && value.equals(State.str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** One more than the largest numeric "id" of the records, or first when there are none. */
    protected static long nextId(JsonArray records, long first) {
        long next = first;
        for (JsonElement e : records) {
            next = Math.max(next, Long.parseLong(e.getAsJsonObject().get("id").getAsString()) + 1);
        }
        return next;
    }

    /** A PicBean list {pic} out of comma-joined URLs ("" gives an empty list). */
    protected static JsonArray picList(String urls) {
        JsonArray list = new JsonArray();
        for (String url : urls.split(",")) {
            if (!url.isEmpty()) {
                JsonObject pic = new JsonObject();
                pic.addProperty("pic", url);
                list.add(pic);
            }
        }
        return list;
    }
}

package stubserver;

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
}

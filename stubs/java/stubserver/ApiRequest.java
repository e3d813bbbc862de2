package stubserver;

import java.util.Collections;
import java.util.Map;

/**
 * One call to the stand-in server as a handler sees it: the form fields of the body (URL-decoded,
 * UTF-8; a field Retrofit omitted because it was null is simply absent) and the request headers
 * (names lower-cased, first value).
 */
public final class ApiRequest {

    private final String service;
    private final String action;
    private final Map<String, String> fields;
    private final Map<String, String> headers;

    public ApiRequest(String service, String action, Map<String, String> fields, Map<String, String> headers) {
        this.service = service;
        this.action = action;
        this.fields = Collections.unmodifiableMap(fields);
        this.headers = Collections.unmodifiableMap(headers);
    }

    public String service() {
        return service;
    }

    public String action() {
        return action;
    }

    /** All form fields. */
    public Map<String, String> fields() {
        return fields;
    }

    /** A form field, or null when it was not sent (absent = "leave unchanged" for updates). */
    public String field(String name) {
        return fields.get(name);
    }

    /** A form field, or {@code def} when it was not sent. */
    public String field(String name, String def) {
        String v = fields.get(name);
        return v == null ? def : v;
    }

    public boolean has(String name) {
        return fields.containsKey(name);
    }

    /** A form field that must be present and non-empty; otherwise an error envelope naming it. */
    public String require(String name) {
        String v = fields.get(name);
        if (v == null || v.isEmpty()) {
            throw new ApiError("缺少参数 " + name);
        }
        return v;
    }

    /** All headers, names lower-case. */
    public Map<String, String> headers() {
        return headers;
    }

    /** A header by name (case-insensitive), or null. */
    public String header(String name) {
        return headers.get(name.toLowerCase(java.util.Locale.ROOT));
    }

    /** The token header, or null when absent or empty (the client omits it when logged out). */
    public String token() {
        String t = header("token");
        return t == null || t.isEmpty() ? null : t;
    }

    /** The page header (1-based), default 1. */
    public int page() {
        return intHeader("page", 1);
    }

    /** The pagesize header, default 10. */
    public int pageSize() {
        return intHeader("pagesize", 10);
    }

    private int intHeader(String name, int def) {
        String v = header(name);
        if (v == null) {
            return def;
        }
        try {
            int n = Integer.parseInt(v.trim());
            return n > 0 ? n : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }
}

package stubserver;

/**
 * An error answer of the stand-in server: thrown by a handler (or by the server itself for a bad
 * sign / unknown action) and sent as the envelope {code:"ERROR", result:{}, msg, msgtype}.
 * The client turns it into NetJsonException(msg, msgtype) (API.md §3).
 */
public class ApiError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /** Generic failure (wrong input, not found, ...). */
    public static final String GENERIC = "1";
    /** The sign header does not match (API.md §2). */
    public static final String BAD_SIGN = "2";
    /** No handler for the service + action headers. */
    public static final String UNKNOWN_ACTION = "3";
    /** The action needs a logged-in user and the token header is absent or unknown. */
    public static final String NOT_LOGGED_IN = "4";
    /** login(openid): the WeChat openid is not bound to an account (read by LoginActivity). */
    public static final String OPENID_NOT_BOUND = "20";

    private final String msgtype;

    public ApiError(String msg) {
        this(msg, GENERIC);
    }

    public ApiError(String msg, String msgtype) {
        super(msg);
        this.msgtype = msgtype;
    }

    public String msg() {
        return getMessage();
    }

    public String msgtype() {
        return msgtype;
    }
}

package stubserver;

/** Service "/http/shareb/user" (API.md §4): login, register, SMS, profile, Zhima, free membership. No actions yet: add them with on("/action", ...). */
public final class UserService extends ServiceBase {

    public UserService(State state) {
        super("/http/shareb/user", state);
    }
}

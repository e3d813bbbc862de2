package stubserver;

/** Service "/http/shareb/home" (API.md §4): search lists, recommendations, house and user details, location. No actions yet: add them with on("/action", ...). */
public final class HomeService extends ServiceBase {

    public HomeService(State state) {
        super("/http/shareb/home", state);
    }
}

package stubserver;

/** Service "/http/shareb/house" (API.md §4): collections and the user's own house. No actions yet: add them with on("/action", ...). */
public final class HouseService extends ServiceBase {

    public HouseService(State state) {
        super("/http/shareb/house", state);
    }
}

package stubserver;

/** Service "/http/shareb/base" (API.md §4): areas, repairs, feedback, messages, protocols. */
public final class BaseService extends ServiceBase {

    public BaseService(State state) {
        super("/http/shareb/base", state);

        // key="" ; no token needed. Result: L<AddressBean> province → city → district.
        on("/areaList", request -> state.areas());
    }
}

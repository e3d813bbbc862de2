package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Service "/http/shareb/base" (API.md §4): areas, repairs, feedback, messages, protocols. */
public final class BaseService extends ServiceBase {

    public BaseService(State state) {
        super("/http/shareb/base", state);

        // key="" ; no token needed. Result: L<AddressBean> province → city → district.
        on("/areaList", request -> state.areas());

        // "1" while the user has a repair that is neither finished (status "4") nor cancelled.
        on("/hasRepair", request -> {
            String userid = State.str(state.requireUser(request), "userid");
            JsonObject bean = new JsonObject();
            bean.addProperty("hasrepair", "0");
            for (JsonElement e : state.array("repairs")) {
                JsonObject repair = e.getAsJsonObject();
                if (userid.equals(State.str(repair, "userid")) && !"4".equals(State.str(repair, "status"))
                        && !"1".equals(State.str(repair, "cancelled"))) {
                    bean.addProperty("hasrepair", "1");
                }
            }
            return bean;
        });
    }
}

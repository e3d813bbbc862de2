package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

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

        // type "1" user agreement, "2" refund/recharge agreement; no token needed. Result: ProtocolBean.
        on("/protocolInfo", request -> {
            String type = request.require("type");
            for (JsonElement e : state.array("protocols")) {
                if (type.equals(State.str(e.getAsJsonObject(), "type"))) {
                    JsonObject protocol = new JsonObject();
                    protocol.addProperty("content", State.str(e.getAsJsonObject(), "content"));
                    return protocol;
                }
            }
            throw new ApiError("协议不存在");
        });

        // Kept in "feedbacks" with the sender and the time.
        on("/doFeedBack", request -> {
            JsonObject user = state.requireUser(request);
            JsonObject feedback = new JsonObject();
            feedback.addProperty("userid", State.str(user, "userid"));
            feedback.addProperty("descr", request.require("descr"));
            feedback.addProperty("contact", request.require("contact"));
            feedback.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            state.array("feedbacks").add(feedback);
            return new JsonObject();
        });
    }
}

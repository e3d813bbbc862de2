package stubserver;

import com.google.gson.JsonArray;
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

        // A new repair starts at status "1" (reported); "cancelled" "1" closes it.
        on("/doRepair", request -> {
            JsonObject user = state.requireUser(request);
            JsonObject repair = new JsonObject();
            repair.addProperty("id", String.valueOf(nextId(state.array("repairs"), 1)));
            repair.addProperty("userid", State.str(user, "userid"));
            repair.addProperty("status", "1");
            repair.addProperty("descr", request.require("descr"));
            repair.add("picList", picList(request.field("pic", "")));
            repair.addProperty("cancelled", "0");
            state.array("repairs").add(repair);
            return null;
        });

        on("/getRepairInfo", request -> {
            JsonObject repair = openRepair(State.str(state.requireUser(request), "userid"), null);
            if (repair == null) {
                throw new ApiError("暂无报修");
            }
            return repair;
        });

        on("/doCancleRepair", request -> {
            JsonObject repair = openRepair(State.str(state.requireUser(request), "userid"), request.require("id"));
            if (repair == null) {
                throw new ApiError("报修不存在或已取消");
            }
            repair.addProperty("cancelled", "1");
            return null;
        });

        // The user's messages, kept newest first, paged.
        on("/messageLst", request -> {
            String userid = State.str(state.requireUser(request), "userid");
            JsonArray mine = new JsonArray();
            for (JsonElement e : state.array("messages")) {
                if (userid.equals(State.str(e.getAsJsonObject(), "userid"))) {
                    mine.add(e);
                }
            }
            return page(mine, request);
        });
    }

    /** The user's latest repair not cancelled (with the given id, when one is given), or null. */
    private JsonObject openRepair(String userid, String id) {
        JsonArray repairs = state.array("repairs");
        for (int i = repairs.size() - 1; i >= 0; i--) {
            JsonObject repair = repairs.get(i).getAsJsonObject();
            if (userid.equals(State.str(repair, "userid")) && "0".equals(State.str(repair, "cancelled"))
                    && (id == null || id.equals(State.str(repair, "id")))) {
                return repair;
            }
        }
        return null;
    }
}

package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Service "/http/shareb/user" (API.md §4): login, register, SMS, profile, Zhima, free membership. */
public final class UserService extends ServiceBase {

    public UserService(State state) {
        super("/http/shareb/user", state);

        // id = one userid or a comma list. Result: L<ChatUserBean> for the known ids, in that order;
        // hasorder "1" while an order between that user and this one waits for its confirmation.
        on("/getUserHeadList", request -> {
            String me = State.str(state.requireUser(request), "userid");
            JsonArray heads = new JsonArray();
            for (String id : request.require("id").split(",")) {
                for (JsonElement e : state.users()) {
                    JsonObject user = e.getAsJsonObject();
                    if (id.equals(State.str(user, "userid"))) {
                        JsonObject head = new JsonObject();
                        head.addProperty("userid", State.str(user, "userid"));
                        head.addProperty("nickname", State.str(user, "nickname"));
                        head.addProperty("headimg", State.str(user, "headimg"));
                        head.addProperty("hasorder", "0");
                        for (JsonElement o : state.array("orders")) {
                            JsonObject order = o.getAsJsonObject();
                            String from = State.str(order, "userId");
                            String to = State.str(order, "toUserId");
                            if ("10".equals(State.str(order, "status")) && (me.equals(from) && id.equals(to)
                                    || me.equals(to) && id.equals(from))) {
                                head.addProperty("hasorder", "1");
                            }
                        }
                        heads.add(head);
                    }
                }
            }
            return heads;
        });

        // key=""; HaveFreeBean: the free plan of data.json's "freeMember" is on offer ("1").
        on("/getFreeMemberOn", request -> {
            state.requireUser(request);
            JsonObject on = new JsonObject();
            on.addProperty("ison", State.str(state.root().getAsJsonObject("freeMember"), "ison"));
            return on;
        });

        // key=""; once a user: adds the free plan's days to "yudays".
        on("/doGetFreeMember", request -> {
            JsonObject me = state.requireUser(request);
            JsonObject free = state.root().getAsJsonObject("freeMember");
            if (!"1".equals(State.str(free, "ison"))) {
                throw new ApiError("暂无免费会员");
            }
            if ("1".equals(State.str(me, "isGetFreeMember"))) {
                throw new ApiError("免费会员已领取");
            }
            String days = State.str(me, "yudays"); // absent for a user made before any plan
            int had = days == null || days.isEmpty() ? 0 : Integer.parseInt(days);
            me.addProperty("yudays", String.valueOf(had + free.get("days").getAsInt()));
            me.addProperty("isGetFreeMember", "1");
            return new JsonObject();
        });
    }
}

package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Service "/http/shareb/user" (API.md §4): login, register, SMS, profile, Zhima, free membership. */
public final class UserService extends ServiceBase {

    public UserService(State state) {
        super("/http/shareb/user", state);

        // id = one userid or a comma list. Result: L<ChatUserBean> for the known ids, in that order.
        on("/getUserHeadList", request -> {
            state.requireUser(request);
            JsonArray heads = new JsonArray();
            for (String id : request.require("id").split(",")) {
                for (JsonElement e : state.users()) {
                    JsonObject user = e.getAsJsonObject();
                    if (id.trim().equals(State.str(user, "userid"))) {
                        JsonObject head = new JsonObject();
                        head.addProperty("userid", State.str(user, "userid"));
                        head.addProperty("nickname", State.str(user, "nickname"));
                        head.addProperty("headimg", State.str(user, "headimg"));
                        head.addProperty("hasorder", "0");
                        heads.add(head);
                    }
                }
            }
            return heads;
        });
    }
}

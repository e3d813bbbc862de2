package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Service "/http/shareb/house" (API.md §4): collections and the user's own house. */
public final class HouseService extends ServiceBase {

    public HouseService(State state) {
        super("/http/shareb/house", state);

        // userid = a user. Result: DetailIdBean{houseid} of that user's house ("" when none).
        on("/getUserHouse", request -> {
            state.requireUser(request);
            String userid = request.require("userid");
            JsonObject result = new JsonObject();
            result.addProperty("houseid", "");
            for (JsonElement e : state.array("houses")) {
                if (userid.equals(State.str(e.getAsJsonObject(), "userid"))) {
                    result.addProperty("houseid", State.str(e.getAsJsonObject(), "id"));
                }
            }
            return result;
        });
    }
}

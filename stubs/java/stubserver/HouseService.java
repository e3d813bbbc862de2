package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Service "/http/shareb/house" (API.md §4): collections and the user's own house. */
public final class HouseService extends ServiceBase {

    /** The form fields of /doUploadHouse and /updateMyHouse kept as they are sent. */
    private static final String[] FIELDS = {"title", "provinceid", "cityid", "areaid", "address", "monthprice",
            "size", "descr", "facility", "ruzyq", "jiaotzk", "zhoubzk"};

    public HouseService(State state) {
        super("/http/shareb/house", state);

        // userid = a user. Result: DetailIdBean{houseid} of that user's house ("" when none).
        on("/getUserHouse", request -> {
            state.requireUser(request);
            String userid = request.require("userid");
            JsonObject house = find(state.array("houses"), "userid", userid);
            JsonObject result = new JsonObject();
            result.addProperty("houseid", house == null ? "" : State.str(house, "id"));
            return result;
        });

        // One house a landlord; publishing makes the user a landlord (identity "2").
        on("/doUploadHouse", request -> {
            JsonObject user = state.requireUser(request);
            if (myHouse(user) != null) {
                throw new ApiError("您已发布过房间");
            }
            request.require("title");
            request.require("housePic");
            JsonObject house = new JsonObject();
            house.addProperty("id", String.valueOf(nextId(state.array("houses"), 2001)));
            house.addProperty("userid", State.str(user, "userid"));
            house.addProperty("lon", State.str(user, "lon"));
            house.addProperty("lat", State.str(user, "lat"));
            fill(house, request);
            state.array("houses").add(house);
            user.addProperty("identity", "2");
            return null;
        });

        on("/getMyHouse", request -> requireHouse(state.requireUser(request)));

        // Fields not sent stay as they were.
        on("/updateMyHouse", request -> {
            fill(requireHouse(state.requireUser(request)), request);
            return null;
        });

        // Back to lodger (identity "1"): the house goes, and with it its collections.
        on("/deleteMyHouse", request -> {
            JsonObject user = state.requireUser(request);
            JsonObject house = myHouse(user);
            if (house != null) {
                state.array("houses").remove(house);
                JsonArray collects = state.array("collects");
                for (int i = collects.size() - 1; i >= 0; i--) {
                    if (house.get("id").getAsString().equals(State.str(collects.get(i).getAsJsonObject(), "houseid"))) {
                        collects.remove(i);
                    }
                }
            }
            user.addProperty("identity", "1");
            return null;
        });

        // The user's collected houses, the latest collected first, as list rows.
        on("/getCollectHouseList", request -> {
            String userid = State.str(state.requireUser(request), "userid");
            JsonArray rows = new JsonArray();
            JsonArray collects = state.array("collects");
            for (int i = collects.size() - 1; i >= 0; i--) {
                JsonObject collect = collects.get(i).getAsJsonObject();
                JsonObject house = userid.equals(State.str(collect, "userid")) ? find(state.array("houses"), "id", State.str(collect, "houseid")) : null;
                if (house != null) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"id", "pic", "title", "monthprice", "address"}) {
                        row.add(key, house.get(key));
                    }
                    rows.add(row);
                }
            }
            return page(rows, request);
        });
    }

    private JsonObject myHouse(JsonObject user) {
        return find(state.array("houses"), "userid", State.str(user, "userid"));
    }

    private JsonObject requireHouse(JsonObject user) {
        JsonObject house = myHouse(user);
        if (house == null) {
            throw new ApiError("您还没有发布房间");
        }
        return house;
    }

    /** Copies the sent fields; area names follow the codes, picList and the cover follow housePic. */
    private void fill(JsonObject house, ApiRequest request) {
        for (String key : FIELDS) {
            if (request.has(key)) {
                house.addProperty(key, request.field(key));
            }
        }
        house.addProperty("province", areaName(State.str(house, "provinceid")));
        house.addProperty("city", areaName(State.str(house, "cityid")));
        house.addProperty("area", areaName(State.str(house, "areaid")));
        if (request.has("housePic")) {
            house.add("picList", picList(request.field("housePic")));
            house.addProperty("pic", request.field("housePic").split(",")[0]);
        }
    }

    private String areaName(String code) {
        return code == null ? "" : areaName(state.areas(), code);
    }

    private static String areaName(JsonArray nodes, String code) {
        for (JsonElement e : nodes) {
            JsonObject node = e.getAsJsonObject();
            String name = code.equals(State.str(node, "code")) ? State.str(node, "name") : areaName(node.getAsJsonArray("arealist"), code);
            if (!name.isEmpty()) {
                return name;
            }
        }
        return "";
    }
}

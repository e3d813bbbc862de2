package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Service "/http/shareb/home" (API.md §4): home banner, search lists, recommendations, house and
 * user details, collecting, location. Distances (metres) are computed from lon/lat; similarity and
 * the *_is flags compare the viewer's profile (token header) with the other one, guests get "0".
 * Collected houses are kept in the top-level array "collects" of {userid, houseid}.
 */
public final class HomeService extends ServiceBase {

    /** Profile fields compared one to one; with the three hobbies they make the similarity. */
    private static final String[] SAME_FIELDS = {"constellation", "highschool", "university", "major", "job", "idol",
            "areaid", "habit1", "habit2", "habit3", "habit4", "habit5", "habit6"};
    /** The fields that get a *_is flag in the other user's profile. */
    private static final String[] FLAG_FIELDS = {"constellation", "highschool", "university", "idol", "major", "job",
            "habit1", "habit2", "habit3", "habit4", "habit5", "habit6"};

    public HomeService(State state) {
        super("/http/shareb/home", state);

        // key="" ; result: L<PicBean{pic, title (caption), url (link), isvideo ("1" = url is a video)}>.
        on("/getHomePic", request -> state.array("homePics"));

        // lon, lat, distance (metres, "" = unlimited), key (keyword); page header. Nearest first.
        on("/getSearchHouseList", request -> {
            double[] at = point(request);
            String radius = request.field("distance", "");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : state.array("houses")) {
                JsonObject house = houseRow(e.getAsJsonObject(), at, state.currentUser(request));
                if (within(house, radius) && matches(house, request.field("key", ""), "title", "address", "province", "city", "area", "descr")) {
                    found.add(house);
                }
            }
            found.sort(Comparator.comparingDouble(HomeService::distance));
            return page(found, request);
        });

        // lon, lat; page header. Best match with the viewer first, then nearest.
        on("/getGoodHouseList", request -> {
            double[] at = point(request);
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : state.array("houses")) {
                found.add(houseRow(e.getAsJsonObject(), at, state.currentUser(request)));
            }
            found.sort(bestFirst());
            return page(found, request);
        });

        // lon, lat, distance, key; page header. Lodgers (identity "1") other than the viewer, nearest first.
        on("/getSearchUserList", request -> {
            double[] at = point(request);
            String radius = request.field("distance", "");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject user : lodgers(request)) {
                JsonObject row = userRow(user, at, state.currentUser(request));
                if (within(row, radius) && matches(row, request.field("key", ""), "nickname", "job", "company", "university",
                        "major", "province", "city", "address", "hobby")) {
                    found.add(row);
                }
            }
            found.sort(Comparator.comparingDouble(HomeService::distance));
            return page(found, request);
        });

        // lon, lat; page header. Lodgers other than the viewer, best match first, then nearest.
        on("/getRecomUserList", request -> {
            double[] at = point(request);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject user : lodgers(request)) {
                found.add(userRow(user, at, state.currentUser(request)));
            }
            found.sort(bestFirst());
            return page(found, request);
        });

        // id (house), lon, lat. Result: HouseDetailBean{UserRes, userHouseRes, houseResList, iscollect}.
        on("/getHouseInfo", request -> {
            JsonObject viewer = state.currentUser(request);
            JsonObject house = house(request.require("id"));
            double[] at = point(request);
            JsonObject owner = user(State.str(house, "userid"));
            JsonObject detail = new JsonObject();
            JsonObject ownerRow = State.publicUser(owner);
            ownerRow.addProperty("similarity", similarity(viewer, owner));
            detail.add("UserRes", ownerRow);
            detail.add("userHouseRes", houseRow(house, at, viewer));
            // The houses nearest to this one, at most four.
            double[] here = {num(house, "lon"), num(house, "lat")};
            List<JsonObject> others = new ArrayList<>();
            for (JsonElement e : state.array("houses")) {
                if (e != house) {
                    others.add(e.getAsJsonObject());
                }
            }
            others.sort(Comparator.comparingDouble(o -> metres(here, o)));
            JsonArray list = new JsonArray();
            others.stream().limit(4).forEach(o -> list.add(houseRow(o, at, viewer)));
            detail.add("houseResList", list);
            detail.addProperty("iscollect", viewer != null && collect(viewer, State.str(house, "id")) != null ? "1" : "0");
            return detail;
        });

        // id (house), type "1" collect / "2" uncollect; logged in only.
        on("/doCollectHouse", request -> {
            JsonObject viewer = state.requireUser(request);
            String id = State.str(house(request.require("id")), "id");
            JsonObject collect = collect(viewer, id);
            if ("1".equals(request.field("type"))) {
                if (collect != null) {
                    throw new ApiError("已收藏");
                }
                collect = new JsonObject();
                collect.addProperty("userid", State.str(viewer, "userid"));
                collect.addProperty("houseid", id);
                state.array("collects").add(collect);
            } else if ("2".equals(request.field("type"))) {
                if (collect == null) {
                    throw new ApiError("尚未收藏");
                }
                state.array("collects").remove(collect);
            } else {
                throw new ApiError("参数错误 type");
            }
            return new JsonObject();
        });

        // id (userid). Result: the other user's public profile with hobby1..hobby3.
        on("/getOtherUserInfo", request -> otherUser(user(request.require("id"))));

        // id (userid). As /getOtherUserInfo plus similarity and the *_is flags against the viewer;
        // the hometown flag travels in "areaid" ("1" = same hometown), where RoomerDetailActivity reads it.
        on("/getOtherUserInfoWithIs", request -> {
            JsonObject viewer = state.currentUser(request);
            JsonObject other = user(request.require("id"));
            JsonObject row = otherUser(other);
            row.addProperty("similarity", similarity(viewer, other));
            for (String field : FLAG_FIELDS) {
                row.addProperty(field + "_is", flag(same(viewer, other, field)));
            }
            List<String> mine = viewer == null ? new ArrayList<>() : hobbies(viewer);
            for (int i = 1; i <= 3; i++) {
                String hobby = State.str(row, "hobby" + i);
                row.addProperty("hobby" + i + "_is", flag(!hobby.isEmpty() && mine.contains(hobby)));
            }
            row.addProperty("areaid", flag(same(viewer, other, "areaid")));
            return row;
        });

        // lon, lat (bd09ll); logged in only: kept as the user's location.
        on("/uploadLocation", request -> {
            JsonObject viewer = state.requireUser(request);
            double[] at = point(request);
            viewer.addProperty("lon", String.valueOf(at[0]));
            viewer.addProperty("lat", String.valueOf(at[1]));
            return new JsonObject();
        });
    }

    /** The request's lon/lat. */
    private static double[] point(ApiRequest request) {
        try {
            return new double[]{Double.parseDouble(request.require("lon")), Double.parseDouble(request.require("lat"))};
        } catch (NumberFormatException e) {
            throw new ApiError("位置错误");
        }
    }

    /** Great-circle distance in whole metres from a lon/lat point to a record's lon/lat; -1 when it has none. */
    private static long metres(double[] from, JsonObject to) {
        double lon = num(to, "lon"), lat = num(to, "lat");
        if (Double.isNaN(lon) || Double.isNaN(lat)) {
            return -1;
        }
        double p1 = Math.toRadians(from[1]), p2 = Math.toRadians(lat);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon - from[0]) / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
    }

    private static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(State.str(o, key));
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    /** A row's "distance"; an unknown one counts as farthest. */
    private static double distance(JsonObject row) {
        double d = num(row, "distance");
        return d < 0 || Double.isNaN(d) ? Double.MAX_VALUE : d;
    }

    private static boolean within(JsonObject row, String radius) {
        return radius.isEmpty() || distance(row) <= Double.parseDouble(radius);
    }

    private static Comparator<JsonObject> bestFirst() {
        return Comparator.<JsonObject>comparingDouble(o -> -num(o, "similarity")).thenComparingDouble(HomeService::distance);
    }

    /** Whether any of the fields contains the keyword (an empty keyword matches all). */
    private static boolean matches(JsonObject o, String keyword, String... fields) {
        for (String field : fields) {
            String v = State.str(o, field);
            if (keyword.isEmpty() || v != null && v.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /** Items of the page header's page (pagesize header, 10 by default). */
    private static JsonArray page(List<JsonObject> all, ApiRequest request) {
        JsonArray page = new JsonArray();
        int from = (request.page() - 1) * request.pageSize();
        for (int i = from; i < all.size() && i < from + request.pageSize(); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    /** A copy of a house with its distance from the point and its owner's similarity to the viewer. */
    private JsonObject houseRow(JsonObject house, double[] at, JsonObject viewer) {
        JsonObject row = new JsonObject();
        house.entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
        row.addProperty("distance", String.valueOf(metres(at, house)));
        row.addProperty("similarity", similarity(viewer, user(State.str(house, "userid"))));
        return row;
    }

    private JsonObject userRow(JsonObject user, double[] at, JsonObject viewer) {
        JsonObject row = State.publicUser(user);
        row.addProperty("distance", String.valueOf(metres(at, user)));
        row.addProperty("similarity", similarity(viewer, user));
        return row;
    }

    private List<JsonObject> lodgers(ApiRequest request) {
        JsonObject viewer = state.currentUser(request);
        List<JsonObject> lodgers = new ArrayList<>();
        for (JsonElement e : state.users()) {
            if ("1".equals(State.str(e.getAsJsonObject(), "identity")) && e != viewer) {
                lodgers.add(e.getAsJsonObject());
            }
        }
        return lodgers;
    }

    private JsonObject house(String id) {
        JsonObject house = find(state.array("houses"), "id", id);
        if (house == null) {
            throw new ApiError("房间不存在");
        }
        return house;
    }

    private JsonObject user(String id) {
        for (JsonElement e : state.users()) {
            JsonObject user = e.getAsJsonObject();
            if (id != null && (id.equals(State.str(user, "userid")) || id.equals(State.str(user, "id")))) {
                return user;
            }
        }
        throw new ApiError("用户不存在");
    }

    private JsonObject collect(JsonObject viewer, String houseId) {
        for (JsonElement e : state.array("collects")) {
            JsonObject c = e.getAsJsonObject();
            if (State.str(viewer, "userid").equals(State.str(c, "userid")) && houseId.equals(State.str(c, "houseid"))) {
                return c;
            }
        }
        return null;
    }

    /** Another user's public profile with the comma list "hobby" split into hobby1..hobby3. */
    private static JsonObject otherUser(JsonObject user) {
        JsonObject row = State.publicUser(user);
        List<String> hobbies = hobbies(user);
        for (int i = 1; i <= 3; i++) {
            row.addProperty("hobby" + i, i <= hobbies.size() ? hobbies.get(i - 1) : "");
        }
        return row;
    }

    private static List<String> hobbies(JsonObject user) {
        String hobby = State.str(user, "hobby");
        List<String> list = new ArrayList<>();
        for (String h : hobby == null ? new String[0] : hobby.split(",")) {
            if (!h.trim().isEmpty()) {
                list.add(h.trim());
            }
        }
        return list.size() > 3 ? list.subList(0, 3) : list;
    }

    private static boolean same(JsonObject viewer, JsonObject other, String field) {
        String v = viewer == null ? null : State.str(viewer, field);
        return v != null && !v.isEmpty() && v.equals(State.str(other, field));
    }

    private static String flag(boolean b) {
        return b ? "1" : "0";
    }

    /** Percent of the 13 profile fields and 3 hobbies that agree; "0" for a guest. */
    private static String similarity(JsonObject viewer, JsonObject other) {
        if (viewer == null) {
            return "0";
        }
        int same = 0;
        for (String field : SAME_FIELDS) {
            same += same(viewer, other, field) ? 1 : 0;
        }
        List<String> mine = hobbies(viewer);
        for (String h : hobbies(other)) {
            same += mine.contains(h) ? 1 : 0;
        }
        return String.valueOf(Math.round(same * 100f / (SAME_FIELDS.length + 3)));
    }
}

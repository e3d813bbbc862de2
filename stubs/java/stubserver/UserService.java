package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;

/**
 * Service "/http/shareb/user" (API.md §4): login, register, SMS, profile, Zhima, free membership.
 * It also stands in for the SMS gateway: /getSms keeps one 4-digit code a phone in the state's
 * "smscodes" ({mobile, smsType, code}) and prints it; /register and /restPassword use it up.
 * And for the credit provider, whose scores by ID number are the state's "credits" ({idcard, score}).
 */
public final class UserService extends ServiceBase {

    /** Where /getZhimaUrl points: the credit provider's stand-in pages (StandInServer.zhima). */
    public static final String ZHIMA_PATH = "/zhima/";
    /** The callback address the provider sends the user on to once authorised (ZhiMaActivity waits for it). */
    static final String ZHIMA_CALLBACK = "http://oa.provider.example:8081/sharebapi/http/zhima/authorize";

    /** The profile fields /updateUserInfo stores as sent ("photo" is turned into photoList). */
    private static final String[] PROFILE_FIELDS = {"nickname", "gender", "age", "headimg", "realname", "idcard",
            "zhima", "birthday", "provinceid", "cityid", "areaid", "address", "highschool", "university", "major",
            "job", "constellation", "company", "idol", "hobby", "habit1", "habit2", "habit3", "habit4", "habit5",
            "habit6", "remarks"};
    /** What RegisterPerfectActivity.checkFinish asks for (and a hometown): once all are filled the profile is complete. */
    private static final String[] COMPLETE_FIELDS = {"headimg", "nickname", "realname", "idcard", "gender"};

    private final Random random = new Random();

    public UserService(State state) {
        super("/http/shareb/user", state);

        // type "1": mobile + password; type "2": the WeChat openid bound at /register.
        on("/login", request -> {
            JsonObject user;
            if ("2".equals(request.field("type"))) {
                user = find("openid", request.require("openid"));
                if (user == null) {
                    throw new ApiError("该微信未绑定手机号", ApiError.OPENID_NOT_BOUND);
                }
            } else {
                user = find("mobile", request.require("mobile"));
                if (user == null) {
                    throw new ApiError("该手机号未注册");
                }
                if (!request.require("password").equals(State.str(user, "password"))) {
                    throw new ApiError("密码错误");
                }
            }
            if (State.str(user, "token") == null || State.str(user, "token").isEmpty()) {
                user.addProperty("token", "token-" + State.str(user, "userid"));
            }
            return self(user);
        });

        // smsType "1" register, "3" register binding an openid: the phone must be new; "2" reset: it must exist.
        on("/getSms", request -> {
            String mobile = request.require("mobile");
            String type = request.require("smsType");
            boolean registered = find("mobile", mobile) != null;
            if ("2".equals(type) && !registered) {
                throw new ApiError("该手机号未注册");
            }
            if (!"2".equals(type) && registered) {
                throw new ApiError("该手机号已注册");
            }
            String code = String.format("%04d", random.nextInt(10000));
            JsonArray codes = state.array("smscodes");
            JsonObject old = find(codes, "mobile", mobile);
            if (old != null) {
                codes.remove(old);
            }
            JsonObject sms = new JsonObject();
            sms.addProperty("mobile", mobile);
            sms.addProperty("smsType", type);
            sms.addProperty("code", code);
            codes.add(sms);
            System.out.println("[stand-in server] SMS to " + mobile + ": 验证码 " + code);
            return new JsonObject();
        });

        on("/register", request -> {
            String mobile = request.require("mobile");
            String password = request.require("password");
            String openid = request.field("openid", "");
            if (find("mobile", mobile) != null) {
                throw new ApiError("该手机号已注册");
            }
            if (!openid.isEmpty() && find("openid", openid) != null) {
                throw new ApiError("该微信已绑定其他手机号");
            }
            useCode(mobile, request.require("code"), openid.isEmpty() ? "1" : "3");
            int max = 1000;
            for (JsonElement e : state.users()) {
                max = Math.max(max, Integer.parseInt(State.str(e.getAsJsonObject(), "userid")));
            }
            String id = String.valueOf(max + 1);
            JsonObject user = new JsonObject();
            user.addProperty("id", id);
            user.addProperty("userid", id);
            user.addProperty("token", "token-" + id);
            user.addProperty("mobile", mobile);
            user.addProperty("password", password);
            user.addProperty("username", mobile);
            user.addProperty("identity", "1");
            user.addProperty("iscomplete", "0");
            user.addProperty("isverify", "0");
            user.addProperty("depprice", "0");
            user.addProperty("yudays", "0");
            user.addProperty("isGetFreeMember", "0");
            user.addProperty("hasrepair", "0");
            for (String field : PROFILE_FIELDS) {
                user.addProperty(field, "");
            }
            user.addProperty("province", "");
            user.addProperty("city", "");
            user.add("photoList", new JsonArray());
            if (!openid.isEmpty()) {
                user.addProperty("openid", openid);
            }
            state.users().add(user);
            return self(user);
        });

        on("/restPassword", request -> {
            String mobile = request.require("mobile");
            String password = request.require("password");
            JsonObject user = find("mobile", mobile);
            if (user == null) {
                throw new ApiError("该手机号未注册");
            }
            useCode(mobile, request.require("code"), "2");
            user.addProperty("password", password);
            return new JsonObject();
        });

        on("/doModifyPassword", request -> {
            JsonObject user = state.requireUser(request);
            if (!request.require("password").equals(State.str(user, "password"))) {
                throw new ApiError("原密码错误");
            }
            user.addProperty("password", request.require("newpassword"));
            return new JsonObject();
        });

        on("/userInfo", request -> self(state.requireUser(request)));

        // An absent field leaves the stored value alone.
        on("/updateUserInfo", request -> {
            JsonObject user = state.requireUser(request);
            for (String field : PROFILE_FIELDS) {
                if (request.has(field)) {
                    user.addProperty(field, request.field(field));
                }
            }
            if (request.has("photo")) {
                JsonArray photos = new JsonArray();
                for (String url : request.field("photo").split(",")) {
                    if (!url.isEmpty()) {
                        JsonObject photo = new JsonObject();
                        photo.addProperty("photo", url);
                        photos.add(photo);
                    }
                }
                user.add("photoList", photos);
            }
            if (request.has("provinceid")) {
                user.addProperty("province", areaName(state.areas(), State.str(user, "provinceid")));
            }
            if (request.has("cityid")) {
                user.addProperty("city", areaName(state.areas(), State.str(user, "cityid")));
            }
            boolean complete = !(State.str(user, "provinceid") + State.str(user, "cityid") + State.str(user, "areaid")).isEmpty();
            for (String field : COMPLETE_FIELDS) {
                complete &= !State.str(user, field).isEmpty();
            }
            if (complete) {
                user.addProperty("iscomplete", "1");
            }
            return self(user);
        });

        // Result: one URL on this server that takes an HTTP PUT of the file; without its query it
        // serves the file back (StandInServer.upload).
        on("/getuploadurl", request -> {
            state.requireUser(request);
            String key = request.require("key");
            String host = request.header("host");
            JsonArray urls = new JsonArray();
            urls.add("http://" + host + "/upload/" + key + "?sig=" + uploadSig(key));
            return urls;
        });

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

        // Real-name verification: a name and a well-formed ID number, kept as the user's.
        on("/doZhimaVerify", request -> {
            JsonObject user = state.requireUser(request);
            String name = request.require("name");
            String idcard = request.require("idcard");
            if (!idcardOk(idcard)) {
                throw new ApiError("身份证号码有误");
            }
            user.addProperty("isverify", "1");
            user.addProperty("realname", name);
            user.addProperty("idcard", idcard);
            return new JsonObject();
        });

        // Credit binding of a verified user with the verified name and ID number: the provider's page.
        on("/getZhimaUrl", request -> {
            JsonObject user = state.requireUser(request);
            if (!"1".equals(State.str(user, "isverify")) || !request.require("name").equals(State.str(user, "realname"))
                    || !request.require("idcard").equals(State.str(user, "idcard"))) {
                throw new ApiError("请先完成实名认证");
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("url", "http://" + request.header("host") + ZHIMA_PATH + "page?userid=" + State.str(user, "userid"));
            return bean;
        });
    }

    /** GB 11643: 17 digits and the check character of their weighted sum. */
    static boolean idcardOk(String idcard) {
        if (!idcard.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11) == idcard.charAt(17);
    }

    /**
     * The credit provider: "page" asks the user to authorise; "authorize" binds the provider's score
     * of the user's ID number and answers the callback address to go on to.
     */
    static String zhimaPage(State state, String page, String userid) {
        JsonObject user = find(state.users(), "userid", userid);
        JsonObject credit = user == null ? null : find(state.array("credits"), "idcard", State.str(user, "idcard"));
        if (credit == null) {
            return "<p>未查询到信用记录</p>";
        }
        if ("authorize".equals(page)) {
            user.addProperty("zhima", State.str(credit, "score"));
            return ZHIMA_CALLBACK + "?userid=" + userid;
        }
        return "<p>" + State.str(user, "realname") + "，授权查看您的芝麻信用分</p><a href=\"authorize?userid=" + userid + "\">同意授权</a>";
    }

    /** The signature a PUT to /upload/key must carry. */
    static String uploadSig(String key) {
        return StandInServer.sign(key, "upload", "/http/shareb/user", "/getuploadurl");
    }

    /** A user's own record as sent to that user: everything but the password and the location. */
    static JsonObject self(JsonObject user) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : user.entrySet()) {
            copy.add(e.getKey(), e.getValue());
        }
        copy.remove("password");
        copy.remove("lon");
        copy.remove("lat");
        return copy;
    }

    private JsonObject find(String key, String value) {
        return find(state.users(), key, value);
    }

    /** Checks the code last sent to mobile for one of the given purposes and uses it up. */
    private void useCode(String mobile, String code, String smsType) {
        JsonObject sms = find(state.array("smscodes"), "mobile", mobile);
        if (sms == null || !smsType.equals(State.str(sms, "smsType")) || !code.equals(State.str(sms, "code"))) {
            throw new ApiError("验证码错误");
        }
        state.array("smscodes").remove(sms);
    }

    /** The name of the area with that code anywhere in the tree, or "". */
    private static String areaName(JsonArray nodes, String code) {
        for (JsonElement e : nodes) {
            JsonObject node = e.getAsJsonObject();
            if (node.get("code").getAsString().equals(code)) {
                return node.get("name").getAsString();
            }
            String name = areaName(node.getAsJsonArray("arealist"), code);
            if (!name.isEmpty()) {
                return name;
            }
        }
        return "";
    }

    /** The code last sent to mobile, or null (tests read it as the user would from the SMS). */
    public static String smsCode(State state, String mobile) {
        synchronized (state) {
            JsonObject sms = find(state.array("smscodes"), "mobile", mobile);
            return sms == null ? null : State.str(sms, "code");
        }
    }
}

package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Service "/http/shareb/user" (API.md §4): login, register, SMS, profile, Zhima, free membership.
 * It also stands in for the credit provider, whose scores by ID number are the state's "credits"
 * ({idcard, score}).
 */
public final class UserService extends ServiceBase {

    /** Where /getZhimaUrl points: the credit provider's stand-in pages (StandInServer.zhima). */
    public static final String ZHIMA_PATH = "/zhima/";
    /** The callback address the provider sends the user on to once authorised (ZhiMaActivity waits for it). */
    static final String ZHIMA_CALLBACK = "http://oa.provider.example:8081/sharebapi/http/zhima/authorize";

    public UserService(State state) {
        super("/http/shareb/user", state);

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

    private static JsonObject find(JsonArray records, String key, String value) {
        for (JsonElement e : records) {
            if (value.equals(State.str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}

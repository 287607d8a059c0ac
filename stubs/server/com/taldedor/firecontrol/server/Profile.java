package com.taldedor.firecontrol.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import static com.taldedor.firecontrol.server.ServerReplacement.object;
import static com.taldedor.firecontrol.server.ServerReplacement.str;

/**
 * The signed-in user's own profile (password, phone, person and detail info, QR images, avatar),
 * the party fee, the wearable devices and the version history; data under the seed's "profile".
 * A text message can't be sent: getPhoneCheckNum keeps the check code in the state, at
 * profile.checkCodes.&lt;user id&gt; = {mobile, code}, where a run or a test reads it.
 */
class Profile {
    private static final Random RANDOM = new Random();

    static void register(ServerReplacement server) {
        JsonObject profile = server.state.getAsJsonObject("profile");
        server.api("updateUserPwd", 200, call -> {
            if (!Accounts.passwordMd5(call.user).equals(call.param("oldPwd"))) {
                throw new ServerReplacement.Refusal(500, "原密码错误");
            }
            call.user.addProperty("passwordMd5", call.param("newPwd"));
            return null;
        });
        server.api("getPhoneCheckNum", 200, call -> {
            JsonObject sent = new JsonObject();
            sent.addProperty("mobile", call.param("mobile"));
            sent.addProperty("code", String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000)));
            profile.getAsJsonObject("checkCodes").add(str(call.user, "id"), sent);
            return null;
        });
        server.api("updateUserPhone", 200, call -> {
            JsonObject sent = profile.getAsJsonObject("checkCodes").getAsJsonObject(str(call.user, "id"));
            if (sent == null || !str(sent, "code").equals(call.param("checkNum")) || !str(sent, "mobile").equals(call.param("mobile"))) {
                throw new ServerReplacement.Refusal(500, "验证码错误");
            }
            profile.getAsJsonObject("checkCodes").remove(str(call.user, "id"));
            call.user.addProperty("mobile", call.param("mobile"));
            return null;
        });
        server.api("getPersonInfo", 200, call -> {
            JsonObject user = server.user(call.param("eid"));
            JsonObject info = person(profile, user).deepCopy();
            info.add("title", user.get("name"));
            info.add("gender", user.get("gender"));
            info.add("professionDtitle", user.get("professionDtitle"));
            info.add("companyTitle", server.unit(str(user, "unitId")).get("title"));
            return info;
        });
        server.api("getDetailInfoBean", 0, call -> {
            JsonObject person = person(profile, call.user);
            JsonObject detail = new JsonObject();
            detail.add("name", call.user.get("name"));
            detail.add("gender", call.user.get("gender"));
            detail.add("phone", call.user.get("mobile"));
            String[][] keys = {{"tel", "tel"}, {"police_rank", "policeRankDtitle"}, {"number", "idNumber"},
                    {"brithday", "birthdayStr"}, {"nation", "nationDtitle"}, {"political", "politicalDtitle"},
                    {"enlist_date", "enlistDate"}, {"join_party_date", "joinPartyDate"}, {"user_rank", "rank"}};
            for (String[] key : keys) detail.add(key[0], person.get(key[1]));
            // the user's own unit first (shown), then the others (the department picker's choices)
            List<JsonElement> units = new ArrayList<>();
            units.add(server.unit(str(call.user, "unitId")));
            for (JsonElement u : server.state.getAsJsonArray("units")) if (!units.contains(u)) units.add(u);
            JsonArray depts = new JsonArray();
            for (JsonElement u : units) depts.add(object("dept_name", u.getAsJsonObject().get("title")));
            detail.add("dept", depts);
            detail.add("duty", list(object("duty_name", person.get("duty"))));
            detail.add("post", list(object("Post_name", call.user.get("postDtitle"))));
            detail.add("positional_titles", list(object("positional_name", person.get("professionalPostDtitle"))));
            return detail;
        });
        server.api("commitDetailInfo", 0, call -> {
            call.user.addProperty("mobile", call.param("phone"));
            person(profile, call.user).addProperty("tel", call.param("tel"));
            return null;
        });
        server.api("getQRCode", 0, call -> {
            JsonElement qr = person(profile, call.user).get("qrCode");
            if (qr == null) throw new ServerReplacement.Refusal(500, "没有二维码");
            return object("imgesUrl", qr);
        });
        server.api("commitHeader", 0, call -> {
            if (call.files.isEmpty()) throw new ServerReplacement.Refusal(500, "没有图片");
            byte[] picture = call.files.get(0).getValue();
            String name = "profile/head/" + str(call.user, "id") + "_" + (server.uploads.size() + 1) + ".jpg";
            server.uploads.put(name, picture);
            call.user.addProperty("userPic", "files/" + name);
            return object("userPic", call.user.get("userPic"));
        });
        server.api("getQrCode", 0, call -> object("code", profile.getAsJsonObject("partyFee").get("qrCode")));
        server.api("getPartyPost", 0, call -> {
            double salary = Double.parseDouble(String.valueOf(call.param("salary")));
            String price = "-1";
            for (JsonElement e : profile.getAsJsonObject("partyFee").getAsJsonArray("rules")) {
                JsonObject rule = e.getAsJsonObject();
                if (salary > rule.get("min").getAsDouble() && salary <= rule.get("max").getAsDouble()) {
                    price = String.format(Locale.ROOT, "%.2f", salary * rule.get("rate").getAsDouble() * call.intParam("months", 1));
                }
            }
            return object("price", new JsonPrimitive(price));
        });
        server.api("getDeviceList", 0, call -> devices(profile, call));
        server.api("operateDevice", 0, call -> {
            String imei = call.param("imei");
            int type = call.intParam("type", 0);
            JsonArray devices = devices(profile, call);
            JsonElement bound = null;
            for (JsonElement d : devices) if (d.getAsJsonObject().get("type").getAsInt() == type) bound = d;
            if (imei == null || imei.isEmpty()) {
                if (bound == null) throw new ServerReplacement.Refusal(500, "删除失败");
                devices.remove(bound);
                return null;
            }
            for (Map.Entry<String, JsonElement> other : profile.getAsJsonObject("devices").entrySet()) {
                for (JsonElement d : other.getValue().getAsJsonArray()) {
                    if (!other.getKey().equals(str(call.user, "id")) && str(d, "imei").equals(imei)) {
                        throw new ServerReplacement.Refusal(500, "设备已被他人绑定");
                    }
                }
            }
            if (bound != null) devices.remove(bound);
            JsonObject device = new JsonObject();
            device.addProperty("type", type);
            device.addProperty("imei", imei);
            devices.add(device);
            return null;
        });
        server.api("getNewUniAppVersion", 200, call -> {
            JsonElement versions = profile.getAsJsonObject("versions").get(String.valueOf(call.param("projectKey")));
            return ServerReplacement.newestFirst(versions == null ? new JsonArray() : versions.getAsJsonArray(), "createTime");
        });
    }

    /** The user's profile record (created empty for a user the seed gives none). */
    private static JsonObject person(JsonObject profile, JsonObject user) {
        return entry(profile.getAsJsonObject("people"), user, new JsonObject());
    }

    /** The user's bound wearables [{type, imei}] (created empty for a user the seed gives none). */
    private static JsonArray devices(JsonObject profile, ServerReplacement.Call call) {
        return entry(profile.getAsJsonObject("devices"), call.user, new JsonArray());
    }

    @SuppressWarnings("unchecked")
    private static <T extends JsonElement> T entry(JsonObject byUser, JsonObject user, T empty) {
        if (!byUser.has(str(user, "id"))) byUser.add(str(user, "id"), empty);
        return (T) byUser.get(str(user, "id"));
    }

    private static JsonArray list(JsonObject item) {
        JsonArray a = new JsonArray();
        a.add(item);
        return a;
    }
}

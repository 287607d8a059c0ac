package com.taldedor.firecontrol.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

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
            profile.getAsJsonObject("checkCodes").add(id(call), sent);
            return null;
        });
        server.api("updateUserPhone", 200, call -> {
            JsonObject sent = profile.getAsJsonObject("checkCodes").getAsJsonObject(id(call));
            if (sent == null || !sent.get("code").getAsString().equals(call.param("checkNum"))
                    || !sent.get("mobile").getAsString().equals(call.param("mobile"))) {
                throw new ServerReplacement.Refusal(500, "验证码错误");
            }
            profile.getAsJsonObject("checkCodes").remove(id(call));
            call.user.addProperty("mobile", call.param("mobile"));
            return null;
        });
        server.api("getPersonInfo", 200, call -> {
            JsonObject user = server.find("users", "id", String.valueOf(call.param("eid")));
            if (user == null) throw new ServerReplacement.Refusal(500, "人员不存在");
            JsonObject info = person(profile, user).deepCopy();
            info.add("title", user.get("name"));
            info.add("gender", user.get("gender"));
            info.add("professionDtitle", user.get("professionDtitle"));
            info.add("companyTitle", unit(server, user).get("title"));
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
            units.add(unit(server, call.user));
            for (JsonElement u : server.state.getAsJsonArray("units")) if (!units.contains(u)) units.add(u);
            JsonArray depts = new JsonArray();
            for (JsonElement u : units) depts.add(named("dept_name", u.getAsJsonObject().get("title")));
            detail.add("dept", depts);
            detail.add("duty", list(named("duty_name", person.get("duty"))));
            detail.add("post", list(named("Post_name", call.user.get("postDtitle"))));
            detail.add("positional_titles", list(named("positional_name", person.get("professionalPostDtitle"))));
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
            JsonObject data = new JsonObject();
            data.add("imgesUrl", qr);
            return data;
        });
        server.api("commitHeader", 0, call -> {
            if (call.files.isEmpty()) throw new ServerReplacement.Refusal(500, "没有图片");
            byte[] picture = call.files.values().iterator().next();
            String name = "profile/head/" + id(call) + "_" + (server.uploads.size() + 1) + ".jpg";
            server.uploads.put(name, picture);
            call.user.addProperty("userPic", "files/" + name);
            JsonObject data = new JsonObject();
            data.add("userPic", call.user.get("userPic"));
            return data;
        });
        server.api("getQrCode", 0, call -> {
            JsonObject data = new JsonObject();
            data.add("code", profile.getAsJsonObject("partyFee").get("qrCode"));
            return data;
        });
        server.api("getPartyPost", 0, call -> {
            double salary = Double.parseDouble(String.valueOf(call.param("salary")));
            String price = "-1";
            for (JsonElement e : profile.getAsJsonObject("partyFee").getAsJsonArray("rules")) {
                JsonObject rule = e.getAsJsonObject();
                if (salary > rule.get("min").getAsDouble() && salary <= rule.get("max").getAsDouble()) {
                    price = String.format(Locale.ROOT, "%.2f", salary * rule.get("rate").getAsDouble() * call.intParam("months", 1));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("price", price);
            return data;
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
                    if (!other.getKey().equals(id(call)) && d.getAsJsonObject().get("imei").getAsString().equals(imei)) {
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
            List<JsonElement> sorted = new ArrayList<>();
            if (versions != null) versions.getAsJsonArray().forEach(sorted::add);
            sorted.sort((a, b) -> b.getAsJsonObject().get("createTime").getAsString().compareTo(a.getAsJsonObject().get("createTime").getAsString()));
            JsonArray out = new JsonArray();
            sorted.forEach(out::add);
            return out;
        });
    }

    private static String id(ServerReplacement.Call call) {
        return call.user.get("id").getAsString();
    }

    private static JsonObject unit(ServerReplacement server, JsonObject user) {
        return server.find("units", "id", user.get("unitId").getAsString());
    }

    /** The user's profile record (created empty for a user the seed gives none). */
    private static JsonObject person(JsonObject profile, JsonObject user) {
        String id = user.get("id").getAsString();
        if (!profile.getAsJsonObject("people").has(id)) profile.getAsJsonObject("people").add(id, new JsonObject());
        return profile.getAsJsonObject("people").getAsJsonObject(id);
    }

    /** The user's bound wearables [{type, imei}] (created empty for a user the seed gives none). */
    private static JsonArray devices(JsonObject profile, ServerReplacement.Call call) {
        if (!profile.getAsJsonObject("devices").has(id(call))) profile.getAsJsonObject("devices").add(id(call), new JsonArray());
        return profile.getAsJsonObject("devices").getAsJsonArray(id(call));
    }

    private static JsonObject named(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonArray list(JsonObject item) {
        JsonArray a = new JsonArray();
        a.add(item);
        return a;
    }
}

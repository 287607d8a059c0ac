package com.taldedor.firecontrol.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Sign-in and the signed-in user's own data. */
class Accounts {

    static void register(ServerReplacement server) {
        server.open("login", 200, call -> {
            JsonObject user = server.find("users", "username", String.valueOf(call.param("name")));
            if (user == null || !passwordMd5(user).equals(call.param("pwd"))) {
                throw new ServerReplacement.Refusal(500, "用户名或密码错误");
            }
            JsonObject unit = server.find("units", "id", user.get("unitId").getAsString());
            JsonObject data = new JsonObject();
            data.addProperty("token", server.signIn(user));
            data.addProperty("eId", user.get("id").getAsString());
            data.addProperty("userName", user.get("name").getAsString());
            data.addProperty("attendanceStatusDtitle", stateName(server, user));
            data.addProperty("companyId", unit.get("id").getAsString());
            data.addProperty("companyTitle", unit.get("title").getAsString());
            for (String key : new String[]{"userPic", "professionDtitle", "postDtitle", "nativePlaceDtitle", "gender", "mobile"}) {
                data.add(key, user.get(key));
            }
            data.add("permissionCodeList", user.get("permissionCodeList"));
            data.add("appMenuList", user.get("appMenuList"));
            return data;
        });
    }

    /** The name of the user's current state (the app's UserState names). */
    static String stateName(ServerReplacement server, JsonObject user) {
        for (JsonElement state : server.state.getAsJsonArray("userStates")) {
            if (state.getAsJsonObject().get("id").getAsInt() == user.get("stateId").getAsInt()) {
                return state.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    /** The md5 the app sends for the user's password: the changed one, else the seed's. */
    static String passwordMd5(JsonObject user) {
        return user.has("passwordMd5") ? user.get("passwordMd5").getAsString() : md5(user.get("password").getAsString());
    }

    /** Lowercase hex MD5, as the app's Md5Tool sends passwords. */
    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

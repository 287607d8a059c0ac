package com.taldedor.firecontrol.server;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import static com.taldedor.firecontrol.server.ServerReplacement.str;

/** Sign-in and the signed-in user's own data. */
class Accounts {

    static void register(ServerReplacement server) {
        server.open("login", 200, call -> {
            JsonObject user = server.find("users", "username", call.param("name"));
            if (user == null || !passwordMd5(user).equals(call.param("pwd"))) {
                throw new ServerReplacement.Refusal(500, "用户名或密码错误");
            }
            JsonObject unit = server.unit(str(user, "unitId"));
            JsonObject data = new JsonObject();
            data.addProperty("token", server.signIn(user));
            data.add("eId", user.get("id"));
            data.add("userName", user.get("name"));
            data.addProperty("attendanceStatusDtitle", stateName(server, user));
            data.add("companyId", unit.get("id"));
            data.add("companyTitle", unit.get("title"));
            for (String key : new String[]{"userPic", "professionDtitle", "postDtitle", "nativePlaceDtitle", "gender", "mobile",
                    "permissionCodeList", "appMenuList"}) {
                data.add(key, user.get(key));
            }
            return data;
        });
    }

    /** The name of the user's current state (the app's UserState names). */
    static String stateName(ServerReplacement server, JsonObject user) {
        return str(server.find("userStates", "id", str(user, "stateId")), "name");
    }

    /** The md5 the app sends for the user's password: the changed one, else the seed's. */
    static String passwordMd5(JsonObject user) {
        return user.has("passwordMd5") ? str(user, "passwordMd5") : md5(str(user, "password"));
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

package com.taldedor.firecontrol.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Clock-in: the punch points of the caller's unit ("BSSID|lat,lng;…") and the attendance records. */
class Attendance {

    static void register(ServerReplacement server) {
        JsonObject attendance = server.state.getAsJsonObject("attendance");
        server.api("getPunchCardInfo", 0, call -> {
            JsonElement points = attendance.getAsJsonObject("punchPoints").get(ServerReplacement.str(call.user, "unitId"));
            if (points == null) throw new ServerReplacement.Refusal(500, "未设置打卡点");
            return ServerReplacement.object("setting", points);
        });
        server.api("addKQRecord", 0, call -> {
            JsonObject record = new JsonObject();
            record.add("userId", call.user.get("id"));
            record.addProperty("type", call.param("type"));
            record.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            attendance.getAsJsonArray("records").add(record);
            return null;
        });
    }
}

package com.taldedor.firecontrol.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import static com.taldedor.firecontrol.server.ServerReplacement.str;

/** Today's duty rosters by unit type (支队/大队/中队) with the cameras bound to each unit, and the handover plans with their patrol records. */
class Duty {

    static void register(ServerReplacement server) {
        JsonObject duty = server.state.getAsJsonObject("duty");
        JsonObject handover = server.state.getAsJsonObject("handover");
        JsonArray devices = server.state.getAsJsonObject("cameras").getAsJsonArray("devices");
        server.api("getDutyTitleList", 200, call -> {
            JsonArray titles = new JsonArray();
            for (JsonElement type : duty.getAsJsonArray("unitTypes")) {
                for (Map.Entry<String, JsonElement> roster : duty.getAsJsonObject("rosters").entrySet()) {
                    if (str(server.unit(roster.getKey()), "typeDid").equals(str(type, "id"))) {
                        titles.add(type);
                        break;
                    }
                }
            }
            return titles;
        });
        ServerReplacement.Endpoint rosters = call -> {
            JsonArray rows = new JsonArray();
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            for (Map.Entry<String, JsonElement> entry : duty.getAsJsonObject("rosters").entrySet()) {
                JsonObject unit = server.unit(entry.getKey());
                if (!str(unit, "typeDid").equals(call.param("typeDid"))) continue;
                JsonObject roster = entry.getValue().getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("company", unit);
                row.add("contactPhone", roster.get("contactPhone"));
                row.addProperty("onDutyTime", today + " 08:30");
                for (Map.Entry<String, JsonElement> role : roster.getAsJsonObject("roles").entrySet()) {
                    JsonArray people = new JsonArray();
                    for (JsonElement id : role.getValue().getAsJsonArray()) {
                        JsonObject user = server.user(id.getAsString());
                        JsonObject person = new JsonObject();
                        person.add("id", user.get("id"));
                        person.add("title", user.get("name"));
                        person.add("mobile", user.get("mobile"));
                        people.add(person);
                    }
                    row.add(role.getKey(), people);
                }
                JsonArray cameras = new JsonArray();
                for (JsonElement camera : Cameras.bound(devices, "unitId", entry.getKey(), Cameras.CAMERA)) {
                    cameras.add(ServerReplacement.object("code", camera.getAsJsonObject().get("code")));
                }
                row.add("cameraList", cameras);
                rows.add(row);
            }
            return rows;
        };
        server.api("getDutyZhiDuiList", 200, rosters);
        server.api("getDutyDaDuiList", 200, rosters);
        server.api("getDutyZhongDuiList", 200, rosters);

        server.api("getHandoverPost", 0, call -> {
            JsonArray rows = new JsonArray();
            for (JsonElement plan : handover.getAsJsonArray("plans")) {
                if (plan.getAsJsonObject().get("unitId").equals(call.user.get("unitId"))) rows.add(plan);
            }
            return ServerReplacement.object("Data", rows);
        });
        server.api("addHandoverPost", 0, call -> {
            String posts = call.param("handoverpost");
            if (posts == null || posts.isEmpty()) throw new ServerReplacement.Refusal(500, "交接岗计划为空");
            JsonArray plans = new JsonArray();
            for (JsonElement e : ServerReplacement.GSON.fromJson(posts, JsonArray.class)) {
                JsonObject row = e.getAsJsonObject();
                String start = text(row, "planstarttime", "PlanStartTime");
                String end = text(row, "planendtime", "PlanEndTime");
                if (!start.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d") || !end.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")) {
                    throw new ServerReplacement.Refusal(500, "时间格式错误：" + start + " - " + end);
                }
                if (start.compareTo(end) >= 0) throw new ServerReplacement.Refusal(500, start + " - " + end + "：结束时间须晚于开始时间");
                JsonObject plan = new JsonObject();
                plan.addProperty("HPID", "hp" + (handover.getAsJsonArray("plans").size() + plans.size() + 1));
                plan.add("unitId", call.user.get("unitId"));
                plan.addProperty("PlanStartTime", start);
                plan.addProperty("PlanEndTime", end);
                plan.addProperty("State", 0);
                plan.add("IsPatrol", row.get("IsPatrol"));
                plan.add("EName", server.user(text(row, "PlanEID", "planeid")).get("name"));
                if ("1".equals(text(row, "HandoverType", "handovertype"))) {
                    plan.add("EName2", server.user(text(row, "ActualEID2")).get("name"));
                }
                plans.add(plan);
            }
            handover.getAsJsonArray("plans").addAll(plans);
            return null;
        });
        server.api("getHandoverPatrol", 0, call -> {
            JsonElement patrols = handover.getAsJsonObject("patrols").get(String.valueOf(call.param("hpid")));
            return patrols == null ? new JsonArray() : patrols;
        });
    }

    /** The first non-empty of the spellings the two plan screens send, or "". */
    private static String text(JsonObject row, String... names) {
        for (String name : names) {
            String v = str(row, name);
            if (v != null && !v.isEmpty()) return v;
        }
        return "";
    }
}

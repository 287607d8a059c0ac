package com.taldedor.firecontrol.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.taldedor.firecontrol.server.ServerReplacement.find;
import static com.taldedor.firecontrol.server.ServerReplacement.object;
import static com.taldedor.firecontrol.server.ServerReplacement.str;

/**
 * Vehicle position and tank levels, the devices by code (equType 0103 液位, 0601 定位, 0503 视频) with
 * their bindings to a vehicle (veId, and fbId for a level device's tank) or to a unit (unitId), the
 * cameras' channels and verification codes, and the camp cameras of the units.
 */
class Cameras {
    static final String CAMERA = "0503";

    static void register(ServerReplacement server) {
        JsonArray devices = server.state.getAsJsonObject("cameras").getAsJsonArray("devices");
        JsonArray vehicles = server.state.getAsJsonObject("vehicles").getAsJsonArray("list");

        server.api("getLocationAndML", 200, call -> {
            JsonObject v = Vehicles.vehicle(vehicles, call.param("id"));
            JsonObject data = object("licensePlate", v.get("licensePlate"));
            data.addProperty("latitude", str(v, "lat"));
            data.addProperty("longitude", str(v, "lng"));
            JsonArray tanks = new JsonArray();
            for (JsonElement e : v.getAsJsonArray("tanks")) {
                JsonObject tank = e.getAsJsonObject().deepCopy();
                tank.addProperty("type", str(tank, "type").replace("类泡沫", ""));
                tank.addProperty("proportion", Double.parseDouble(str(tank, "currentCapacity")) / Double.parseDouble(str(tank, "capacity")));
                tanks.add(tank);
            }
            data.add("dataList", tanks);
            return data;
        });
        server.api("getCarDeviceForCarId", 200, call -> bound(devices, "veId", call.param("veId"), null));
        server.api("unBindCarDevices", 200, call -> unbind(device(devices, call.param("code")), "veId"));
        server.api("getCarDeviceInfo", 200, call -> {
            JsonArray bodies = new JsonArray();
            JsonObject v = find(vehicles, "id", call.param("veId"));
            for (JsonElement tank : v == null ? new JsonArray() : v.getAsJsonArray("tanks")) {
                JsonObject body = object("id", tank.getAsJsonObject().get("id"));
                body.add("title", tank.getAsJsonObject().get("type"));
                bodies.add(body);
            }
            JsonObject data = object("fillingBodies", bodies);
            data.add("equType", device(devices, call.param("code")).get("equType"));
            return data;
        });
        server.api("bindCarDevices", 200, call -> {
            JsonObject d = device(devices, call.param("code"));
            JsonObject v = Vehicles.vehicle(vehicles, call.param("veId"));
            String fbId = call.param("fbId");
            boolean level = "0103".equals(str(d, "equType"));
            if (level && find(v.getAsJsonArray("tanks"), "id", fbId) == null) throw new ServerReplacement.Refusal(500, "请选择罐体");
            bind(d, "veId", str(v, "id"));
            if (level) d.addProperty("fbId", fbId);
            return null;
        });
        server.api("bindDivice", 200, call -> {
            String target = String.valueOf(call.param("bindValue"));
            String key = find(vehicles, "id", target) != null ? "veId" : server.unit(target) != null ? "unitId" : null;
            if (key == null) throw new ServerReplacement.Refusal(500, "绑定对象不存在");
            return bind(device(devices, call.param("code")), key, target);
        });
        server.api("getChannelByCarId", 200, call -> {
            JsonArray channels = bound(devices, "veId", call.param("veId"), CAMERA);
            if (channels.size() == 0) throw new ServerReplacement.Refusal(500, "该车辆未绑定视频设备");
            return channels(channels);
        });
        server.api("getChannelByCodeWithUnit", 200, call -> {
            JsonArray channels = new JsonArray();
            channels.add(camera(devices, call.param("code")));
            return channels(channels);
        });
        server.api("getVerification", 200, call -> object("code", camera(devices, call.param("code")).get("verificationCode")));

        server.api("getUnitListWithCampVideo", 200, call -> object("list", server.unitTree(str(call.user, "unitId"), units -> {
            int num = 0;
            for (String unit : units) num += bound(devices, "unitId", unit, CAMERA).size();
            return num;
        }, true)));
        server.api("getDeviceListByUnitId", 200, call -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : bound(devices, "unitId", call.param("unitId"), CAMERA)) {
                JsonObject c = e.getAsJsonObject();
                JsonObject row = object("deviceId", c.get("code"));
                row.add("channelId", c.get("channelNo"));
                for (String key : new String[]{"title", "isOnline", "signal", "electricQuantity"}) row.add(key, c.get(key));
                rows.add(row);
            }
            return rows;
        });
        server.api("unBindDeviceWithUnit", 200, call -> unbind(device(devices, call.param("code")), "unitId"));
        server.api("getVideoUrl", 200, call -> {
            JsonObject c = camera(devices, call.param("deviceId"));
            if (!str(c, "channelNo").equals(call.param("channelId"))) throw new ServerReplacement.Refusal(500, "通道不存在");
            if (c.get("isOnline").getAsInt() != 1) throw new ServerReplacement.Refusal(500, "设备不在线");
            return server.url() + "live/" + str(c, "code") + "/" + str(c, "channelNo") + ".m3u8";
        });
    }

    private static JsonObject device(JsonArray devices, String code) {
        JsonObject d = find(devices, "code", code);
        if (d == null) throw new ServerReplacement.Refusal(500, "设备不存在");
        return d;
    }

    private static JsonObject camera(JsonArray devices, String code) {
        JsonObject d = find(devices, "code", code);
        if (d == null || !CAMERA.equals(str(d, "equType"))) throw new ServerReplacement.Refusal(500, "视频设备不存在");
        return d;
    }

    /** The devices bound by key (veId or unitId) to the value, of the given type or of all. */
    static JsonArray bound(JsonArray devices, String key, String value, String equType) {
        JsonArray out = new JsonArray();
        for (JsonElement d : devices) {
            if (value != null && value.equals(str(d, key)) && (equType == null || equType.equals(str(d, "equType")))) out.add(d);
        }
        return out;
    }

    /** Binds the device to the vehicle or unit; a device bound to anything else is refused. */
    private static Object bind(JsonObject d, String key, String target) {
        for (String k : new String[]{"veId", "unitId"}) {
            String to = str(d, k);
            if (to != null && !(k.equals(key) && to.equals(target))) throw new ServerReplacement.Refusal(500, "设备已绑定");
        }
        d.addProperty(key, target);
        return null;
    }

    private static Object unbind(JsonObject d, String key) {
        if (d.remove(key) == null) throw new ServerReplacement.Refusal(500, "设备未绑定");
        d.remove("fbId");
        return null;
    }

    private static JsonArray channels(JsonArray cameras) {
        JsonArray out = new JsonArray();
        for (JsonElement c : cameras) {
            JsonObject channel = new JsonObject();
            channel.add("deviceSerial", c.getAsJsonObject().get("code"));
            channel.add("deviceName", c.getAsJsonObject().get("title"));
            channel.add("channelNo", c.getAsJsonObject().get("channelNo"));
            out.add(channel);
        }
        return out;
    }
}

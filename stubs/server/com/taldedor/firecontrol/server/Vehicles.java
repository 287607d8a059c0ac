package com.taldedor.firecontrol.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Vehicle management: vehicle types of two levels, the vehicles of the units with their state ("0" 报停,
 * "1" 备勤, "2" 使用中), tanks, parameters and goods. The scope of a call is the subtree of the unit it
 * names (companyId, deptId), else of the signed-in user's unit; an empty state or type matches all.
 */
class Vehicles {

    static void register(ServerReplacement server) {
        JsonObject area = server.state.getAsJsonObject("vehicles");
        JsonArray types = area.getAsJsonArray("types");
        JsonArray vehicles = area.getAsJsonArray("list");

        server.api("getTypeGroup22", 200, call -> counted(server, children(types, "0"), scope(server, call, call.param("companyId")), call.param("vehicleState"), true));
        server.api("getShiLiData", 200, call -> {
            List<JsonObject> subTypes = new ArrayList<>();
            for (JsonElement type : types) {
                if (!"0".equals(str(type, "pid"))) subTypes.add(type.getAsJsonObject());
            }
            return counted(server, subTypes, scope(server, call, call.param("companyId")), call.param("vehicleState"), true);
        });
        server.api("getCarManageUnitTypeByDeptId", 200, call -> {
            String parent = call.param("typeId");
            return counted(server, children(types, parent == null || parent.isEmpty() ? "0" : parent),
                    scope(server, call, call.param("companyId")), call.param("vehicleState"), false);
        });
        server.api("getVehicleGroup21", 200, call -> {
            Set<String> scope = scope(server, call, call.param("companyId"));
            JsonObject data = new JsonObject();
            data.addProperty("totleNum", select(server, scope, null, null).size());
            data.addProperty("disableNum", select(server, scope, "0", null).size());
            data.addProperty("beiQinNum", select(server, scope, "1", null).size());
            data.addProperty("ingNum", select(server, scope, "2", null).size());
            data.add("list", node(server, scope.iterator().next(), call.param("vehicleState")));
            return data;
        });
        server.api("getEqualLevelCompany", 200, call -> {
            Set<String> scope = scope(server, call, call.param("companyId"));
            String parent = call.param("parentId");
            if (parent == null) parent = scope.iterator().next();
            JsonArray units = new JsonArray();
            for (JsonElement e : server.state.getAsJsonArray("units")) {
                if (parent.equals(str(e, "pid")) && scope.contains(str(e, "id"))) units.add(unitRow(server, e.getAsJsonObject(), call.param("state")));
            }
            return units;
        });
        server.api("getCarListData", 200, call -> {
            JsonArray cars = new JsonArray();
            String sveType = call.param("sveType");
            for (JsonObject v : select(server, scope(server, call, call.param("companyId")), call.param("vehicleState"), call.param("typeId"))) {
                if (sveType != null && !sveType.isEmpty() && !sveType.equals(str(v, "sveType"))) continue;
                JsonObject unit = server.find("units", "id", str(v, "unitId"));
                JsonObject parent = server.find("units", "id", str(unit, "pid"));
                JsonObject car = new JsonObject();
                for (String key : new String[]{"id", "title", "licensePlate", "state", "onDutyTime"}) car.add(key, v.get(key));
                car.addProperty("sveTypeName", str(find(types, str(v, "sveType")), "title"));
                car.add("deptName", unit.get("title"));
                car.addProperty("countyName", parent != null && server.find("units", "id", str(parent, "pid")) != null ? str(parent, "title") : "");
                cars.add(car);
            }
            return cars;
        });
        server.api("getVehicleList", 200, call -> {
            JsonArray groups = new JsonArray();
            Set<String> scope = scope(server, call, call.param("deptId"));
            for (String unitId : scope) {
                JsonArray cars = new JsonArray();
                for (JsonObject v : select(server, Collections.singleton(unitId), call.param("stateId"), call.param("carType"))) {
                    JsonObject car = new JsonObject();
                    for (String key : new String[]{"id", "title", "licensePlate", "imgUrl"}) car.add(key, v.get(key));
                    car.add("datas", v.get("tanks"));
                    cars.add(car);
                }
                if (cars.size() == 0) continue;
                JsonObject group = new JsonObject();
                group.add("deptName", server.find("units", "id", unitId).get("title"));
                group.addProperty("vehicleNum", cars.size());
                group.add("datas", cars);
                groups.add(group);
            }
            return groups;
        });
        server.api("getVehicleGroupByDeptType", 200, call -> {
            JsonArray rows = new JsonArray();
            for (String unitId : scope(server, call, null)) {
                Set<String> subtree = subtree(server, unitId);
                String title = str(server.find("units", "id", unitId), "title");
                JsonArray counts = new JsonArray();
                for (JsonObject type : children(types, "0")) {
                    JsonObject count = new JsonObject();
                    count.addProperty("deptId", unitId);
                    count.add("veTypeId", type.get("id"));
                    count.add("title", type.get("title"));
                    count.addProperty("vehicleNum", select(server, subtree, null, str(type, "id")).size());
                    counts.add(count);
                }
                JsonObject row = new JsonObject();
                row.addProperty("deptId", unitId);
                row.addProperty("deptName", title);
                row.addProperty("deptType", title.substring(Math.max(0, title.length() - 2)));
                row.addProperty("num", select(server, subtree, null, null).size());
                row.add("vehicleTypeList", counts);
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("datas", rows);
            return data;
        });
        server.api("getVehicleSearchByKeyword", 200, call -> {
            String keyword = String.valueOf(call.param("keyword"));
            JsonArray units = new JsonArray();
            for (String unitId : scope(server, call, null)) {
                JsonArray chips = new JsonArray();
                Set<JsonObject> found = new LinkedHashSet<>();
                for (JsonElement type : types) {
                    if (!str(type, "title").contains(keyword)) continue;
                    List<JsonObject> cars = select(server, Collections.singleton(unitId), null, str(type, "id"));
                    if (cars.isEmpty()) continue;
                    found.addAll(cars);
                    JsonObject chip = new JsonObject();
                    chip.addProperty("deptId", unitId);
                    chip.add("veTypeId", type.getAsJsonObject().get("id"));
                    chip.add("veTypeName", type.getAsJsonObject().get("title"));
                    chip.addProperty("vehicleNum", cars.size());
                    chips.add(chip);
                }
                if (chips.size() == 0) continue;
                JsonObject unit = new JsonObject();
                unit.addProperty("deptId", unitId);
                unit.add("deptName", server.find("units", "id", unitId).get("title"));
                unit.addProperty("num", found.size());
                unit.add("datas", chips);
                units.add(unit);
            }
            JsonObject data = new JsonObject();
            data.add("datas", units);
            return data;
        });
        server.api("updateVehicle", 200, call -> {
            JsonObject v = vehicle(vehicles, call.param("id"));
            if (!Arrays.asList("0", "1", "2").contains(call.param("state"))) throw new ServerReplacement.Refusal(500, "状态不正确");
            v.addProperty("state", call.param("state"));
            return null;
        });
        server.api("getVehicleDetailById", 200, call -> {
            JsonObject v = vehicle(vehicles, call.param("vehicleId"));
            JsonObject detail = new JsonObject();
            for (String key : new String[]{"id", "title", "licensePlate", "state", "onDutyTime", "method"}) detail.add(key, v.get(key));
            detail.addProperty("typeName", str(find(types, str(v, "sveType")), "title"));
            detail.addProperty("veTypeName", str(find(types, str(v, "veType")), "title"));
            detail.add("deptName", server.find("units", "id", str(v, "unitId")).get("title"));
            detail.addProperty("ratedWater", rated(v, "水"));
            detail.addProperty("ratedFoam", rated(v, "泡沫"));
            return detail;
        });
        server.api("getCarParamsByCarId", 200, call -> vehicle(vehicles, call.param("carId")).get("params"));
        server.api("getCarGoodsByCarId", 200, call -> vehicle(vehicles, call.param("veId")).get("goods"));
    }

    static String str(JsonElement e, String key) {
        JsonElement v = e == null ? null : e.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    static JsonObject find(JsonArray array, String id) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject vehicle(JsonArray vehicles, String id) {
        JsonObject v = find(vehicles, id);
        if (v == null) throw new ServerReplacement.Refusal(500, "车辆不存在");
        return v;
    }

    private static List<JsonObject> children(JsonArray types, String pid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement type : types) {
            if (pid.equals(str(type, "pid"))) out.add(type.getAsJsonObject());
        }
        return out;
    }

    /** The unit and every unit below it, the unit first. */
    static Set<String> subtree(ServerReplacement server, String unitId) {
        Set<String> ids = new LinkedHashSet<>(Collections.singleton(unitId));
        for (JsonElement unit : server.state.getAsJsonArray("units")) {
            if (unitId.equals(str(unit, "pid"))) ids.addAll(subtree(server, str(unit, "id")));
        }
        return ids;
    }

    private static Set<String> scope(ServerReplacement server, ServerReplacement.Call call, String unitId) {
        return subtree(server, unitId == null || unitId.isEmpty() ? str(call.user, "unitId") : unitId);
    }

    /** The vehicles of the units in the given state and of the given type (of either level). */
    private static List<JsonObject> select(ServerReplacement server, Set<String> units, String state, String typeId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.state.getAsJsonObject("vehicles").getAsJsonArray("list")) {
            JsonObject v = e.getAsJsonObject();
            if (!units.contains(str(v, "unitId"))) continue;
            if (state != null && !state.isEmpty() && !state.equals(str(v, "state"))) continue;
            if (typeId != null && !typeId.isEmpty() && !typeId.equals(str(v, "veType")) && !typeId.equals(str(v, "sveType"))) continue;
            out.add(v);
        }
        return out;
    }

    /** The types with their vehicle counts; with skipEmpty only the types that have vehicles. */
    private static JsonArray counted(ServerReplacement server, List<JsonObject> types, Set<String> scope, String state, boolean skipEmpty) {
        JsonArray out = new JsonArray();
        for (JsonObject type : types) {
            int num = select(server, scope, state, str(type, "id")).size();
            if (skipEmpty && num == 0) continue;
            JsonObject row = type.deepCopy();
            row.addProperty("num", num);
            row.add("childrens", new JsonArray());
            out.add(row);
        }
        return out;
    }

    private static JsonObject unitRow(ServerReplacement server, JsonObject unit, String state) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "pid", "title"}) row.add(key, unit.get(key));
        row.addProperty("num", select(server, subtree(server, str(unit, "id")), state, null).size());
        row.add("childrens", JsonNull.INSTANCE);
        return row;
    }

    /** A unit with its vehicle count and the units below it, as the unit tree shows them. */
    private static JsonObject node(ServerReplacement server, String unitId, String state) {
        JsonObject node = unitRow(server, server.find("units", "id", unitId), state);
        JsonArray childrens = new JsonArray();
        for (JsonElement unit : server.state.getAsJsonArray("units")) {
            if (unitId.equals(str(unit, "pid"))) childrens.add(node(server, str(unit, "id"), state));
        }
        node.add("childrens", childrens);
        return node;
    }

    /** The capacity of the vehicle's tanks of the given kind, e.g. "8吨"; null without such a tank. */
    private static String rated(JsonObject v, String kind) {
        double total = 0;
        String unit = null;
        for (JsonElement tank : v.getAsJsonArray("tanks")) {
            if (!kind.equals(str(tank, "title"))) continue;
            total += Double.parseDouble(str(tank, "capacity"));
            unit = str(tank, "unit");
        }
        return unit == null ? null : (total == (long) total ? String.valueOf((long) total) : String.valueOf(total)) + unit;
    }
}

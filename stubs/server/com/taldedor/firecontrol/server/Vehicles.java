package com.taldedor.firecontrol.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static com.taldedor.firecontrol.server.ServerReplacement.object;
import static com.taldedor.firecontrol.server.ServerReplacement.str;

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

        // 按类型 and 按实力 both list the level-1 types that have vehicles
        ServerReplacement.Endpoint levelOne = call -> counted(server, children(types, "0"), scope(server, call, call.param("companyId")), call.param("vehicleState"), true);
        server.api("getTypeGroup22", 200, levelOne);
        server.api("getShiLiData", 200, levelOne);
        server.api("getCarManageUnitTypeByDeptId", 200, call -> {
            String parent = call.param("typeId");
            return counted(server, children(types, parent == null || parent.isEmpty() ? "0" : parent),
                    scope(server, call, call.param("companyId")), call.param("vehicleState"), false);
        });
        server.api("getVehicleGroup21", 200, call -> {
            String state = call.param("vehicleState");
            String unitId = scope(server, call, call.param("companyId")).iterator().next();
            return object("list", server.unitTree(unitId, units -> select(server, units, state, null).size(), false));
        });
        server.api("getEqualLevelCompany", 200, call -> {
            Set<String> scope = scope(server, call, call.param("companyId"));
            String parent = call.param("parentId");
            if (parent == null) parent = scope.iterator().next();
            JsonArray units = new JsonArray();
            for (JsonElement e : server.state.getAsJsonArray("units")) {
                if (!parent.equals(str(e, "pid")) || !scope.contains(str(e, "id"))) continue;
                units.add(server.unitNode(str(e, "id"), subtree -> select(server, subtree, call.param("state"), null).size()));
            }
            return units;
        });
        server.api("getCarListData", 200, call -> {
            JsonArray cars = new JsonArray();
            String sveType = call.param("sveType");
            for (JsonObject v : select(server, scope(server, call, call.param("companyId")), call.param("vehicleState"), call.param("typeId"))) {
                if (sveType != null && !sveType.isEmpty() && !sveType.equals(str(v, "sveType"))) continue;
                JsonObject unit = server.unit(str(v, "unitId"));
                JsonObject parent = server.unit(str(unit, "pid"));
                JsonObject car = new JsonObject();
                for (String key : new String[]{"id", "title", "licensePlate", "state", "onDutyTime"}) car.add(key, v.get(key));
                car.addProperty("sveTypeName", typeName(types, v));
                car.add("deptName", unit.get("title"));
                car.addProperty("countyName", parent != null && server.unit(str(parent, "pid")) != null ? str(parent, "title") : "");
                cars.add(car);
            }
            return cars;
        });
        server.api("getVehicleList", 200, call -> {
            JsonArray groups = new JsonArray();
            for (String unitId : scope(server, call, call.param("deptId"))) {
                JsonArray cars = new JsonArray();
                for (JsonObject v : select(server, Collections.singleton(unitId), call.param("stateId"), call.param("carType"))) {
                    JsonObject car = object("datas", v.get("tanks"));
                    for (String key : new String[]{"id", "title", "licensePlate", "imgUrl"}) car.add(key, v.get(key));
                    cars.add(car);
                }
                if (cars.size() == 0) continue;
                JsonObject group = object("datas", cars);
                group.add("deptName", server.unit(unitId).get("title"));
                group.addProperty("vehicleNum", cars.size());
                groups.add(group);
            }
            return groups;
        });
        server.api("getVehicleGroupByDeptType", 200, call -> {
            JsonArray rows = new JsonArray();
            for (String unitId : scope(server, call, null)) {
                Set<String> subtree = server.subtree(unitId);
                JsonArray counts = new JsonArray();
                for (JsonObject type : children(types, "0")) {
                    JsonObject count = object("veTypeId", type.get("id"));
                    count.add("title", type.get("title"));
                    count.addProperty("vehicleNum", select(server, subtree, null, str(type, "id")).size());
                    counts.add(count);
                }
                JsonObject row = unitGroup(server, unitId, select(server, subtree, null, null).size());
                String title = str(row, "deptName");
                row.addProperty("deptType", title.substring(Math.max(0, title.length() - 2)));
                row.add("vehicleTypeList", counts);
                rows.add(row);
            }
            return object("datas", rows);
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
                    JsonObject chip = object("veTypeId", type.getAsJsonObject().get("id"));
                    chip.add("veTypeName", type.getAsJsonObject().get("title"));
                    chip.addProperty("vehicleNum", cars.size());
                    chips.add(chip);
                }
                if (chips.size() == 0) continue;
                JsonObject unit = unitGroup(server, unitId, found.size());
                unit.add("datas", chips);
                units.add(unit);
            }
            return object("datas", units);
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
            for (String key : new String[]{"title", "licensePlate", "state", "onDutyTime", "method"}) detail.add(key, v.get(key));
            detail.addProperty("typeName", typeName(types, v));
            detail.add("deptName", server.unit(str(v, "unitId")).get("title"));
            detail.addProperty("ratedWater", rated(v, "水"));
            detail.addProperty("ratedFoam", rated(v, "泡沫"));
            return detail;
        });
        server.api("getCarParamsByCarId", 200, call -> vehicle(vehicles, call.param("carId")).get("params"));
        server.api("getCarGoodsByCarId", 200, call -> vehicle(vehicles, call.param("veId")).get("goods"));
    }

    static JsonObject vehicle(JsonArray vehicles, String id) {
        JsonObject v = ServerReplacement.find(vehicles, "id", id);
        if (v == null) throw new ServerReplacement.Refusal(500, "车辆不存在");
        return v;
    }

    /** The title of the vehicle's sub-type. */
    private static String typeName(JsonArray types, JsonObject v) {
        return str(ServerReplacement.find(types, "id", str(v, "sveType")), "title");
    }

    private static List<JsonObject> children(JsonArray types, String pid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement type : types) {
            if (pid.equals(str(type, "pid"))) out.add(type.getAsJsonObject());
        }
        return out;
    }

    private static Set<String> scope(ServerReplacement server, ServerReplacement.Call call, String unitId) {
        return server.subtree(unitId == null || unitId.isEmpty() ? str(call.user, "unitId") : unitId);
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
            out.add(row);
        }
        return out;
    }

    /** A unit's row of the grouped lists: its id, name and vehicle count. */
    private static JsonObject unitGroup(ServerReplacement server, String unitId, int num) {
        JsonObject group = object("deptName", server.unit(unitId).get("title"));
        group.addProperty("deptId", unitId);
        group.addProperty("num", num);
        return group;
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

package com.taldedor.firecontrol.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import static com.taldedor.firecontrol.server.ServerReplacement.str;

/** The people of the brigade: the contact list by unit, their states, and the people picker. */
class Contacts {

    static void register(ServerReplacement server) {
        server.api("getAllLinkman", 0, call -> {
            JsonArray groups = new JsonArray();
            for (JsonElement unit : server.state.getAsJsonArray("units")) {
                JsonArray people = new JsonArray();
                for (JsonElement user : server.state.getAsJsonArray("users")) {
                    if (str(user, "unitId").equals(str(unit, "id"))) people.add(linkman(server, user.getAsJsonObject()));
                }
                if (people.size() == 0) continue;
                JsonObject group = ServerReplacement.object("emlist", people);
                group.add("deptname", unit.getAsJsonObject().get("title"));
                groups.add(group);
            }
            return groups;
        });
        server.api("updateUserState", 0, call -> {
            JsonObject user = server.user(call.param("userId"));
            if (server.find("userStates", "id", call.param("stateId")) == null) {
                throw new ServerReplacement.Refusal(500, "状态不存在");
            }
            user.addProperty("stateId", call.intParam("stateId", 0));
            return null;
        });
        server.api("getPickLinkman", 0, call -> {
            String deptId = call.param("deptid");
            JsonArray depts = new JsonArray();
            for (JsonElement unit : server.state.getAsJsonArray("units")) {
                if (!str(unit, "pid").equals(deptId)) continue;
                JsonObject dept = ServerReplacement.object("dept_Id", unit.getAsJsonObject().get("id"));
                dept.add("dept_name", unit.getAsJsonObject().get("title"));
                depts.add(dept);
            }
            JsonArray people = new JsonArray();
            for (JsonElement e : server.state.getAsJsonArray("users")) {
                JsonObject user = e.getAsJsonObject();
                if (!str(user, "unitId").equals(deptId)) continue;
                JsonObject person = pickable(user);
                JsonArray posts = new JsonArray();
                posts.add(ServerReplacement.object("dename", user.get("postDtitle")));
                person.add("post", posts);
                people.add(person);
            }
            JsonObject data = new JsonObject();
            data.add("dept_data", depts.size() == 0 ? JsonNull.INSTANCE : depts);
            data.add("linkman_data", people.size() == 0 ? JsonNull.INSTANCE : people);
            return data;
        });
        server.api("getPickFirstLinkman", 0, call -> {
            JsonArray people = new JsonArray();
            JsonElement frequent = server.state.getAsJsonObject("frequentContacts").get(str(call.user, "id"));
            for (JsonElement id : frequent == null ? new JsonArray() : frequent.getAsJsonArray()) {
                JsonObject user = server.user(id.getAsString());
                JsonObject person = pickable(user);
                JsonObject unit = server.unit(str(user, "unitId"));
                person.add("post", user.get("postDtitle"));
                person.add("deptid", unit.get("id"));
                person.add("deptname", unit.get("title"));
                people.add(person);
            }
            return people;
        });
    }

    /** A person as the contact list shows one. */
    private static JsonObject linkman(ServerReplacement server, JsonObject user) {
        JsonObject person = new JsonObject();
        person.add("user_id", user.get("id"));
        person.add("name", user.get("name"));
        person.add("post", user.get("postDtitle"));
        person.add("phone", user.get("mobile"));
        person.add("sex", user.get("sex"));
        person.add("user_header", user.get("userPic"));
        person.addProperty("user_state", Accounts.stateName(server, user));
        person.add("user_state_id", user.get("stateId"));
        person.add("latitude", user.get("lat"));
        person.add("longitude", user.get("lng"));
        return person;
    }

    private static JsonObject pickable(JsonObject user) {
        JsonObject person = new JsonObject();
        person.add("id", user.get("id"));
        person.add("name", user.get("name"));
        person.add("user_header", user.get("userPic"));
        person.add("sex", user.get("sex"));
        return person;
    }
}

package com.taldedor.firecontrol.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/** The people of the brigade: the contact list by unit, their states, and the people picker. */
class Contacts {

    static void register(ServerReplacement server) {
        server.api("getAllLinkman", 0, call -> {
            JsonArray groups = new JsonArray();
            for (JsonElement unit : server.state.getAsJsonArray("units")) {
                JsonArray people = new JsonArray();
                for (JsonElement user : server.state.getAsJsonArray("users")) {
                    if (user.getAsJsonObject().get("unitId").getAsString().equals(unit.getAsJsonObject().get("id").getAsString())) {
                        people.add(linkman(server, user.getAsJsonObject()));
                    }
                }
                if (people.size() == 0) continue;
                JsonObject group = new JsonObject();
                group.addProperty("deptname", unit.getAsJsonObject().get("title").getAsString());
                group.add("emlist", people);
                groups.add(group);
            }
            return groups;
        });
        server.api("updateUserState", 0, call -> {
            JsonObject user = server.find("users", "id", String.valueOf(call.param("userId")));
            if (user == null) throw new ServerReplacement.Refusal(500, "人员不存在");
            if (server.find("userStates", "id", String.valueOf(call.intParam("stateId", 0))) == null) {
                throw new ServerReplacement.Refusal(500, "状态不存在");
            }
            user.addProperty("stateId", call.intParam("stateId", 0));
            return null;
        });
        server.api("getPickLinkman", 0, call -> {
            String deptId = call.param("deptid");
            JsonArray depts = new JsonArray();
            for (JsonElement unit : server.state.getAsJsonArray("units")) {
                if (unit.getAsJsonObject().get("pid").getAsString().equals(deptId)) {
                    JsonObject dept = new JsonObject();
                    dept.add("dept_Id", unit.getAsJsonObject().get("id"));
                    dept.add("dept_name", unit.getAsJsonObject().get("title"));
                    depts.add(dept);
                }
            }
            JsonArray people = new JsonArray();
            for (JsonElement e : server.state.getAsJsonArray("users")) {
                JsonObject user = e.getAsJsonObject();
                if (!user.get("unitId").getAsString().equals(deptId)) continue;
                JsonObject person = pickable(user);
                JsonArray posts = new JsonArray();
                JsonObject post = new JsonObject();
                post.add("dename", user.get("postDtitle"));
                posts.add(post);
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
            JsonElement frequent = server.state.getAsJsonObject("frequentContacts").get(call.user.get("id").getAsString());
            if (frequent != null) {
                for (JsonElement id : frequent.getAsJsonArray()) {
                    JsonObject user = server.find("users", "id", id.getAsString());
                    JsonObject person = pickable(user);
                    JsonObject unit = server.find("units", "id", user.get("unitId").getAsString());
                    person.add("post", user.get("postDtitle"));
                    person.add("deptid", unit.get("id"));
                    person.add("deptname", unit.get("title"));
                    people.add(person);
                }
            }
            return people;
        });
    }

    /** A person as the contact list shows one. */
    static JsonObject linkman(ServerReplacement server, JsonObject user) {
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

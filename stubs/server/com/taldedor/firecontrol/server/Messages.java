package com.taldedor.firecontrol.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.taldedor.firecontrol.server.ServerReplacement.str;

/**
 * Messages and notices (seed key "messageCentre"): the message categories of the message tab, the
 * message centre (received, published, read marks, publishing with attachments), the notices and the
 * news pages a push opens.
 */
class Messages {

    static void register(ServerReplacement server) {
        JsonObject centre = server.state.getAsJsonObject("messageCentre");
        server.api("getMsgList", 200, call -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : centre.getAsJsonArray("types")) {
                JsonObject type = e.getAsJsonObject();
                JsonObject newest = null;
                int unread = 0;
                for (JsonObject message : received(centre, call.user)) {
                    if (!type.get("type").equals(message.get("type"))) continue;
                    if (newest == null) newest = message;
                    if (!has(message, "readBy", call.user)) unread++;
                }
                if (newest == null) continue;
                JsonObject row = type.deepCopy();
                row.addProperty("content", newest.get("content").getAsString().replaceAll("<[^>]*>", ""));
                row.add("timingTime", newest.get("time"));
                row.addProperty("num", String.valueOf(unread));
                rows.add(row);
            }
            return rows;
        });
        server.api("getMessageList", 0, call -> beans(server, received(centre, call.user), call.user));
        server.api("GetMyPublished", 0, call -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject message : ServerReplacement.newestFirst(centre.getAsJsonArray("messages"), "time")) {
                if (str(message, "creatorId").equals(str(call.user, "id"))) mine.add(message);
            }
            return beans(server, mine, call.user);
        });
        server.api("commitMessageStatus", 0, call -> {
            markRead(find(centre.getAsJsonArray("messages"), call.param("id")), call.user);
            return null;
        });
        server.api("addMessage", 0, call -> {
            String title = call.param("title");
            if (title == null || title.trim().isEmpty()) throw new ServerReplacement.Refusal(500, "标题不能为空");
            JsonArray recipients = new JsonArray();
            for (String receiver : String.valueOf(call.param("receivers")).split(",")) {
                recipients.add(server.user(receiver).get("id"));
            }
            JsonArray messages = centre.getAsJsonArray("messages");
            String id = "m" + (messages.size() + 1);
            JsonArray enclosures = new JsonArray();
            for (Map.Entry<String, byte[]> file : call.files) {
                String name = file.getKey();
                String path = "messages/" + id + "/" + (enclosures.size() + 1) + "/" + name;
                server.uploads.put(path, file.getValue());
                JsonObject enclosure = new JsonObject();
                enclosure.addProperty("type", name.substring(name.lastIndexOf('.') + 1));
                enclosure.addProperty("name", name);
                enclosure.addProperty("url", "files/" + path);
                enclosures.add(enclosure);
            }
            JsonObject message = new JsonObject();
            message.addProperty("id", id);
            message.addProperty("title", title);
            message.addProperty("content", call.param("content"));
            message.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
            message.add("creatorId", call.user.get("id"));
            message.add("recipientIds", recipients);
            JsonArray readBy = new JsonArray();
            readBy.add(call.user.get("id"));
            message.add("readBy", readBy);
            message.add("enclosure", enclosures);
            messages.add(message);
            return null;
        });

        server.api("getGongGaoList", 200, call -> {
            String key = call.param("key") == null ? "" : call.param("key");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject notice : ServerReplacement.newestFirst(centre.getAsJsonArray("notices"), "createTime")) {
                if (notice.get("title").getAsString().contains(key)) found.add(notice);
            }
            int size = call.intParam("size", 10);
            int from = Math.min((call.intParam("page", 1) - 1) * size, found.size());
            JsonArray list = new JsonArray();
            for (JsonObject notice : found.subList(from, Math.min(from + size, found.size()))) {
                JsonObject bean = notice.deepCopy();
                bean.remove("readBy");
                bean.addProperty("isReaded", has(notice, "readBy", call.user) ? 1 : 0);
                list.add(bean);
            }
            return ServerReplacement.object("list", list);
        });
        server.api("updateMsgState", 200, call -> {
            JsonArray notices = centre.getAsJsonArray("notices");
            if (call.intParam("type", 0) == 1) {
                for (JsonElement notice : notices) markRead(notice.getAsJsonObject(), call.user);
            } else {
                markRead(find(notices, call.param("msgId")), call.user);
            }
            return null;
        });
    }

    /** The news item of the query's NewID as a plain HTML page (seed "news"); null for an unknown id. */
    static String newsPage(JsonObject centre, String query) {
        String id = query == null ? null : query.replaceFirst("^(.*&)?NewID=([^&]*).*$", "$2");
        JsonObject news = ServerReplacement.find(centre.getAsJsonArray("news"), "id", id);
        if (news == null) return null;
        return "<html><head><meta charset=\"utf-8\"><title>" + str(news, "title") + "</title></head><body><h3>"
                + str(news, "title") + "</h3><p>" + str(news, "text") + "</p></body></html>";
    }

    /** The messages sent to the user, newest first. */
    private static List<JsonObject> received(JsonObject centre, JsonObject user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject message : ServerReplacement.newestFirst(centre.getAsJsonArray("messages"), "time")) {
            if (has(message, "recipientIds", user)) mine.add(message);
        }
        return mine;
    }

    /** Messages as MessageBean: the creator's name and the user's read mark. */
    private static JsonArray beans(ServerReplacement server, List<JsonObject> messages, JsonObject user) {
        JsonArray beans = new JsonArray();
        for (JsonObject message : messages) {
            JsonObject bean = new JsonObject();
            for (String key : new String[]{"id", "title", "time", "content", "enclosure"}) bean.add(key, message.get(key));
            bean.add("creater", server.user(str(message, "creatorId")).get("name"));
            bean.addProperty("is_read", has(message, "readBy", user) ? "已读" : "未读");
            beans.add(bean);
        }
        return beans;
    }

    private static JsonObject find(JsonArray items, String id) {
        JsonObject item = ServerReplacement.find(items, "id", id);
        if (item == null) throw new ServerReplacement.Refusal(500, "消息不存在");
        return item;
    }

    private static void markRead(JsonObject item, JsonObject user) {
        if (!has(item, "readBy", user)) item.getAsJsonArray("readBy").add(user.get("id"));
    }

    private static boolean has(JsonObject item, String ids, JsonObject user) {
        return item.getAsJsonArray(ids).contains(user.get("id"));
    }
}

/*
 * Stand-in for the maiysdk (game) server, with its data in a JSON file (stubs/data/maiysdk-server.json
 * unless another is given): it records the event codes it gets, serves the game info, the message list
 * page by page, marks one or all messages read, serves activity details, the active-welfare list, and
 * receives an item's gold coins (an item received once stays received).
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MaiyServer extends StubServer {

    /** gameInfo, messages, activities (by id), welfare. */
    public final JsonObject data;
    public final List<String> events = new CopyOnWriteArrayList<>();

    public MaiyServer(Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
    }

    public MaiyServer() throws IOException {
        this(Paths.get("stubs/data/maiysdk-server.json"));
    }

    private static String ok(JsonElement payload) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.add("data", payload);
        return reply.toString();
    }

    @Override
    protected synchronized String answer(String path, String body) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        switch (path) {
            case "/event/create":
                events.add(request.get("code").getAsString());
                return ok(null);
            case "/game/info":
                return ok(data.get("gameInfo"));
            case "/message/list": {
                int page = request.get("page").getAsInt(), size = request.get("size").getAsInt();
                JsonArray messages = data.getAsJsonArray("messages"), list = new JsonArray();
                for (int i = (page - 1) * size; i < Math.min(page * size, messages.size()); i++) {
                    list.add(messages.get(i));
                }
                JsonObject info = new JsonObject();
                info.add("list", list);
                return ok(info);
            }
            case "/message/read":
            case "/message/readAll":
                for (JsonElement message : data.getAsJsonArray("messages")) {
                    if (path.endsWith("All") || message.getAsJsonObject().get("messageMixid").equals(request.get("message_mixid"))) {
                        message.getAsJsonObject().addProperty("readTag", "1");
                    }
                }
                return ok(null);
            case "/activity/details":
                return ok(data.getAsJsonObject("activities").get(request.get("id").getAsString()));
            case "/welfare/list":
                return ok(data.get("welfare"));
            case "/welfare/receive":
                for (JsonElement item : data.getAsJsonArray("welfare")) {
                    if (item.getAsJsonObject().get("id").equals(request.get("id"))) {
                        item.getAsJsonObject().addProperty("received", true);
                        return ok(null);
                    }
                }
                return "{\"code\":1}";
            default:
                return null;
        }
    }
}

/*
 * Stands for the Telegram bot API (bot{token}/getUpdates): the bots of
 * stubs/data/http/telegram/bots.json by their token, each answering the messages sent to it as
 * updates (numbered from the bot's id, the token's first part, dated minutesAgo before now, from the chat's user in a
 * private chat). An unknown token is refused with 401 and an unknown method is 404, in the API's
 * {"ok": false, "error_code", "description"} shape.
 */
package stubs.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

import static stubs.http.Accounts.str;

final class TelegramStandIn implements HttpStubs.Service {

    private final HttpStubs stubs;

    TelegramStandIn(HttpStubs stubs) { this.stubs = stubs; }

    @Override
    public void serve(HttpStubs.Req r) throws IOException {
        int slash = r.path.indexOf('/');
        String token = r.path.startsWith("bot") && slash > 0 ? r.path.substring(3, slash) : "";
        JsonObject bot = null;
        for (JsonElement e : stubs.readJson("telegram/bots.json").getAsJsonArray()) {
            if (token.equals(str(e.getAsJsonObject(), "token"))) bot = e.getAsJsonObject();
        }
        if (bot == null) { error(r, 401, "Unauthorized"); return; }
        if (!r.path.substring(slash + 1).equals("getUpdates")) { error(r, 404, "Not Found"); return; }
        JsonArray updates = new JsonArray();
        long now = System.currentTimeMillis() / 1000;
        JsonArray messages = bot.getAsJsonArray("messages");
        for (int i = 0; i < messages.size(); i++) {
            JsonObject m = messages.get(i).getAsJsonObject();
            JsonObject chat = m.getAsJsonObject("chat");
            JsonObject message = new JsonObject();
            message.addProperty("message_id", i + 1);
            if ("private".equals(str(chat, "type"))) {
                JsonObject from = chat.deepCopy();
                from.remove("type");
                from.addProperty("is_bot", false);
                message.add("from", from);
            }
            message.add("chat", chat);
            message.addProperty("date", now - m.get("minutesAgo").getAsLong() * 60);
            message.addProperty("text", str(m, "text"));
            JsonObject update = new JsonObject();
            update.addProperty("update_id", Long.parseLong(token.substring(0, token.indexOf(':'))) + i + 1);
            update.add("message", message);
            updates.add(update);
        }
        JsonObject res = new JsonObject();
        res.addProperty("ok", true);
        res.add("result", updates);
        r.json(200, res);
    }

    private static void error(HttpStubs.Req r, int code, String description) throws IOException {
        JsonObject res = new JsonObject();
        res.addProperty("ok", false);
        res.addProperty("error_code", code);
        res.addProperty("description", description);
        r.json(code, res);
    }
}

/*
 * Stand-in server routes of the chat (see GameServer): the emotion packages offered for a locale, a
 * package's files to download, and where the chat's and a group's chat views sit on the screen the
 * client names.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

final class ChatRoutes {
    /** The packages the server offers: name and number of emotions. */
    private static final Map<String, Integer> PACKAGES = new LinkedHashMap<>();

    static {
        PACKAGES.put("classic", 24);
        PACKAGES.put("cat", 8);
    }

    private ChatRoutes() {
    }

    static void register(Map<String, GameServer.Route> routes) {
        routes.put("/chat/emotion/list", p -> {
            String locale = locale(p);
            JSONArray data = new JSONArray();
            PACKAGES.forEach((name, count) -> data.put(json("name", name, "title", name + " (" + locale + ")", "count", count)));
            return GameServer.ok("data", data);
        });
        routes.put("/chat/emotion/package", p -> {
            String name = p.get("name");
            String locale = locale(p);
            if (!PACKAGES.containsKey(name)) {
                return GameServer.error(404, "no emotion package " + name);
            }
            JSONArray files = new JSONArray();
            for (int i = 1; i <= PACKAGES.get(name); i++) {
                String file = String.format("%s_%02d.png", name, i);
                byte[] content = (name + "/" + locale + "/" + file).getBytes(StandardCharsets.UTF_8);
                files.put(json("name", file, "data", Base64.getEncoder().encodeToString(content)));
            }
            return GameServer.ok("files", files);
        });
        // The chat's view takes the left two fifths of the screen; a group's, the lower half of that.
        routes.put("/chat/ui_config", p -> GameServer.ok("data",
                json("id", 0, "x", 0, "y", 0, "width", size(p, "width") * 2 / 5, "height", size(p, "height"))));
        routes.put("/chat/ui_config/group", p -> {
            long id = Long.parseLong(p.get("group_id"));
            if (id <= 0) {
                return GameServer.error(404, "no group " + id);
            }
            int height = size(p, "height");
            return GameServer.ok("data", json("id", id, "x", 0, "y", height / 2,
                    "width", size(p, "width") * 2 / 5, "height", height - height / 2));
        });
    }

    private static String locale(Map<String, String> p) {
        String locale = p.get("locale");
        if (locale == null || locale.isEmpty()) {
            throw new IllegalArgumentException("locale required");
        }
        return locale;
    }

    private static int size(Map<String, String> p, String key) {
        return Integer.parseInt(p.get(key));
    }

    private static JSONObject json(Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }
}

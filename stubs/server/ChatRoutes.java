/* Stand-in server routes of the chat (see GameServer): emotion packages and their files, UI configs. */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

final class ChatRoutes {
    /** The packages offered: name and number of emotions. */
    private static final Map<String, Integer> PACKAGES = new TreeMap<>(Map.of("classic", 24, "cat", 8));

    private ChatRoutes() {
    }

    static void register(Map<String, GameServer.Route> routes) {
        routes.put("/chat/emotion/list", p -> {
            JSONArray data = new JSONArray();
            PACKAGES.forEach((name, count) -> data.put(new JSONObject(
                    Map.of("name", name, "title", name + " (" + locale(p) + ")", "count", count))));
            return GameServer.ok("data", data);
        });
        routes.put("/chat/emotion/package", p -> {
            String name = p.get("name");
            if (!PACKAGES.containsKey(name)) {
                return GameServer.error(404, "no emotion package " + name);
            }
            JSONArray files = new JSONArray();
            for (int i = 1; i <= PACKAGES.get(name); i++) {
                String file = String.format("%s_%02d.png", name, i);
                byte[] content = (name + "/" + locale(p) + "/" + file).getBytes(StandardCharsets.UTF_8);
                files.put(new JSONObject(Map.of("name", file, "data", Base64.getEncoder().encodeToString(content))));
            }
            return GameServer.ok("files", files);
        });
        // The chat's view takes the left two fifths of the screen; a group's, the lower half of that.
        routes.put("/chat/ui_config", p -> GameServer.ok("data", new JSONObject(Map.of(
                "id", 0, "x", 0, "y", 0, "width", size(p, "width") * 2 / 5, "height", size(p, "height")))));
        routes.put("/chat/ui_config/group", p -> {
            long id = Long.parseLong(p.get("group_id"));
            if (id <= 0) {
                return GameServer.error(404, "no group " + id);
            }
            int height = size(p, "height");
            return GameServer.ok("data", new JSONObject(Map.of("id", id, "x", 0, "y", height / 2,
                    "width", size(p, "width") * 2 / 5, "height", height - height / 2)));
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
}

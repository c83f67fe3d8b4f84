/* Stand-in server routes of the SDK core (reports, device score, QR code, customer service); see GameServer. */
package server;

import org.json.JSONArray;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class CoreRoutes {
    /** Customer-service messages waiting for each uid; "/cs/message" adds one, as an agent's answer would. */
    private static final Map<String, List<String>> MESSAGES = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, String>> EXTRA_INFO = new ConcurrentHashMap<>();

    private CoreRoutes() {
    }

    private static int number(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null || value.isEmpty() ? 0 : (int) Math.min(Integer.MAX_VALUE, Long.parseLong(value));
    }

    static void register(Map<String, GameServer.Route> routes) {
        routes.put("/report", p -> {
            if (p.get("event") == null || p.get("event").isEmpty()) {
                return GameServer.error(400, "no event");
            }
            return GameServer.ok("event", p.get("event"));
        });
        // A score from 0 to 100 from the device's cores, memory (MB) and Android version.
        routes.put("/device/score", p -> {
            long memoryMb = Long.parseLong(p.getOrDefault("max_memory", "0")) / (1024 * 1024);
            int score = number(p, "cpu_cores") * 8 + (int) Math.min(40, memoryMb / 64) + Math.max(0, number(p, "sdk_int") - 20);
            return GameServer.ok("score", String.valueOf(Math.min(100, score)));
        });
        // The content of a login QR code for the requesting user and app.
        routes.put("/qrcode", p -> GameServer.ok("content", "lilith://qrlogin?app_id=" + p.getOrDefault("app_id", "")
                + "&uid=" + p.getOrDefault("uid", "0") + "&device=" + p.getOrDefault("device_id", "")));
        routes.put("/cs/message", p -> {
            List<String> messages = MESSAGES.computeIfAbsent(p.getOrDefault("uid", "0"), k -> new CopyOnWriteArrayList<>());
            messages.add(p.get("text"));
            return GameServer.ok("count", messages.size());
        });
        routes.put("/cs/notifications", p -> GameServer.ok("messages",
                new JSONArray(MESSAGES.getOrDefault(p.getOrDefault("uid", "0"), new CopyOnWriteArrayList<>()))));
        routes.put("/cs/extra", p -> {
            Map<String, String> extra = EXTRA_INFO.computeIfAbsent(p.getOrDefault("uid", "0"), k -> new ConcurrentHashMap<>());
            extra.putAll(p);
            return GameServer.ok("saved", extra.size());
        });
        // The FAQ page the SDK's browser opens: for the user's locale, with how many answers wait for them.
        routes.put("/cs/faq", p -> GameServer.ok("uid", p.getOrDefault("uid", "0"), "locale", p.getOrDefault("locale", ""),
                "waiting", MESSAGES.getOrDefault(p.getOrDefault("uid", "0"), new CopyOnWriteArrayList<>()).size()));
        // The conversation page the SDK's browser opens: its messages are read.
        routes.put("/cs/conversation", p -> GameServer.ok("read", String.valueOf(MESSAGES.remove(p.getOrDefault("uid", "0")))));
    }
}

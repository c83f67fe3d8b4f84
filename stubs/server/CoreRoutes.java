/* Stand-in server routes of the SDK core (reports, device score, QR code, customer service); see GameServer. */
package server;

import java.util.Map;

final class CoreRoutes {
    private CoreRoutes() {
    }

    static void register(Map<String, GameServer.Route> routes) {
        routes.put("/report", p -> GameServer.ok("event", p.get("event")));
    }
}

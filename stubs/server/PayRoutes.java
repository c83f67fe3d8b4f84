/*
 * Stand-in for the game's pay server: the notification of a Google purchase (/pay/notify) and the report
 * of purchases paid but not consumed (/pay/report). The answer comes from the purchase data sent: a
 * purchase not in the purchased state is refused; otherwise "transactions" lists the order id it takes,
 * or, for a gift card / points SKU (named so in its productId) reported without the game's receipts,
 * the goods to deliver first. A notification of an acknowledged purchase takes nothing new.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

final class PayRoutes {
    private PayRoutes() {
    }

    static void register(Map<String, GameServer.Route> routes) {
        routes.put("/pay/notify", p -> answer(p, true));
        routes.put("/pay/report", p -> answer(p, false));
    }

    private static JSONObject answer(Map<String, String> p, boolean notify) {
        try {
            JSONObject purchase = new JSONObject(p.getOrDefault("purchase_data", ""));
            String orderId = purchase.optString("orderId");
            String sku = purchase.optString("productId");
            if (orderId.isEmpty() || purchase.optInt("purchaseState", 1) != 1) {
                return GameServer.error(1002, "purchase not paid");
            }
            String goods = sku.contains("gift_card") ? "google_gift_card"
                    : sku.contains("points") ? "google_points_product" : null;
            JSONArray transactions = new JSONArray();
            if (goods != null && p.getOrDefault("receipts", "").isEmpty()) {
                transactions.put(new JSONObject().put(goods, sku).toString());
            } else if (!notify || !purchase.optBoolean("acknowledged")) {
                transactions.put(orderId);
            }
            return GameServer.ok("data", new JSONObject().put("transactions", transactions));
        } catch (JSONException e) {
            return GameServer.error(400, "bad purchase data");
        }
    }
}

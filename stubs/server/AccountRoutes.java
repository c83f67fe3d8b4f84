/*
 * Stand-in server routes of the SDK's accounts (see GameServer): quick (guest) login by device,
 * own-account (email) login, third-party login, auto login by token, bind, verify codes by email
 * or SMS (kept in a mailbox a run can read, as a mail or SMS would arrive), password reset, phone
 * association, captcha after repeated failures and the verify service's check, and the
 * activation-code gate that refuses every code.
 */
package server;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class AccountRoutes {
    /** The game's activation gate: off unless a run turns it on; no code ever passes it. */
    public static volatile boolean activationGate;

    private static final int QUICK = 0;
    private static final int LILITH = 1;
    private static final AtomicLong UIDS = new AtomicLong(10000);
    private static final Random RANDOM = new Random();
    private static final Map<Long, Account> ACCOUNTS = new ConcurrentHashMap<>();
    /** "type:auth_type:player_id" of each login to the account it opens. */
    private static final Map<String, Account> LOGINS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> FAILURES = new ConcurrentHashMap<>();
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Map<String, String> CAPTCHAS = new ConcurrentHashMap<>();

    private static final class Account {
        final long uid = UIDS.incrementAndGet();
        String token;
        String pass = "";
        String phone;
        /** "type:auth_type" of its logins. */
        final Set<String> binds = new HashSet<>();
    }

    private AccountRoutes() {
    }

    /** The last verify code sent to an email address or phone number, or null. */
    public static String sentCode(String to) {
        return CODES.get(to);
    }

    static void register(Map<String, GameServer.Route> routes) {
        routes.put("/account/login", AccountRoutes::login);
        routes.put("/account/auto_login", p -> {
            Account account = signedIn(p);
            if (account == null) {
                return fail(p, 104, "token expired");
            }
            return user(account, false, p);
        });
        routes.put("/account/bind", p -> {
            Account account = signedIn(p);
            if (account == null) {
                return GameServer.error(104, "token expired");
            }
            String key = key(p);
            if (p.getOrDefault("player_id", "").isEmpty()) {
                return GameServer.error(100, "no player id");
            }
            String bind = p.get("type") + ":" + p.getOrDefault("auth_type", "-1");
            Account owner = LOGINS.get(key);
            if (owner != null && owner != account) {
                return GameServer.error(114, "login belongs to another account");
            }
            if (!account.binds.add(bind)) {
                return GameServer.error(115, "account already has a login of this type");
            }
            LOGINS.put(key, account);
            return user(account, false, p);
        });
        routes.put("/account/send_code", p -> {
            String to = p.containsKey("phone") ? p.get("phone") : p.get("account");
            if (to == null || to.isEmpty()) {
                return GameServer.error(100, "no receiver");
            }
            CODES.put(to, String.format("%06d", RANDOM.nextInt(1000000)));
            return GameServer.ok("to", to);
        });
        routes.put("/account/reset_password", p -> {
            Account account = LOGINS.get(LILITH + ":-1:" + p.get("account"));
            if (!p.getOrDefault("code", "").equals(CODES.get(p.get("account")))) {
                return GameServer.error(113, "code not correct");
            }
            if (account == null) {
                return GameServer.error(103, "no account");
            }
            account.pass = p.get("password");
            CODES.remove(p.get("account"));
            return GameServer.ok("account", p.get("account"));
        });
        routes.put("/account/associate_phone", p -> {
            Account account = signedIn(p);
            String phone = p.getOrDefault("phone", "");
            if (account == null) {
                return GameServer.error(104, "token expired");
            }
            if (!p.getOrDefault("code", "").equals(CODES.get(phone))) {
                return GameServer.error(113, "code not correct");
            }
            for (Account other : ACCOUNTS.values()) {
                if (other != account && phone.equals(other.phone)) {
                    return GameServer.error(118, "phone registered");
                }
            }
            account.phone = phone;
            CODES.remove(phone);
            return GameServer.ok("phone_num", phone, "service_code", "+" + phone.hashCode() % 100);
        });
        routes.put("/verify/notify", p -> {
            if (!p.getOrDefault("captcha_ticket", "").equals(CAPTCHAS.remove(p.getOrDefault("captcha_randstr", "")))) {
                return GameServer.error(136, "captcha not correct");
            }
            return GameServer.ok("token", Long.toHexString(RANDOM.nextLong()), "notify_result", "verified " + p.get("context"));
        });
        routes.put("/captcha/new", p -> {
            String randstr = Long.toHexString(RANDOM.nextLong());
            String code = String.format("%04d", RANDOM.nextInt(10000));
            CAPTCHAS.put(randstr, code);
            return GameServer.ok("randstr", randstr, "captcha", code);
        });
    }

    private static JSONObject login(Map<String, String> p) {
        String device = p.getOrDefault("device_id", "");
        if (FAILURES.getOrDefault(device, 0) >= 3) {
            if (!p.containsKey("captcha_ticket")) {
                return GameServer.error(135, "captcha required");
            }
            if (!p.get("captcha_ticket").equals(CAPTCHAS.remove(p.getOrDefault("captcha_randstr", "")))) {
                return GameServer.error(136, "captcha not correct");
            }
            FAILURES.remove(device);
        }
        int type = Integer.parseInt(p.getOrDefault("type", "-1"));
        String playerId = type == QUICK ? device : p.getOrDefault("player_id", "");
        if (playerId.isEmpty() || type != QUICK && p.getOrDefault("pass", "").isEmpty()) {
            return fail(p, 100, "no credentials");
        }
        String key = type == QUICK ? QUICK + ":-1:" + device : key(p);
        Account account = LOGINS.get(key);
        if (account == null && "1".equals(p.get("no_register"))) {
            return GameServer.error(137, "login has no account");
        }
        if (account == null && activationGate) {
            return GameServer.error(109, p.containsKey("activate_code") ? "activation code not valid" : "activation required");
        }
        if (account != null && type == LILITH && !account.pass.equals(p.get("pass"))) {
            return fail(p, 102, "password not correct");
        }
        boolean created = account == null;
        if (created) {
            account = new Account();
            account.pass = type == LILITH ? p.get("pass") : "";
            ACCOUNTS.put(account.uid, account);
            LOGINS.put(key, account);
            account.binds.add(type + ":" + p.getOrDefault("auth_type", "-1"));
        }
        return user(account, created, p);
    }

    /** The account of "app_uid" when "app_token" is its token, else null. */
    private static Account signedIn(Map<String, String> p) {
        Account account = ACCOUNTS.get(Long.parseLong(p.getOrDefault("app_uid", "0")));
        return account != null && account.token.equals(p.get("app_token")) ? account : null;
    }

    private static String key(Map<String, String> p) {
        return p.getOrDefault("type", "-1") + ":" + p.getOrDefault("auth_type", "-1") + ":" + p.get("player_id");
    }

    private static JSONObject fail(Map<String, String> p, int code, String msg) {
        FAILURES.merge(p.getOrDefault("device_id", ""), 1, Integer::sum);
        return GameServer.error(code, msg);
    }

    private static JSONObject user(Account account, boolean created, Map<String, String> p) {
        account.token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(account.uid);
        FAILURES.remove(p.getOrDefault("device_id", ""));
        return GameServer.ok("app_uid", account.uid, "app_token", account.token, "is_new_reg", created,
                "ip", "127.0.0.1");
    }
}

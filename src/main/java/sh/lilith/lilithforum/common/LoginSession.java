package sh.lilith.lilithforum.common;

/** The game user that the forum is logged in as (set by LilithForum.login). */
public class LoginSession {
    private static final LoginSession INSTANCE = new LoginSession();

    public String userId;
    public String sessionToken;
    public String userName;
    public String extra;
    public long timestamp;
    public String language;

    public static LoginSession getInstance() {
        return INSTANCE;
    }
}

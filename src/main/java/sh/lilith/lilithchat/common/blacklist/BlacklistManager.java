package sh.lilith.lilithchat.common.blacklist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sh.lilith.lilithchat.pojo.BlacklistEntry;

/**
 * Holds the blocked users. While the blacklist is switched off it blocks nobody, so it reads empty;
 * its entries are kept for when it is switched on again.
 */
public class BlacklistManager {
    private static final BlacklistManager INSTANCE = new BlacklistManager();

    private volatile List<BlacklistEntry> blacklist = Collections.emptyList();
    private volatile boolean enabled = true;

    public static BlacklistManager getInstance() {
        return INSTANCE;
    }

    public List<BlacklistEntry> getBlacklist() {
        return enabled ? blacklist : Collections.<BlacklistEntry>emptyList();
    }

    public void setBlacklist(List<BlacklistEntry> entries) {
        blacklist = Collections.unmodifiableList(new ArrayList<>(entries));
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

package com.galnotra.sdk.base.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The game role's facts (role id, name, server, level...) as the game reports them.
 */
public class RoleInfo extends HashMap<String, String> implements Serializable {
    private static final long serialVersionUID = 1L;
}

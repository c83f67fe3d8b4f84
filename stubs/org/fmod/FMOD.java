/*
 * Stand-in for the FMOD audio engine's Java side (org.fmod.FMOD): init and close only, as
 * AppActivity calls them. It keeps the context FMOD would use for audio while it is open.
 */
package org.fmod;

import android.content.Context;

public class FMOD {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void close() {
        sContext = null;
    }
}

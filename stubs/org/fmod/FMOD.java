/*
 * Stand-in for the FMOD audio engine's Java side (org.fmod.FMOD): init and close only, as
 * AppActivity calls them. There is no audio here, so neither has anything to do.
 */
package org.fmod;

import android.content.Context;

public class FMOD {
    public static void init(Context context) {
    }

    public static void close() {
    }
}

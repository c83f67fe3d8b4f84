/*
 * Bundle callback; Platform.showPrivacy passes one to SDKHelper.
 */
package sh.lilithgame.hgame.tools;

import android.os.Bundle;

public interface HgameInterface {
	void gotoInit(Bundle data);
}

// Stand-in for the ad SDK's start-up class that MainActivity calls; no registry serves the SDK.
// It shows no ads.
package anzhi.feiwo.com.ta;

import android.content.Context;

public class up {
    public static void START(Context context) {
    }
}

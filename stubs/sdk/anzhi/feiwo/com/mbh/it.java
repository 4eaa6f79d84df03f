// Stand-in for the ad SDK's start-up class that MainActivity calls; no registry serves the SDK.
// It shows no ads.
package anzhi.feiwo.com.mbh;

import android.content.Context;

public class it {
    public static void b(Context context) {
    }

    public static void c(Context context) {
    }
}

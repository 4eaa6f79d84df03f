// Stand-in for the ad SDK object that ojui creates and calls; no registry serves the SDK.
// It shows no interstitial and no banner.
package anzhi.feiwo2.com.adi;

import android.content.Context;

public class ztfs {
    public static ztfs iko(Context context, String appKey, String channel) {
        return new ztfs();
    }

    public void fzm(int x, int y, Object listener, int count) {
    }

    public void yx(int count) {
    }
}

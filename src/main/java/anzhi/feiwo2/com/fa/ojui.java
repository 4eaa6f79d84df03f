/*
 * Keeps one static ztfs object, built from the context and two fixed strings; each show method
 * rebuilds it through initSdk, then makes one call on it.
 */
package anzhi.feiwo2.com.fa;

import android.content.Context;

import anzhi.feiwo2.com.adi.ztfs;

public class ojui {
    private static ztfs sdk;

    public static void initSdk(Context ctx) {
        sdk = ztfs.iko(ctx, "YOUR_APP_KEY", "k-goapk");
    }

    public static void showInterstitial(Context ctx) {
        initSdk(ctx);
        sdk.fzm(-1, -1, null, 1);
    }
    public static void showBanner(Context ctx) {
        initSdk(ctx);
        sdk.yx(1);
    }
}

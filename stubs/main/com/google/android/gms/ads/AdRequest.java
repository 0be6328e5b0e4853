// Stand-in for Google Mobile Ads (not served by the package registries here): the request that
// InterstitialAdManager builds. It carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

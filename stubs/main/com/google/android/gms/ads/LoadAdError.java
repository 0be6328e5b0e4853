// Stand-in for Google Mobile Ads (not served by the package registries here): an ad load error.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}

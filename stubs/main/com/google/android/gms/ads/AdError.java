// Stand-in for Google Mobile Ads (not served by the package registries here): an ad error.
package com.google.android.gms.ads;

public class AdError {
}

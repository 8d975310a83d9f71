// Stand-in for Google's ads SDK request, which no registry here serves: an empty request that
// AdView's stand-in takes. It carries nothing and asks no server.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

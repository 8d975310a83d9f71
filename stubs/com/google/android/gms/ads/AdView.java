// Stand-in for Google's ads SDK banner, which no registry here serves: a plain empty View that
// the layout inflates. Loading makes no network call; no ad is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // Asks no server: the stand-in has no ad to show.
    }
}

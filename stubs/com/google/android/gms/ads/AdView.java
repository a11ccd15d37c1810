// Stand-in for the ads SDK's banner: a request loads at once, as a test ad would, and the banner
// then shows a plain box.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        // Loads synchronously; the SDK fetches ads asynchronously.
        setBackgroundColor(Color.LTGRAY);
    }
}

// Stand-in for the ad network's banner/native view (ads are not rebuilt): a view that shows
// nothing. No ad ever loads, so the listener is never called.
package com.greedygame.core.adview.general;

import android.content.Context;
import android.view.View;

public class GGAdview extends View {

    public GGAdview(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setUnitId(String unitId) {
    }

    public void setAdsMaxHeight(int height) {
    }

    public void w(c_2 listener) {
    }
}

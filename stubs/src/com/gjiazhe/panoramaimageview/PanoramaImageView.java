// Stand-in for the PanoramaImageView library, which no registry serves: written from the app's
// calls. The image fills the view's height and width (centre crop); what is left over on the
// sides is panned by the progress (-1 to 1) that a GyroscopeObserver hands on.
package com.gjiazhe.panoramaimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PanoramaImageView extends ImageView {
    private float progress;

    public PanoramaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setGyroscopeObserver(GyroscopeObserver observer) {
        if (observer != null) observer.addPanoramaImageView(this);
    }

    void updateProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        int w = getWidth(), h = getHeight();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float scale = Math.max((float) w / d.getIntrinsicWidth(), (float) h / d.getIntrinsicHeight());
            // Only sideways panning is done here; the library also pans an image that is taller
            // than the view vertically, and can draw a scrollbar.
            canvas.translate(progress * (d.getIntrinsicWidth() * scale - w) / 2, 0);
        }
        super.onDraw(canvas);
    }
}

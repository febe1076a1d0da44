// Stand-in for the HoloCircularProgressBar library, which no registry serves: a ring that fills
// with the progress, or spins an arc while the progress is unknown.
package de.passsy.holocircularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class HoloCircularProgressBar extends View {

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private boolean turning;
    private int turnAngle;

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 3 * context.getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(stroke);
        track.setColor(0xFFCCCCCC);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(stroke);
        arc.setColor(0xFFFF9800);
    }

    /**
     * Fills percent (0 to 100) of the ring.
     */
    public void setProgress(int percent) {
        progress = percent;
        turning = false;
        invalidate();
    }

    public void setEmpty() {
        setProgress(0);
    }

    public void setTurning(boolean turning) {
        this.turning = turning;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = track.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, track);
        if (turning) {
            canvas.drawArc(bounds, turnAngle, 90, false, arc);
            turnAngle = (turnAngle + 10) % 360;
            postInvalidateDelayed(30);
        } else {
            canvas.drawArc(bounds, -90, progress * 3.6f, false, arc);
        }
    }
}

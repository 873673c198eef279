/*
 * Draws a filled pie wedge, centred in the view and sized from scaleFactor, that sweeps 270
 * degrees and leaves one quarter open, with a top-to-bottom colour gradient. The drawing runs in a
 * software layer. Changing the scale through the setter schedules a redraw.
 */
package me.bradazo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class RadarView extends ImageView {

    /**
     * Fraction of the view's shorter side used as the wedge's diameter.
     */
    private double scaleFactor = 0.74;

    private final int startColor = Color.parseColor("#441a4f");
    private final int endColor = Color.parseColor("#3c8bb8");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();


    public RadarView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public RadarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public RadarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public RadarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }


    public double getScaleFactor() {
        return scaleFactor;
    }

    /**
     * postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
     */
    public void setScaleFactor(double value) {
        scaleFactor = value;
        postInvalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // For example, width 400, height 300 and scale 0.74 give size 222, offsetX 39 and offsetY
        // 89. The rect is then left 89, top 39, right 311, bottom 261, a 222-pixel square.
        int size = (int) ((width < height ? width : height) * scaleFactor);
        int offsetX = (height - size) / 2;
        int offsetY = (width - size) / 2;

        rect.left = offsetY;
        rect.top = offsetX;
        rect.right = width - offsetY;
        rect.bottom = height - offsetX;

        paint.setStyle(Paint.Style.FILL);

        // The gradient spans the whole view height, not just the rect, so the wedge shows only the
        // middle band of the two colours.
        Shader shader = new LinearGradient(width / 2, 0, width / 2, height, startColor, endColor, Shader.TileMode.CLAMP);
        paint.setShader(shader);

        paint.setStrokeWidth(1);
        paint.setStrokeCap(Paint.Cap.SQUARE);

        // Angle 0 is three o'clock and the sweep runs clockwise through bottom and left to twelve
        // o'clock. useCenter closes the wedge, so the top-right quarter stays empty.
        canvas.drawArc(rect, 0, 270, true, paint);
    }

}

/*
 * ImageView that paints a vertical gradient over its whole area after its own drawing, then clears
 * a centered rounded rectangle to transparent so content behind the view shows through. The hole
 * is scaleFactor times the shorter side and can be changed at runtime with setHoleScaleFactor,
 * which triggers a redraw. Each constructor switches to a software layer so the CLEAR mode erases
 * pixels of this view's own layer.
 */
package me.bradazo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HoleyGradientView extends ImageView {
    /**
     * The default hole is 76% of the shorter side; values are not clamped, so a factor above 1
     * makes the hole larger than that side.
     */
    private double scaleFactor = .76;

    public HoleyGradientView(Context context) {
        super(context);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public HoleyGradientView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public HoleyGradientView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public HoleyGradientView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public double getHoleScaleFactor() {
        return scaleFactor;
    }

    /**
     * Sets scale factor for hole size
     *
     * @param scaleFactor hole size relative to the shorter side
     */
    public void setHoleScaleFactor(double scaleFactor) {
        this.scaleFactor = scaleFactor;
        postInvalidate();
    }

    private final int startColor = Color.parseColor("#441a4f");
    private final int endColor = Color.parseColor("#3c8bb8");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF rectHole = new RectF();
    private final PorterDuffXfermode modeHole = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = getWidth();
        final int height = getHeight();
        final int shorterSide;
        final int diameter;
        final int radius;
        final int top;
        final int left;

        if (width < height) {
            shorterSide = width;
        } else {
            shorterSide = height;
        }
        // Worked example: a 400 by 300 view with factor .76 gives diameter 228, radius 114, top 36
        // and left 86, so the hole spans 86 to 314 across and 36 to 264 down.
        diameter = (int) (shorterSide * scaleFactor);
        // A corner radius of half the diameter on this near-square rect makes the hole a circle,
        // give or take a pixel from integer division.
        radius = diameter / 2;
        top = (height - diameter) / 2;
        left = (width - diameter) / 2;

        rectHole.left = left;
        rectHole.top = top;
        rectHole.right = width - left;
        rectHole.bottom = height - top;

        // gradient stage
        final LinearGradient shader = new LinearGradient(width / 2, 0, width / 2, height,
                startColor, endColor, Shader.TileMode.CLAMP);
        // The shader runs down the center column from startColor to endColor and clamps beyond; it
        // is rebuilt on every draw so it follows the current size.
        paint.setStyle(Paint.Style.FILL);
        // Reset is needed because the shared paint still holds the CLEAR mode from the previous
        // frame, which would erase the gradient instead of drawing it.
        paint.setXfermode(null);
        paint.setShader(shader);
        canvas.drawPaint(paint);

        // hole stage
        paint.setXfermode(modeHole);
        // Under CLEAR the color has no effect; the covered pixels become fully transparent.
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(rectHole, radius, radius, paint);
    }
}

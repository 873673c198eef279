/*
 * LinearLayout that paints a route beside its children: one outlined circle vertically centred on
 * each child, and a dotted line joining each pair of consecutive circles. The circle at
 * selectedIndex uses the highlight colour. Sizes are stored as public dp fields and only take
 * effect once applySettings converts them to pixels and rebuilds the dot effect. Because a
 * ViewGroup draws its children after onDraw, the route sits beneath them.
 */
package me.bradazo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

public class RouteLayout extends LinearLayout {

    // Settings in dp
    @IntRange(from = 0)
    public int paddingLeftDP = 0;

    /**
     * Diameter of each circle in dp.
     */
    @IntRange(from = 0)
    public int widthDP = 0;

    @IntRange(from = 0)
    public int lineWidthDP = 0;

    @ColorInt
    public int color = Color.WHITE;

    @ColorInt
    public int colorHighlighted = Color.WHITE;


    // Settings in pixels
    private int paddingLeft = 0;
    /**
     * Pixel values are derived by applySettings; editing the dp fields alone changes nothing until
     * it is called again.
     */
    private int width = 0;
    private int lineWidth = 0;

    // State
    private int selectedIndex = -1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final PathEffect defaultPathEffect = new PathEffect();
    /**
     * Built in applySettings, so it is null before the first call.
     */
    private PathDashPathEffect dotsPathEffect;


    public RouteLayout(Context context) {
        super(context);
    }

    public RouteLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RouteLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void applySettings(@IntRange(from = 0) int paddingLeftDP,
                              @IntRange(from = 0) int widthDP,
                              @IntRange(from = 0) int lineWidthDP,
                              @ColorInt int color,
                              @ColorInt int colorHighlighted) {
        this.paddingLeftDP = paddingLeftDP;
        this.widthDP = widthDP;
        this.lineWidthDP = lineWidthDP;
        this.color = color;
        this.colorHighlighted = colorHighlighted;

        applySettings();
    }

    /**
     * With density 2.0, widthDP 20, paddingLeftDP 8 and lineWidthDP 2, this gives width 40,
     * paddingLeft 16 and lineWidth 4 pixels.
     */
    public void applySettings() {
        this.width = dpToPx(this.widthDP);
        this.paddingLeft = dpToPx(this.paddingLeftDP);
        this.lineWidth = dpToPx(this.lineWidthDP);

        this.paint.setColor(this.color);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.lineWidth);

        // Stamps a dot of radius lineWidth/2 every lineWidth*4 pixels along a path. With a 4-pixel
        // line, that is a 2-pixel dot every 16 pixels.
        this.dotsPathEffect = new PathDashPathEffect(new Path() {{ addCircle(0F, 0F, lineWidth / 2F, Path.Direction.CW); }}, this.lineWidth * 4, 0, PathDashPathEffect.Style.ROTATE);

        // A LinearLayout skips onDraw by default, so without this the route would not be painted.
        setWillNotDraw(false);

        invalidate();
    }

    public int dpToPx(int dp) {
        // The cast truncates, so fractional pixel results round down.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, (getContext().getResources().getDisplayMetrics()));
    }

    /**
     * An index that matches no child, such as -1, highlights no circle.
     */
    public void setSelectionAtIndex(int index) {
        this.selectedIndex = index;
        invalidate();
    }

    public void clearSelection() {
        setSelectionAtIndex(-1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int radius = this.width / 2;
        // Dotted lines stop this far, twice the radius, from each centre. That leaves a gap of one
        // radius beyond each circle's edge.
        int dotsRect = radius * 2;
        int centreX = this.paddingLeft + radius;

        int childCount = getChildCount();

        if (childCount > 0) {
            // A value of -1 marks that no earlier circle exists, so the first child gets no
            // connector.
            float prevCentreY = -1;

            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                int centreY = child.getTop() + (child.getHeight() / 2);

                // The path effect and colour are reset for every circle, because the connector
                // step below leaves the dot effect and normal colour on the shared paint.
                this.paint.setPathEffect(this.defaultPathEffect);
                this.paint.setColor(this.selectedIndex == i
                        ? this.colorHighlighted
                        : this.color);
                canvas.drawCircle(centreX, centreY, radius, this.paint);

                if (prevCentreY >= 0) {
                    this.paint.setPathEffect(this.dotsPathEffect);
                    // Connectors always use the normal colour, even next to the highlighted
                    // circle.
                    this.paint.setColor(this.color);

                    Path pathToHere = new Path();
                    pathToHere.moveTo(centreX, prevCentreY + dotsRect);
                    pathToHere.lineTo(centreX, centreY - dotsRect);
                    canvas.drawPath(pathToHere, paint);
                }

                prevCentreY = centreY;
            }
        }
    }

}

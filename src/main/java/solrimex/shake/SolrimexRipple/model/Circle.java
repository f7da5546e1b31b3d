/*
 * Draws a circle at the given centre and radius with the caller's paint; ShapeRipple uses it as
 * its ripple shape.
 */
package solrimex.shake.SolrimexRipple.model;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Circle {

    public void draw(Canvas canvas, float x, float y, float radius, Paint paint) {
        canvas.drawCircle(x, y, radius, paint);
    }
}

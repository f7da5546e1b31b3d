/*
 * Animates expanding, fading shapes from the view centre or from random points, redrawing every
 * frame. onDraw keeps a list of live ripples, drops those older than rippleDuration, and starts a
 * new one when none remain or, outside single-ripple mode, when the newest is a third of a
 * duration old. It then draws each ripple with its radius and alpha tied to its age.
 * setRippleShape must be called before the first draw.
 */
package solrimex.shake.SolrimexRipple;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import solrimex.shake.SolrimexRipple.model.Circle;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ShapeRipple extends View {

    /**
     * Lifetime of one ripple in ms; with a new ripple every 500 ms, at most three are alive at
     * once.
     */
    private static final int rippleDuration = 1500;
    private final List<Ripple> ripples = new ArrayList<>();
    private final Random random = new Random();
    private final Paint paint = new Paint();
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private Circle rippleShape;
    /**
     * Random colour and position are read only when a Ripple is created, so changing them affects
     * later ripples only; the transition and single flags are read on every frame.
     */
    private boolean enableRandomColor, enableColorTransition, enableRandomPosition, enableSingleRipple;

    public ShapeRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRippleShape(Circle rippleShape) {
        this.rippleShape = rippleShape;
    }

    public void setEnableRandomColor(boolean enableRandomColor) {
        this.enableRandomColor = enableRandomColor;
    }

    public void setEnableColorTransition(boolean enableColorTransition) {
        this.enableColorTransition = enableColorTransition;
    }

    public void setEnableRandomPosition(boolean enableRandomPosition) {
        this.enableRandomPosition = enableRandomPosition;
    }

    public void setEnableSingleRipple(boolean enableSingleRipple) {
        this.enableSingleRipple = enableSingleRipple;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        // Ripples are added in start order, so expired ones are always at the head of the list.
        while (!ripples.isEmpty() && now - ripples.get(0).start >= rippleDuration) {
            ripples.remove(0);
        }
        // && binds tighter than ||: a new ripple starts when the list is empty, or outside single
        // mode once the newest is at least 500 ms old (1500 / 3 in integer division).
        if (ripples.isEmpty() || !enableSingleRipple && now - ripples.get(ripples.size() - 1).start >= rippleDuration / 3) {
            ripples.add(new Ripple());
        }
        for (Ripple ripple : ripples) {
            // Runs from 0 to just under 1; at 750 ms it is 0.5, which gives a radius of a quarter
            // of the larger side and alpha (int)(255 * 0.5) = 127.
            float fraction = (now - ripple.start) / (float) rippleDuration;
            paint.setColor(enableColorTransition ? (Integer) argbEvaluator.evaluate(fraction, ripple.color, ripple.toColor) : ripple.color);
            // Alpha is set after setColor because setColor replaces the alpha with the colour's
            // own.
            paint.setAlpha((int) (255 * (1 - fraction)));
            rippleShape.draw(canvas, ripple.x, ripple.y, fraction * Math.max(getWidth(), getHeight()) / 2, paint);
        }
        // Asks for the next frame at once, so the animation runs for as long as the view is drawn.
        invalidate();
    }

    /**
     * Fields are set at construction from the current view size; before layout the width and
     * height are 0, so a ripple starts at 0,0.
     */
    private class Ripple {
        long start = SystemClock.uptimeMillis();
        float x = enableRandomPosition ? random.nextFloat() * getWidth() : getWidth() / 2f;
        float y = enableRandomPosition ? random.nextFloat() * getHeight() : getHeight() / 2f;
        int color = randomColor();
        int toColor = randomColor();
    }

    private int randomColor() {
        // Random mode ORs full alpha onto a random 24-bit RGB value; otherwise a fixed opaque
        // colour is used.
        return enableRandomColor ? 0xff000000 | random.nextInt(0x1000000) : 0xff3d8fd1;
    }
}

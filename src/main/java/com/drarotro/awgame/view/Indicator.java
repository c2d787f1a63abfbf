/*
 * An abstract animated Drawable for loading indicators. Subclasses paint with the shared
 * anti-aliased fill paint, which is passed to draw(Canvas, Paint), and they build their
 * ValueAnimators in onCreateAnimators, which runs once and lazily. Listeners given to
 * addUpdateListener are attached on each start and removed on stop, so animators stop pushing
 * updates once the indicator is stopped. postInvalidate lets those listeners ask for a redraw from
 * any thread.
 */
package com.drarotro.awgame.view;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Drawable base for loading indicators: subclasses draw with the shared paint and supply the
 * animators that drive them.
 */
public abstract class Indicator extends Drawable implements Animatable {

    /**
     * Keyed by animator, so that start can attach each listener again after stop has removed all
     * of them.
     */
    private HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> updateListeners = new HashMap<>();
    /**
     * This is null until the first start, and both stop and isRunning treat null as never started.
     */
    private ArrayList<ValueAnimator> animators;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Indicator() {
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> onCreateAnimators();

    @Override
    public void draw(Canvas canvas) {
        draw(canvas, paint);
    }

    /**
     * Alpha and the color filter go to the shared paint, so they take effect on the next draw.
     */
    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public int getOpacity() {
        // The answer is TRANSLUCENT whatever the paint's alpha is.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public void start() {
        // Starting an indicator that is already running does nothing, so its listeners are never
        // attached twice.
        if (isRunning()) return;
        // onCreateAnimators runs only once, and later starts reuse the same list.
        if (animators == null) animators = onCreateAnimators();
        for (ValueAnimator animator : animators) {
            ValueAnimator.AnimatorUpdateListener listener = updateListeners.get(animator);
            // An animator with no stored listener still starts; it just produces no updates.
            if (listener != null) animator.addUpdateListener(listener);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animators == null) return;
        for (ValueAnimator animator : animators) {
            // The listeners are removed first, so ending the animator does not push one last
            // update through them.
            animator.removeAllUpdateListeners();
            // Only started animators are ended, and the listener map is kept for the next start.
            if (animator.isStarted()) animator.end();
        }
    }

    @Override
    public boolean isRunning() {
        if (animators == null) return false;
        // This is true while any single animator is started, including during a start delay.
        for (ValueAnimator animator : animators)
            if (animator.isStarted()) return true;
        return false;
    }

    /**
     * Remembers the listener; it is attached when the indicator starts.
     */
    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        // A second call for the same animator replaces the earlier listener. If the indicator is
        // already running, the new listener is attached only on its next start.
        updateListeners.put(animator, listener);
    }

    public int getWidth() {
        return getBounds().width();
    }

    public int getHeight() {
        return getBounds().height();
    }

    /**
     * invalidateSelf() that is safe to call from any thread.
     */
    public void postInvalidate() {
        Callback callback = getCallback();
        // A View callback, such as the one AVLoadingIndicatorView sets, posts its own invalidate;
        // any other callback, or none, has invalidateSelf run on the main looper.
        if (callback instanceof View) {
            ((View) callback).postInvalidate();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    invalidateSelf();
                }
            });
        }
    }
}

/*
 * Holds the ripple settings and the shared drawing state but starts nothing itself. Callers add
 * RippleViews laid out with rippleParams, record them in rippleViews, put their animators into
 * animatorSet and set animationRunning. Every circle draws with the single paint, so changing its
 * colour recolours all of them.
 */
package com.valtavo.sandok.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Layout behind the connect button that shows expanding, fading circles while the tunnel starts.
 * MainActivity.onClick builds the circles and their animators from the public fields;
 * stopRippleAnimation() ends them and removes the circles.
 */
public class RippleBackground extends RelativeLayout {
    public boolean animationRunning;
    public AnimatorSet animatorSet;
    public ArrayList<Animator> animatorList = new ArrayList<>();
    public ArrayList<RippleView> rippleViews = new ArrayList<>();
    /**
     * rippleDelay is computed from rippleDuration and rippleAmount once, when the object is built.
     * With the defaults it is 3000 / 4 = 750 ms, and changing either field later does not update
     * it.
     */
    public int rippleAmount = 4;
    public float rippleScale = 3f;
    public int rippleDuration = 3000;
    /** Stagger between the circles, so they spread evenly over one duration. */
    public int rippleDelay = rippleDuration / rippleAmount;
    /** Size and place of each circle: centred, one radius wide on each side. */
    public RelativeLayout.LayoutParams rippleParams;

    /**
     * Shared by every RippleView, so all circles draw in one colour with anti-aliased edges.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RippleBackground(Context context) {
        super(context);
        init();
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#0099CC"));
        // A 64 dp radius makes each circle's square 128 dp on a side. At density 2.0 that is a 128
        // px radius and a 256 px square.
        int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                getResources().getDisplayMetrics());
        rippleParams = new RelativeLayout.LayoutParams(2 * radius, 2 * radius);
        rippleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    }

    /** Ends the animation and removes the circles; does nothing when none is running. */
    public void stopRippleAnimation() {
        if (animatorSet != null) {
            // end() moves the animators to their final values and fires their end callbacks before
            // the circles are removed.
            animatorSet.end();
        }
        for (RippleView circle : rippleViews) {
            removeView(circle);
        }
        // Emptying the list after removal lets the next start fill it again without views that are
        // no longer attached.
        rippleViews.clear();
        animationRunning = false;
    }

    /** One filled circle filling its square bounds; hidden until the animation shows it. */
    public class RippleView extends View {

        public RippleView(Context context) {
            super(context);
            setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The smaller side is used so the circle fits bounds that are not square. A 256 by 256
            // view gives a radius of 128.
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
    }
}

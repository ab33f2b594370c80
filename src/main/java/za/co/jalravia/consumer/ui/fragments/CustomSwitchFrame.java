/*
 * Two-position switch view that inflates custom_switch into itself and treats a tap on that
 * inflated child as a toggle between a left and a right side. The boolean left holds the current
 * side. toggle flips it, may play a move_left or move_right animation on the circle of the new
 * side, shows that circle and hides the other, then resets both label colours. Labels, the
 * starting value of left and the circle style come from CustomSwitch XML attributes read around
 * initView. Taps notify an IOnSwitchListener with the new side unless setEnabled(false) was
 * called.
 */
package za.co.jalravia.consumer.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import za.co.jalravia.consumer.R;

public class CustomSwitchFrame extends FrameLayout implements View.OnClickListener {

    protected RelativeLayout layout;
    protected Activity activity;
    protected View view;
    /**
     * True when the left side is selected; setAttrs sets it from XML, toggle flips it, and isLeft
     * and isRight derive from it.
     */
    protected boolean left;
    /**
     * When true, the next toggle plays a slide animation; onClick sets it and the end of any
     * animation clears it.
     */
    protected boolean animate;
    protected View viewLeftCircle;
    protected View viewRightCircle;
    protected String textRightString;
    protected String textLeftString;
    /**
     * Copy of the enabled state kept by setEnabled; only onClick checks it, so toggle and the
     * setSwitchTo methods still work while disabled.
     */
    boolean enabled = true;
    protected TextView textViewRight;
    protected TextView textViewLeft;
    protected boolean isRedStyle;

    protected IOnSwitchListener onSwitchListener;

    /**
     * Without attributes no labels are set and no style drawable is applied, so the circles keep
     * whatever the layout gives them.
     */
    public CustomSwitchFrame(Context context) {
        super(context);
        initView();
    }

    // Attributes are read again once the child views exist so the style can be applied.
    public CustomSwitchFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttrs(context, attrs);
        initView();
        setAttrs(context, attrs);
    }

    public CustomSwitchFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAttrs(context, attrs);
        initView();
        setAttrs(context, attrs);
    }

    protected void setAttrs(Context context, AttributeSet attrs) {
        // Indices follow the CustomSwitch styleable order as read here: 0 is the starting side
        // (default left), 1 whether to apply the yellow style (default true), 2 and 3 the left and
        // right label texts.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomSwitch, 0, 0);
        try {
            textLeftString = a.getString(2);
            textRightString = a.getString(3);
            left = a.getBoolean(0, true);
            // On the first call from a constructor the circles are still null, so setStyleToYellow
            // does nothing; it takes effect on the call after initView.
            if (a.getBoolean(1, true)) setStyleToYellow();
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            a.recycle();
        }
    }

    public void setStyleToYellow() {
        // Both circle views must exist, so calling this before initView changes nothing.
        if (viewLeftCircle != null && viewRightCircle != null) {
            isRedStyle = true;
            viewLeftCircle.setBackgroundResource(R.drawable.style_yellow_round_bg);
            viewRightCircle.setBackgroundResource(R.drawable.style_yellow_round_bg);
            updateStyle();
        }
    }

    /**
     * Same as setStyleToYellow but with the black round drawable, and likewise does nothing before
     * initView.
     */
    public void setStyleToGrey() {
        if (viewLeftCircle != null && viewRightCircle != null) {
            isRedStyle = true;
            viewLeftCircle.setBackgroundResource(R.drawable.style_black_round_bg);
            viewRightCircle.setBackgroundResource(R.drawable.style_black_round_bg);
            updateStyle();
        }
    }

    public void setToNotAnimate() {
        animate = false;
    }

    public void setToAnimate() {
        animate = true;
    }

    public interface IOnSwitchListener {
        void onSwitch(boolean isLeftSelected);
    }

    protected void initView() {
        // The layout is inflated with no parent and then attached with addView, so this frame
        // becomes its parent.
        view = inflate(getContext(), R.layout.custom_switch, null);
        layout = (RelativeLayout) findViewById(R.id.layout);
        viewLeftCircle = view.findViewById(R.id.leftCirlce);
        viewRightCircle = view.findViewById(R.id.rightCircle);
        textViewRight = view.findViewById(R.id.text_right);

        // The label strings are only set here when setAttrs ran before initView; the one-argument
        // constructor leaves them null and the layout's own text stays.
        if (textRightString != null) textViewRight.setText(textRightString);

        textViewLeft = view.findViewById(R.id.text_left);
        if (textLeftString != null) textViewLeft.setText(textLeftString);

        // Clicks are taken on the inflated child, not on this frame, so onClick receives that
        // child.
        this.view.setOnClickListener(this);
        addView(view);
    }

    public void setSwitchToLeft(boolean isLeft) {
        // Toggles only on a change; for example with left true and isLeft false, one toggle moves
        // to the right. No listener is notified.
        if (isLeft != left) {
            toggle();
        }
    }

    public void setSwitchToRight(boolean isRight) {
        // isRight is turned into the wanted left value: isRight true gives false, which differs
        // from left true, so the switch toggles to the right.
        if (!isRight != left) {
            toggle();
        }
    }

    public void setTextLeft(String text) {
        textViewLeft.setText(text);
    }

    public void setTextRight(String text) {
        textViewRight.setText(text);
    }

    public boolean isLeft() {
        return left;
    }

    public boolean isRight() {
        return !left;
    }

    public void toggle() {
        // The animation is chosen after flipping, so move_left plays on the left circle when the
        // switch has just moved left.
        left = !left;
        animate(isLeft() ? viewLeftCircle : viewRightCircle);
        // Only the circle of the selected side is visible; INVISIBLE keeps the hidden circle's
        // space in the layout.
        viewLeftCircle.setVisibility(isLeft() ? View.VISIBLE : View.INVISIBLE);
        viewRightCircle.setVisibility(isLeft() ? View.INVISIBLE : View.VISIBLE);
        updateStyle();
    }

    void updateStyle() {
        textViewLeft.setTextColor(Color.BLACK);
        textViewRight.setTextColor(Color.BLACK);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.enabled = enabled;
    }

    /**
     * Plays nothing when animate is false; the animation runs on v only and leaves the visibility
     * set by toggle unchanged.
     */
    protected void animate(final View v) {
        if (animate) {
            Animation anim = AnimationUtils.loadAnimation(getContext(), isLeft() ? R.anim.move_left : R.anim.move_right);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing the flag makes later programmatic toggles jump without animation
                    // until onClick or setToAnimate sets it again.
                    animate = false;
                }
            });

            v.startAnimation(anim);
        }
    }

    @Override
    public void onClick(View v) {
        // The flag is set even when disabled, so the next programmatic toggle would animate.
        animate = true;
        if (enabled) {
            toggle();
            // The listener receives the side after the flip, and only for taps; setSwitchToLeft
            // and setSwitchToRight never call it.
            if (onSwitchListener != null) onSwitchListener.onSwitch(isLeft());
        }
    }

    public IOnSwitchListener getOnSwitchListener() {
        return onSwitchListener;
    }

    public void setOnSwitchListener(IOnSwitchListener onSwitchListener) {
        this.onSwitchListener = onSwitchListener;
    }

}

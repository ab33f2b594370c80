/*
 * Turns drag movement over a view into resize callbacks by checking which half of the view the
 * finger is in against a set of enabled directions. The enabled directions are bit flags in one
 * int (up 1, right 2, down 4, left 8). The four setters switch them, and the four private checks
 * read them. On each move event, onTouch picks every direction whose flag is on and whose half
 * holds the touch. It reports them to the listener, first all together and then with one call per
 * direction giving the distance from the centre line.
 */
package za.co.jalravia.consumer.ui.content.listeners;

import android.view.MotionEvent;
import android.view.View;

public class OnTouchResizeDirection implements View.OnTouchListener {

    /**
     * Bit set of enabled directions; it starts at 0, so no direction is reported until a setter
     * turns one on.
     */
    private int m_resizeDirection = 0;
    private OnResizeDirectionListener m_onResizeDirectionListener = null;

    /**
     * The listener may be null, in which case onTouch still classifies the touch but makes no
     * callback.
     */
    public OnTouchResizeDirection(OnResizeDirectionListener pOnResizeDirectionListener)
    {
        this.m_onResizeDirectionListener = pOnResizeDirectionListener;
    }

    public void setCanResizeUp(boolean pValue)
    {
        // Adding or subtracting only when the flag actually changes keeps each bit at 0 or 1. A
        // blind add on a repeat call would carry into the next flag, e.g. 1 + 1 = 2 would turn up
        // off and right on.
        if(pValue && !canResizeUp()) {
            m_resizeDirection++;
        }else if(!pValue && canResizeUp()){
            m_resizeDirection--;
        }
    }

    public void setCanResizeDown(boolean pValue)
    {
        if(pValue && !canResizeDown()) {
            m_resizeDirection = m_resizeDirection + 4;
        }else if(!pValue && canResizeDown()){
            m_resizeDirection = m_resizeDirection - 4;
        }
    }

    public void setCanResizeLeft(boolean pValue)
    {
        if(pValue && !canResizeLeft()) {
            m_resizeDirection = m_resizeDirection + 8;
        }else if(!pValue && canResizeLeft()){
            m_resizeDirection = m_resizeDirection - 8;
        }
    }

    public void setCanResizeRight(boolean pValue)
    {
        if(pValue && !canResizeRight()) {
            m_resizeDirection = m_resizeDirection + 2;
        }else if(!pValue && canResizeRight()){
            m_resizeDirection = m_resizeDirection - 2;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only move events are handled; down and up events fall straight through to the false
        // return.
        if(event.getAction() == MotionEvent.ACTION_MOVE) {
            int height = -1;
            int width = -1;

            int y = (int) event.getY();
            int x = (int) event.getX();

            height = v.getHeight();
            width = v.getWidth();

            int halfOfHeight = 0;
            int halfOfWidth = 0;

            if(height > -1){
                // Centre line of the view, rounded; e.g. height 201 gives Math.round(100.5) = 101.
                halfOfHeight =  Math.round(0.5f * height);
            }

            if(width > -1){
                halfOfWidth = Math.round(0.5f * width);
            }

            boolean onUpperPartOfView = false;
            boolean onLowerPartOfView = false;
            // Strict comparisons make up and down exclusive. A touch exactly on the centre line,
            // or any touch on a view of zero height, counts as neither half.
            if(halfOfHeight > 0){
                onUpperPartOfView = y < halfOfHeight;
                onLowerPartOfView = y > halfOfHeight;
            }

            boolean onLeftPartOfView = false;
            boolean onRightPartOfView = false;
            if(halfOfWidth > 0){
                onLeftPartOfView = x < halfOfWidth;
                onRightPartOfView = x > halfOfWidth;
            }

            boolean resizeToUp = false;
            boolean resizeToDown = false;
            boolean resizeToLeft = false;
            boolean resizeToRight = false;

            if(canResizeUp() && onUpperPartOfView){
                resizeToUp = true;
            }

            if(canResizeDown() && onLowerPartOfView){
                resizeToDown = true;
            }

            if(canResizeLeft() && onLeftPartOfView){
                resizeToLeft = true;
            }

            if(canResizeRight() && onRightPartOfView){
                resizeToRight = true;
            }

            // The combined call comes first on every move, even when all four flags are false. The
            // per-direction calls follow in the order up, down, left, right.
            if(this.m_onResizeDirectionListener != null){
                this.m_onResizeDirectionListener.onResizeDirection(resizeToUp, resizeToDown, resizeToLeft, resizeToRight);
                if(resizeToUp){
                    // The amount is the distance from the centre line in pixels; e.g. height 200
                    // and y 30 give half 100 and an upward amount of 70.
                    this.m_onResizeDirectionListener.onResizeDirectionUp(Math.abs(y - halfOfHeight));
                }

                if(resizeToDown){
                    this.m_onResizeDirectionListener.onResizeDirectionDown(Math.abs(y - halfOfHeight));
                }

                if(resizeToLeft){
                    this.m_onResizeDirectionListener.onResizeDirectionLeft(Math.abs(x - halfOfWidth));
                }

                if(resizeToRight){
                    this.m_onResizeDirectionListener.onResizeDirectionRight(Math.abs(x - halfOfWidth));
                }
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

    private boolean canResizeUp()
    {
        int bitMask = 0x1;
        // Each check masks one bit and compares it with that bit's value, so the other flags do
        // not change the result.
        return ((this.m_resizeDirection & bitMask) == 1);
    }

    private boolean canResizeRight()
    {
        int bitMask = 0x2;
        return ((this.m_resizeDirection & bitMask) == 2);
    }

    private boolean canResizeDown()
    {
        int bitMask = 0x4;
        return ((this.m_resizeDirection & bitMask) == 4);
    }

    private boolean canResizeLeft()
    {
        int bitMask = 0x8;
        return ((this.m_resizeDirection & bitMask) == 8);
    }

    /**
     * Callbacks arrive on the thread that delivers touch events; the amounts are pixel distances
     * taken with Math.abs.
     */
    public interface OnResizeDirectionListener
    {
        void onResizeDirection(boolean pResizeToUp, boolean pResizeToDown, boolean pResizeToLeft, boolean pResizeToRight);
        void onResizeDirectionUp(int pByAmount);
        void onResizeDirectionDown(int pByAmount);
        void onResizeDirectionLeft(int pByAmount);
        void onResizeDirectionRight(int pByAmount);
    }
}

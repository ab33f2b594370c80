/*
 * Lets the user drag one view taller or shorter by touching any of a set of other views. One
 * OnTouchResizeDirection is installed on each touch view and reports vertical drags back here.
 * Each drag changes the resized view's layout height, clamped between its height at construction
 * and a given maximum. After each change, the touch listener is told which directions can still
 * move.
 */
package za.co.jalravia.consumer.ui.content.helpers;

import android.app.Activity;
import android.view.View;

import za.co.jalravia.consumer.ui.content.listeners.OnTouchResizeDirection;

public class ViewResizeHelper implements OnTouchResizeDirection.OnResizeDirectionListener
{
    private Activity activity;
    private View m_resizingView;
    private View[] m_touchingViews;
    private OnTouchResizeDirection m_onTouchResizeDirection;
    /**
     * Lower bound for resizing, taken from the view's layout params height when this helper is
     * built, so the params must already exist then.
     */
    private int m_startingHeight = 0;
    private int m_maxHeight = 0;

    public ViewResizeHelper(Activity activity, View resizingView, View[] touchingViews, int maxHeight)
    {
        this.activity = activity;
        m_resizingView = resizingView;
        m_touchingViews = touchingViews;

        m_onTouchResizeDirection = new OnTouchResizeDirection(this);
        m_onTouchResizeDirection.setCanResizeUp(true);

        // The touch views are made clickable so they keep receiving the touch events that drive
        // the resize.
        if (m_touchingViews != null && m_touchingViews.length > 0)
        {
            for (int i = 0; i < m_touchingViews.length; i++)
            {
                m_touchingViews[i].setClickable(true);
                m_touchingViews[i].setOnTouchListener(m_onTouchResizeDirection);
            }
        }

        m_startingHeight = m_resizingView.getLayoutParams().height;
        m_maxHeight = maxHeight;
    }

    private int getCurrentHeight()
    {
        return m_resizingView.getLayoutParams().height;
    }

    @Override
    public void onResizeDirectionUp(int yDelta)
    {
        int currentHeight = getCurrentHeight();

        int newHeight = currentHeight + yDelta;
        newHeight = Math.min(newHeight, m_maxHeight);
        // The maximum is applied first and the starting height last, so if maxHeight is below the
        // starting height, the starting height wins.
        newHeight = Math.max(newHeight, m_startingHeight);

        m_resizingView.getLayoutParams().height = newHeight;
        m_resizingView.requestLayout();

        // Directions are re-enabled from the clamped height, so a drag that reaches a bound stops
        // further moves that way until the opposite drag happens.
        m_onTouchResizeDirection.setCanResizeDown(getCurrentHeight() > m_startingHeight);
        m_onTouchResizeDirection.setCanResizeUp(getCurrentHeight() < m_maxHeight);
    }

    @Override
    public void onResizeDirectionDown(int yDelta)
    {
        int currentHeight = getCurrentHeight();

        int newHeight = currentHeight - yDelta;
        newHeight = Math.min(newHeight, m_maxHeight);
        newHeight = Math.max(newHeight, m_startingHeight);

        m_resizingView.getLayoutParams().height = newHeight;
        m_resizingView.requestLayout();

        m_onTouchResizeDirection.setCanResizeDown(getCurrentHeight() > m_startingHeight);
        m_onTouchResizeDirection.setCanResizeUp(getCurrentHeight() < m_maxHeight);
    }

    @Override
    public void onResizeDirectionLeft(int xDelta)
    {

    }

    @Override
    public void onResizeDirectionRight(int xDelta)
    {

    }

    @Override
    public void onResizeDirection(boolean up, boolean down, boolean left, boolean right)
    {

    }
}

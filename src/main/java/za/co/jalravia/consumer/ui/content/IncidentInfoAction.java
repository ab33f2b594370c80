/*
 * Wraps an incident banner found inside a parent view: a root layout, a text view, a button and a
 * separator line. It lets callers set the button's click handler, change the root's margins, and
 * show or hide the root and the separator on their own.
 */
package za.co.jalravia.consumer.ui.content;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import za.co.jalravia.consumer.R;

public class IncidentInfoAction
{
    private ConstraintLayout m_consLayIncidentRoot;
    private TextView m_txtvwIncident;
    private Button m_btnShowIncident;
    private View m_vwIncidentSeparator;

    public IncidentInfoAction(View parent)
    {
        m_consLayIncidentRoot = (ConstraintLayout) parent.findViewById(R.id.consLayIncidentRoot);
        m_txtvwIncident = (TextView) parent.findViewById(R.id.txtvwIncident);
        m_btnShowIncident = (Button) parent.findViewById(R.id.btnShowIncident);
        m_vwIncidentSeparator = parent.findViewById(R.id.vwIncidentSeparator);
    }

    public void setShowShowIncidentOnClickListener(View.OnClickListener onClickListener)
    {
        m_btnShowIncident.setOnClickListener(onClickListener);
    }

    /**
     * The root's layout params are cast to LinearLayout.LayoutParams, so the root must be a direct
     * child of a LinearLayout or the cast throws. The values are applied as raw pixels; use
     * getCorrectValueForSize to convert from dp.
     */
    public void addMargin(int left, int top, int right, int bottom)
    {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) m_consLayIncidentRoot
                .getLayoutParams();

        layoutParams.setMargins(left, top, right, bottom);

        m_consLayIncidentRoot.setLayoutParams(layoutParams);
        // requestLayout makes the new margins take effect on the next layout pass.
        m_consLayIncidentRoot.requestLayout();
    }

    /**
     * Converts a value in a TypedValue unit to pixels, dropping any fraction. For example, 16 in
     * COMPLEX_UNIT_DIP at density 1.5 gives 24, and at 2.75 gives 44.
     */
    public static int getCorrectValueForSize(Context context, int value, int unit)
    {
        return ((int) TypedValue.applyDimension(
                unit,
                value,
                context.getResources().getDisplayMetrics()));
    }

    public void showView()
    {
        m_consLayIncidentRoot.setVisibility(View.VISIBLE);
    }

    public void hideView()
    {
        m_consLayIncidentRoot.setVisibility(View.GONE);
    }

    public void showSeparator()
    {
        m_vwIncidentSeparator.setVisibility(View.VISIBLE);
    }

    public void hideSeparator()
    {
        m_vwIncidentSeparator.setVisibility(View.GONE);
    }
}

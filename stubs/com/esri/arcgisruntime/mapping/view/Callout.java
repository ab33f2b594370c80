// Stand-in for the ArcGIS Runtime SDK (not served): a view shown over the MapView at a map location,
// in a frame of the style's colour and at most its height.
package com.esri.arcgisruntime.mapping.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.esri.arcgisruntime.geometry.Point;

/**
 * Wraps the content in a frame that is added as a child of the MapView. The frame is moved by
 * translation to the location's screen position. It is placed again when the location changes or
 * the view resizes.
 */
public class Callout {
    public static class Style {
        private int backgroundColor;
        private int maxHeight;

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public int getMaxHeight() {
            return maxHeight;
        }

        public void setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
        }
    }

    public static class ShowOptions {
        final boolean recenterMap;

        /**
         * The two animation flags are ignored here, unlike the SDK, which animates the callout's
         * appearance and the recentring; only recenterMap takes effect.
         */
        public ShowOptions(boolean animateCallout, boolean animateRecenter, boolean recenterMap) {
            this.recenterMap = recenterMap;
        }
    }

    private final MapView mapView;
    private final Style style = new Style();
    private ShowOptions showOptions = new ShowOptions(false, false, false);
    private FrameLayout frame;
    private View content;
    private Point location;

    Callout(MapView mapView) {
        this.mapView = mapView;
    }

    public Style getStyle() {
        return style;
    }

    public ShowOptions getShowOptions() {
        return showOptions;
    }

    public void setShowOptions(ShowOptions showOptions) {
        this.showOptions = showOptions;
    }

    public View getContent() {
        return content;
    }

    public void setContent(View content) {
        this.content = content;
        if (isShowing()) show();
    }

    public void setLocation(Point location) {
        this.location = location;
        if (isShowing()) refresh();
    }

    public boolean isShowing() {
        return frame != null && frame.getParent() == mapView;
    }

    public void show() {
        if (content == null || location == null) return;
        if (frame == null) frame = new FrameLayout(mapView.getContext());
        if (content.getParent() != frame) {
            if (content.getParent() instanceof ViewGroup) ((ViewGroup) content.getParent()).removeView(content);
            frame.removeAllViews();
            frame.addView(content);
        }
        if (frame.getParent() == null) mapView.addView(frame, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (showOptions.recenterMap) mapView.centerAt(location);
        refresh();
    }

    /** Places the frame with its bottom centre on the location. */
    public void refresh() {
        if (!isShowing()) return;
        frame.setBackgroundColor(style.backgroundColor);
        int heightSpec = style.maxHeight > 0
                ? View.MeasureSpec.makeMeasureSpec(style.maxHeight, View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        frame.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), heightSpec);
        frame.getLayoutParams().height = style.maxHeight > 0 ? frame.getMeasuredHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
        float[] at = mapView.toScreen(location);
        frame.setVisibility(at == null ? View.INVISIBLE : View.VISIBLE);
        if (at != null) {
            frame.setTranslationX(at[0] - frame.getMeasuredWidth() / 2f);
            frame.setTranslationY(at[1] - frame.getMeasuredHeight());
        }
        frame.requestLayout();
    }

    public void dismiss() {
        if (isShowing()) mapView.removeView(frame);
    }
}

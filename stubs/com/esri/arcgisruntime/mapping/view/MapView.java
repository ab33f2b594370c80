// Stand-in for the ArcGIS Runtime SDK (not served): a view that keeps a map, graphics overlays, a
// viewpoint, a callout and a location display, and converts between screen and map points. It draws
// no map. Map units are taken as degrees (WGS84) when a scale is worked out.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.esri.arcgisruntime.concurrent.DoneFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds a target extent and derives a resolution from it, the view size and the map's scale
 * limits. Screen conversion, the current viewpoint and viewpoint events all rest on that
 * resolution. They stay empty until both a target and a size exist.
 */
public class MapView extends FrameLayout {
    private static final double METERS_PER_DEGREE = 111319.49;
    private static final double METERS_PER_INCH = 0.0254;

    private final List<GraphicsOverlay> graphicsOverlays = new ArrayList<>();
    private final List<ViewpointChangedListener> viewpointListeners = new ArrayList<>();
    private final Callout callout = new Callout(this);
    private LocationDisplay locationDisplay;
    private ArcGISMap map;
    private boolean attributionTextVisible = true;
    private Envelope target;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<GraphicsOverlay> getGraphicsOverlays() {
        return graphicsOverlays;
    }

    public ArcGISMap getMap() {
        return map;
    }

    /** Shows the map at its initial viewpoint unless a viewpoint is set already, and loads it. */
    public void setMap(ArcGISMap map) {
        this.map = map;
        if (map == null) return;
        if (target == null && map.getInitialViewpoint() != null) {
            setViewpointGeometryAsync(map.getInitialViewpoint().getTargetGeometry());
        }
        map.loadAsync();
    }

    public boolean isAttributionTextVisible() {
        return attributionTextVisible;
    }

    public void setAttributionTextVisible(boolean visible) {
        attributionTextVisible = visible;
    }

    /**
     * Only envelopes, points and multipoints are accepted here, and the change applies at once;
     * other geometries give false, while the SDK's MapView navigates to any geometry.
     */
    public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry geometry) {
        Envelope extent = geometry instanceof Envelope ? (Envelope) geometry
                : geometry instanceof Point ? new Envelope((Point) geometry, 0, 0)
                : geometry instanceof Multipoint ? ((Multipoint) geometry).getExtent() : null;
        if (extent == null || Double.isNaN(extent.getWidth()) || Double.isNaN(extent.getHeight())) {
            return new DoneFuture<>(false);
        }
        target = extent;
        viewpointChanged();
        return new DoneFuture<>(true);
    }

    /** Null while there is no viewpoint or the view has no size yet. */
    public Viewpoint getCurrentViewpoint(Viewpoint.Type type) {
        double res = resolution();
        if (Double.isNaN(res)) return null;
        Point center = target.getCenter();
        double scale = res * scalePerResolution();
        return type == Viewpoint.Type.CENTER_AND_SCALE ? new Viewpoint(center, scale)
                : new Viewpoint(new Envelope(center, res * getWidth(), res * getHeight()), scale);
    }

    public Callout getCallout() {
        return callout;
    }

    public LocationDisplay getLocationDisplay() {
        if (locationDisplay == null) locationDisplay = new LocationDisplay(getContext());
        return locationDisplay;
    }

    /** The map point under a screen point, null while there is no viewpoint or size. */
    public Point screenToLocation(android.graphics.Point screenPoint) {
        double res = resolution();
        if (Double.isNaN(res)) return null;
        Point c = target.getCenter();
        return new Point(c.getX() + (screenPoint.x - getWidth() / 2.0) * res,
                c.getY() - (screenPoint.y - getHeight() / 2.0) * res);
    }

    /** The point graphics of the overlay within tolerance (dp) of the screen point, topmost first. */
    public ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphicsOverlayAsync(GraphicsOverlay overlay,
            android.graphics.Point screenPoint, double tolerance, boolean returnPopupsOnly, int maximumResults) {
        // Only point graphics within reach of their exact point are found, and returnPopupsOnly is
        // ignored, unlike the SDK, which hits the drawn symbol of any geometry.
        List<Graphic> found = new ArrayList<>();
        double reach = tolerance * getResources().getDisplayMetrics().density;
        List<Graphic> graphics = new ArrayList<>(overlay.getGraphics());
        Collections.reverse(graphics);
        for (Graphic g : graphics) {
            if (found.size() >= maximumResults) break;
            float[] at = g.getGeometry() instanceof Point ? toScreen((Point) g.getGeometry()) : null;
            if (at != null && Math.hypot(at[0] - screenPoint.x, at[1] - screenPoint.y) <= reach) found.add(g);
        }
        return new DoneFuture<>(new IdentifyGraphicsOverlayResult(found));
    }

    public void addViewpointChangedListener(ViewpointChangedListener listener) {
        viewpointListeners.add(listener);
    }

    public void removeViewpointChangedListener(ViewpointChangedListener listener) {
        viewpointListeners.remove(listener);
    }

    public void pause() {
        if (locationDisplay != null) locationDisplay.pause();
    }

    public void resume() {
        if (locationDisplay != null) locationDisplay.resume();
    }

    public void dispose() {
        if (locationDisplay != null) locationDisplay.stop();
        callout.dismiss();
        viewpointListeners.clear();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewpointChanged();
        callout.refresh();
    }

    float[] toScreen(Point p) {
        double res = resolution();
        if (Double.isNaN(res) || res == 0) return null;
        Point c = target.getCenter();
        return new float[] {(float) ((p.getX() - c.getX()) / res + getWidth() / 2.0),
                (float) (getHeight() / 2.0 - (p.getY() - c.getY()) / res)};
    }

    void centerAt(Point p) {
        double res = resolution();
        if (Double.isNaN(res)) return;
        target = new Envelope(p, res * getWidth(), res * getHeight());
        viewpointChanged();
    }

    /** Map units per pixel that fit the target, kept within the map's scale limits. */
    private double resolution() {
        if (target == null || getWidth() == 0 || getHeight() == 0) return Double.NaN;
        double scale = Math.max(target.getWidth() / getWidth(), target.getHeight() / getHeight()) * scalePerResolution();
        if (map != null && map.getMaxScale() > 0) scale = Math.max(scale, map.getMaxScale());
        if (map != null && map.getMinScale() > 0) scale = Math.min(scale, map.getMinScale());
        return scale / scalePerResolution();
    }

    private double scalePerResolution() {
        return METERS_PER_DEGREE * getResources().getDisplayMetrics().densityDpi / METERS_PER_INCH;
    }

    private void viewpointChanged() {
        if (Double.isNaN(resolution())) return;
        ViewpointChangedEvent event = new ViewpointChangedEvent();
        for (ViewpointChangedListener l : new ArrayList<>(viewpointListeners)) l.viewpointChanged(event);
    }
}

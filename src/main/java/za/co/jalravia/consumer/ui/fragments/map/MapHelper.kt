/*
 * Wraps an ArcGIS MapView and its map behind one shared helper, handling base and operational
 * layers, graphics overlays, viewpoint fitting, callouts, polylines and touch-to-map conversion.
 * setMapView must run before any method that touches the view, because that field is lateinit.
 * init clears the map reference and fetches the Crashlytics instance used for error keys. The map
 * itself is only created when setBaseMapLayer finds no base layer list; that step also attaches it
 * to the view with zoom limits. Until then, layer methods pass through nullable chains and do
 * nothing or return false.
 */
package za.co.jalravia.consumer.ui.fragments.map

import android.content.Context
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.Multipoint
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.Callout
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.TrackerApplication
import za.co.jalravia.consumer.api.v1.gis.my.models.GisMap
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

class MapHelper {

    /**
     * Stays null until init runs, so the error keys in getEnvelope are skipped before that.
     */
    private var crashlytics: FirebaseCrashlytics? = null
    private var mBaseMap: ArcGISMap? = null
    private lateinit var mMapView: MapView
    /**
     * Holds the last graphic built by createPolyline, for getPolyLine.
     */
    private var mPolyline: Graphic? = null

    /**
     * These become the map's scale bounds: 1150 is the closest zoom allowed (maxScale) and 3.7E7
     * the farthest (minScale).
     */
    private val zoomOutScale = 3.7E7
    private val zoomInScale = 1150.0

    fun init() {
        mBaseMap = null
        crashlytics = FirebaseCrashlytics.getInstance()
    }

    /**
     * Replaces every operational layer with the given layers, inserting them in list order from
     * index 0; null input only clears the list.
     */
    private fun setMap(pMap: GisMap?) {
        val mLayers = pMap?.arcGisLayers
        var count = 0
        mBaseMap?.operationalLayers?.clear()
        if (mLayers != null) {
            for (item in mLayers) {
                mBaseMap?.operationalLayers?.add(count, item)
                count++
            }
        }
    }

    /**
     * Clears the base layers, then adds each given layer. When no base layer list is reachable,
     * the layer goes to createBaseMapInstance instead, which builds the map around it.
     */
    fun setBaseMapLayer(pLayers: GisMap?){
        val mLayers = pLayers?.arcGisLayers
        mBaseMap?.basemap?.baseLayers?.clear()
        if (mLayers != null) {
            for (item in mLayers){
                if (mBaseMap?.basemap?.baseLayers != null){
                    mBaseMap?.basemap?.baseLayers?.add(item)
                } else {
                    createBaseMapInstance(item)
                }
            }
        }
    }

    /**
     * Inserts the traffic layers at the front of the operational list in their own order, so
     * existing [A,B] plus [T1,T2] becomes [T1,T2,A,B].
     */
    fun showTraffic(pTraffic: GisMap?){
        val mLayers = pTraffic?.arcGisLayers
        if (mLayers != null) {
            if (mLayers.isNotEmpty()){
                var mCount = 0
                mLayers.forEach {
                    mBaseMap?.operationalLayers?.add(mCount, it)
                    mCount++
                }
            } else { setMap(pTraffic) }
        }
    }

    /**
     * Collects matches first and removes them afterwards, so the list is not changed while it is
     * iterated; matching is a case-sensitive "Traffic" substring of the layer name.
     */
    fun hideTrafficLayer() {
        val toRemove = ArrayList<Layer>()
        mBaseMap?.operationalLayers?.forEach { if (it.name.contains("Traffic")) { toRemove.add(it) } }
        mBaseMap?.operationalLayers?.removeAll(toRemove)
    }

    /**
     * Removing before adding keeps the overlay in the list once, at the end; returns false if the
     * view is not set yet or the call throws.
     */
    fun addGraphicOverlay(pOverlay: GraphicsOverlay?): Boolean {
        return try {
            val mGraphicsOverlays = mMapView.graphicsOverlays
            mGraphicsOverlays.remove(pOverlay)
            mGraphicsOverlays.add(pOverlay)
        } catch (e: Exception) {
            return false
        }
    }

    fun removeGraphicOverlay(pOverlay: GraphicsOverlay?): Boolean {
        if (mMapView != null && pOverlay != null) {
            return mMapView.graphicsOverlays.remove(pOverlay)
        }
        return false
    }

    fun clearOverlays() {
        mMapView.graphicsOverlays.clear()
    }

    /**
     * Both this and addLayer return false while no map exists.
     */
    fun removeLayer(pLayer: Layer?): Boolean {
        return mBaseMap?.operationalLayers?.remove(pLayer) ?: false
    }

    fun addLayer(layer: Layer): Boolean {
        return mBaseMap?.operationalLayers?.add(layer) ?: false
    }

    fun clearOperationalLayers(): Unit? {
       return mBaseMap?.operationalLayers?.clear()
    }

    fun setMapView(mv: MapView) {
        mMapView = mv
    }

    fun getMapView(): MapView {
        return mMapView
    }

    /**
     * Builds a new map whose start view is a 20000 by 20000 envelope around (0,0), and adds the
     * first base layer to it.
     */
    private fun createBaseMapInstance(pBaseLayer: Layer){
        mBaseMap = ArcGISMap()
        mBaseMap?.run { initialViewpoint = Viewpoint(Envelope(Point(0.0, 0.0), 20000.0, 20000.0)) }
        mBaseMap?.basemap?.baseLayers?.run { add(pBaseLayer) }
        mMapView.run {
            // Inside run this resolves to MapView's own setMap, which attaches the new map to the
            // view before the scale bounds are set on it.
            setMap(mBaseMap)
            map.maxScale = zoomInScale
            map.minScale = zoomOutScale
            isAttributionTextVisible = false
        }
    }

    fun getBaseMap(): ArcGISMap? {
        return mBaseMap
    }

    /**
     * Zooms the view to fit all markers with 25% padding and returns nothing; failures are logged
     * and recorded as Crashlytics keys.
     */
    fun getEnvelope(markerPoints: ArrayList<Point>) {
        // create a multipoint
        val multiPoint = Multipoint(markerPoints as Iterable<Point?>)
        // get the extent from the multipoint and add a buffer
        val resultsEnvelope = multiPoint.extent
        // A zero span, as with a single marker, becomes 0.01 before padding, giving a 0.0125 by
        // 0.0125 box centred on that marker.
        val newWidth = (if (resultsEnvelope.width != 0.0) resultsEnvelope.width else 0.01) * 1.25
        val newHeight = (if (resultsEnvelope.height != 0.0) resultsEnvelope.height else 0.01) * 1.25
        val resultsEnvelopeWithBuffer =
            Envelope(resultsEnvelope.center, newWidth, newHeight)
        // set the map view view point to the results envelope with buffer
        try {
            mMapView.setViewpointGeometryAsync(resultsEnvelopeWithBuffer)
        } catch (ex: Exception) {
            Timber.e(ex)
            crashlytics?.setCustomKey("markerPoints", markerPoints.joinToString())
            crashlytics?.setCustomKey("resultsEnvelope", resultsEnvelope.toJson())
            crashlytics?.setCustomKey("resultsEnvelopeWithBuffer",resultsEnvelopeWithBuffer.toJson())
        }
    }

    /**
     * Falls back to a scale of 5500 when the view has no current viewpoint.
     */
    fun getMapEnvelopeScale(): Double {
        val baseScale = 5500.0

        val point = mMapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE)

        return point?.targetScale ?: baseScale
    }

    /**
     * Reuses the view's one callout: it hides it, restyles it and re-anchors it, but nothing here
     * calls show. Returns null when the view has no callout.
     */
    fun prepareCallout(calloutPosition: Point, IsPointIntersecting: Boolean, calloutView: View): Callout? {

        val callout: Callout = mMapView.callout ?: return null

        callout.dismiss()

        callout.style.backgroundColor = ContextCompat.getColor(TrackerApplication.getActivity() as Context, R.color.tracker_yellow_selected)
        callout.style.maxHeight = 800

        // Only x and y are kept, with z set to 0; the spatial reference becomes WGS84 whatever the
        // input used.
        val point = Point(calloutPosition.x, calloutPosition.y, 0.0, SpatialReferences.getWgs84())
        callout.refresh()
        // Intersecting points get all three ShowOptions flags set to true, and other points get
        // them all false; content and location are set the same way in both cases.
        if(IsPointIntersecting){
            callout.showOptions = Callout.ShowOptions(true, true,true)
            callout.content = calloutView
            callout.setLocation(point)
        }
        else{

            callout.showOptions = Callout.ShowOptions(false, false,false)
            callout.content = calloutView
            callout.setLocation(point)
        }
        return callout
    }

    /**
     * Builds a thin blue dashed line and stores it as the current polyline; it is not added to any
     * overlay here.
     */
    fun createPolyline(points: PointCollection): Graphic {
        val polyline = Polyline(points)
        val polylineSymbol =
            SimpleLineSymbol(SimpleLineSymbol.Style.DASH, Color.BLUE, 1f)
        val polylineGraphic = Graphic(polyline, polylineSymbol)
        mPolyline = polylineGraphic
        return polylineGraphic
    }

    fun getPolyLine(): Graphic? {
        return mPolyline
    }

    /**
     * True only when the overlay is attached to the view and holds at least one graphic of any
     * kind, not necessarily the stored polyline.
     */
    fun isPolyLineDrawn(pLayer: GraphicsOverlay?): Boolean {
        val mOverlays = mMapView.graphicsOverlays
        if(mOverlays != null && pLayer != null) {
            val mGraphics = pLayer.graphics
            if (mGraphics != null) {
                if (mOverlays.contains(pLayer) && mGraphics.size > 0)
                    return true
            }
        }
        return false
    }

    fun getMapPointFromTouch(event: MotionEvent): Point {

        var screenPoint: android.graphics.Point = getScreenPointFromTouch(event)

        return mMapView.screenToLocation(screenPoint)
    }

    /**
     * Tolerance grows with the scale: the fallback 5500 gives 0.000275, and a scale of 20,000,000
     * gives 1.0.
     */
    fun getToleranceFromScale(): Double {
        val envelopeScale = getMapEnvelopeScale()

        return (envelopeScale / 20000000)
    }


    /**
     * For each pair of markers takes the smaller of the x and y gaps and keeps the smallest
     * nonzero one, so (0,0) and (3,1) give min(3,1)=1. Null input gives 0.0002, and 10.0 comes
     * back when no pair has a nonzero gap.
     */
    fun getToleranceFromMultipoint(markerPoints: ArrayList<Point>?): Double {
        if (markerPoints == null) return 0.0002

        var minDistance = 10.0
        for (point in markerPoints) {
            for (i in 0 until markerPoints.size) {
                val checkPoint = markerPoints[i]
                val checkDistance: Double =
                    min(abs(point.x - checkPoint.x), abs(point.y - checkPoint.y))
                // Skipping zero drops each point compared with itself, but it also ignores pairs
                // that share an x or a y value.
                if (checkDistance < minDistance && checkDistance != 0.0) {
                    minDistance = checkDistance
                }
            }
        }
        return minDistance
    }

    fun getScreenPointFromTouch(event: MotionEvent): android.graphics.Point{
        return android.graphics.Point(
            event.x.roundToInt(),
            event.y.roundToInt()
        )
    }

    fun hideCallout(): Unit? {
        return mMapView.callout?.dismiss()
    }

    fun onPause() {
        mMapView.pause()
    }

    fun onResume() {
        mMapView.resume()
    }

    fun onDestroy() {
        mMapView.dispose()
    }

    /**
     * getInstance creates the helper on its first call and returns that same object afterwards.
     */
    companion object {
        private var mapHelper: MapHelper? = null

        fun getInstance(): MapHelper? {
            if (mapHelper == null)
                createNewInstance()
            return mapHelper
        }

        private fun createNewInstance() {
            mapHelper = MapHelper()
        }
    }
}

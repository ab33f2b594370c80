/*
 * Builds ArcGIS map graphics for tracked vehicles and responder vehicles, drawing each marker as a
 * bitmap at runtime. The vehicle path packs vehicle fields into an attribute map. The second
 * createVehicleGraphic overload reads that map to pick circle colour, event icon, car-guard icon
 * and heading rotation, then wraps the finished BitmapDrawable in a PictureMarkerSymbol. Helpers
 * build a filled oval, load drawables through TrackerApplication.getActivity(), turn them into
 * bitmaps, and paint them centred on the circle or below a flag. All of them share one
 * anti-aliased Paint and expect getActivity() to return an activity.
 */
package za.co.jalravia.consumer.factories

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue

import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol

import timber.log.Timber

import top.defaults.drawabletoolbox.DrawableBuilder

import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.TrackerApplication
import za.co.jalravia.consumer.api.models.ResponderVehicle
import za.co.jalravia.consumer.domains.Vehicle
import za.co.jalravia.consumer.utils.DrawableUtils
import za.co.jalravia.consumer.utils.SizeUtils

class GeoPinFactory {

    companion object {

        /**
         * Shared by every canvas draw that passes a paint, so the anti-alias flag applies to all
         * vehicle icons.
         */
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // Size in DP
        private const val GRAPHIC_SIZE = 20

        /**
         * Converts a Vehicle into the attribute map the map overload below expects, then builds
         * the graphic at the vehicle's longitude/latitude.
         */
        fun createVehicleGraphic(
            resources: Resources,
            vehicle: Vehicle,
            roadSpeed: Int
        ): Graphic {
            // No "event" or "focus" entry is set here, so the overload reads both as the string
            // "null": the icon gets a heading arrow and the unfocused colour.
            val attributes = HashMap<String, Any>()
            attributes["registrationNumber"] = vehicle.registrationNumber
            attributes["heading"] = vehicle.heading
            attributes["car_speed"] = vehicle.speed
            attributes["road_speed"] = roadSpeed
            attributes["vehicle_id"] = vehicle.id
            // Encodes car-guard state as 1 for "activated", 3 for "triggered" and 0 otherwise;
            // standardIcon only reacts to 1 and 3.
            attributes["carguard"] = when (vehicle.carGuardStatus) { "activated" -> 1; "triggered" -> 3; else -> 0 }

            return createVehicleGraphic(
                resources,
                Point(vehicle.longitude, vehicle.latitude),
                attributes
            )
        }

        /**
         * Reads all values back by toString(), so any type whose text parses works. An absent
         * "carguard" or "heading" makes the parse throw, and the catch returns an empty Graphic.
         */
        fun createVehicleGraphic(
            resources: Resources,
            point: Point,
            attributes: HashMap<String, Any>
        ): Graphic {

            try {
                // Adds an entry whose key and value are both the Vehicle class name. This changes
                // the caller's map, and the entry is copied into the graphic's attributes below.
                attributes[Vehicle::class.java.name] = Vehicle::class.java.getName()

                val event = attributes["event"].toString()
                // "true" (any case) gives focused; a missing key becomes "null", which parses as
                // false.
                val focused = attributes["focus"].toString().toBoolean()
                val carguard = attributes["carguard"].toString().toInt()
                val vehicleHeading = attributes["heading"].toString().toFloat()

                // Focused markers use tracker_green and unfocused ones tracker_charcoal.
                val circleColor: Int = this.circleColor(focused)

                // Journey markers get colour 0, a fully transparent fill. drawCircle also drops
                // the stroke for colour 0, so only the event icon shows.
                val backgroundCircleColor =
                    if (event == "end" || event == "stop" || event == "start") {
                        //Circle color is 0 for journey graphics so that they appear transparent
                        0
                    } else {
                        circleColor
                    }

                val circle = this.drawCircle(backgroundCircleColor, focused)
                circle.density = DisplayMetrics.DENSITY_MEDIUM
                // Incident markers keep the real circle colour and add a flag above; all other
                // events go through standardIcon with the possibly transparent colour.
                val symbol = PictureMarkerSymbol.createAsync(if (event == "incident") {
                    this.incidentIcon(
                        resources,
                        circleColor,
                        focused,
                        vehicleHeading
                    )
                } else {
                    this.standardIcon(
                        resources,
                        backgroundCircleColor,
                        focused,
                        vehicleHeading,
                        event,
                        carguard
                    )
                }).get()
                symbol.loadAsync()

                val graphic = Graphic(point, symbol)
                // Set the attributes for the graphic
                graphic.attributes.putAll(attributes)

                return graphic
            } catch (e: Exception) {
                Timber.e(e)
                return Graphic()
            }

        }

        private fun standardIcon(
            resources: Resources,
            circle_color: Int,
            focused: Boolean,
            vehicleHeading: Float,
            event: String,
            carguard: Int
        ): BitmapDrawable {
            // The oval is square, so one offset centres the icon on both axes later.
            val circle = this.drawCircle(circle_color, focused) // Choose color of circle onto paint object
            val b = Bitmap.createBitmap(circle.width, circle.height, Bitmap.Config.ARGB_8888)
            b.density = DisplayMetrics.DENSITY_MEDIUM
            val c = Canvas(b)
            // The circle is copied at its own size into a fresh bitmap that the icons are painted
            // onto.
            c.drawBitmap(circle, Matrix(), paint)

            // Car-guard icon for codes 1 and 3; stays null for any other code.
            var extraVectorBottom: Bitmap? = null
            if (carguard == 1) {
                extraVectorBottom = this.actionVector(R.drawable.ic_car_guard_active)
            } else if (carguard == 3) {
                extraVectorBottom = this.actionVector(R.drawable.ic_car_guard_triggered)
            }

            if (extraVectorBottom != null) {
                extraVectorBottom.density = DisplayMetrics.DENSITY_MEDIUM
            }

            // "end", "stop" and "start" select fixed journey icons. Every other event, including
            // "null", gets the heading arrow rotated by vehicleHeading.
            val vector: Bitmap = when {
                event == "end" -> this.actionVector(R.drawable.ic_journey_end)
                event == "stop" -> this.actionVector(R.drawable.ic_location_stop)
                event == "start" -> this.actionVector(R.drawable.ic_journey_start)
                else -> this.headingVector(vectorHeading = vehicleHeading)
            }
            // Tagging every bitmap DENSITY_MEDIUM lets BitmapDrawable scale the result from 160
            // dpi to the screen density when it reports its intrinsic size.
            vector.density = DisplayMetrics.DENSITY_MEDIUM // convert
            // Centres the icon: a 50 px circle with a 24 px icon gives an offset of (50 - 24) *
            // 0.5 = 13 on both axes. This relies on the canvas being square.
            val leftVectorXY = (c.width - vector.width) * 0.5f
            val finalVectorRect = RectF(
                leftVectorXY,
                leftVectorXY,
                leftVectorXY + vector.width,
                leftVectorXY + vector.height
            )
            // Only one icon is painted: when a car-guard icon exists it takes the place of the
            // heading or journey icon.
            if (extraVectorBottom != null) {
                c.drawBitmap(extraVectorBottom, null, finalVectorRect, paint)
            } else {
                c.drawBitmap(vector, null, finalVectorRect, paint)
            }
            return BitmapDrawable(resources, b)
        }

        /**
         * Paints the rotated heading arrow onto the circle, then stacks the notes flag above the
         * result.
         */
        private fun incidentIcon(
            resources: Resources,
            circle_color: Int,
            focused: Boolean,
            vehicleHeading: Float
        ): BitmapDrawable {

            val topVector = this.actionVector(R.drawable.ic_journey_notes) // Flag drawn above the circle
            val circle = this.alignHeadingCircleVector(
                this.drawCircle(circle_color, focused), // Choose color of circle onto paint object
                this.headingVector(vectorHeading = vehicleHeading)
            )

            topVector.density = DisplayMetrics.DENSITY_MEDIUM // convert
            circle.density = DisplayMetrics.DENSITY_MEDIUM // convert
            val b = this.alignFlagDirectionVector(topVector, circle) // Merge the circle and flag together
            return BitmapDrawable(resources, b)
        }

        /**
         * Draws straight into the circle bitmap passed in and returns that same bitmap, centring
         * the arrow with one offset as in standardIcon.
         */
        private fun alignHeadingCircleVector(circle: Bitmap, bottomVector: Bitmap): Bitmap {
            val bottomC = Canvas(circle)
            val leftBottomVectorXY = (bottomC.width - bottomVector.width) * 0.5f

            // Draw the heading arrow in the center of the circle.
            bottomC.drawBitmap(
                bottomVector, null, RectF(
                    leftBottomVectorXY,
                    leftBottomVectorXY,
                    leftBottomVectorXY + bottomVector.width,
                    leftBottomVectorXY + bottomVector.height
                ), paint
            )
            return circle
        }

        /**
         * The merged bitmap takes the flag's width and twice its height. A 40x40 flag gives 40x80:
         * the flag sits at (0,0) and the whole circle is stretched into the rect (0,40)-(40,80)
         * regardless of its own size.
         */
        private fun alignFlagDirectionVector(flag: Bitmap, circle: Bitmap): Bitmap {
            // Create the merged bitmap
            val merged = Bitmap.createBitmap(
                flag.width,
                flag.height + flag.height,
                Bitmap.Config.ARGB_8888
            ) // Twice the flag's height so the circle fits below it

            val src = Rect(0, 0, circle.width, circle.height)
            val destFlag = RectF(
                0f,
                merged.height * 0.5f,
                merged.width.toFloat(),
                merged.height.toFloat()
            )
            val mainCanvas = Canvas(merged)
            mainCanvas.drawBitmap(flag, Matrix(), null)
            // Draw the circle into the bottom half of the merged image.
            mainCanvas.drawBitmap(circle, src, destFlag, null)
            return merged
        }

        /**
         * A BitmapDrawable hands back its own bitmap, so the bitmap allocated above is left
         * unused. Any other drawable is painted into a bitmap of its intrinsic size, or 1x1 when
         * either dimension is not positive, such as a shape with no size.
         */
        private fun drawableToBitmap(drawable: Drawable): Bitmap {
            val bitmap: Bitmap
            if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) // Single color bitmap will be created of 1x1 pixel
            } else {
                bitmap = Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
            }

            if (drawable is BitmapDrawable) {
                val bitmapDrawable = drawable
                if (bitmapDrawable.bitmap != null) {
                    return bitmapDrawable.bitmap
                }
            }

            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        }

        /**
         * Rasterises the direction drawable as a square of its intrinsic height, then rotates it
         * by vectorHeading degrees about its centre.
         */
        private fun headingVector(vectorHeading: Float): Bitmap {
            val matrix = Matrix()
            matrix.postRotate(vectorHeading)
            val activity = TrackerApplication.getActivity() as Context

            val drawable = ContextCompat.getDrawable(activity, R.drawable.ic_journey_direction)!!
            val unscaledBitmap = drawableToBitmap(drawable)
            val scaledBitmap = Bitmap.createScaledBitmap(
                unscaledBitmap,
                drawable.intrinsicHeight,
                drawable.intrinsicHeight,
                true
            )
            // With a rotating matrix, createBitmap returns the rotated bounding box, so off-axis
            // headings give a larger bitmap: a 24 px arrow at 45° comes out about 34 px square.
            return Bitmap.createBitmap(
                scaledBitmap,
                0,
                0,
                scaledBitmap.width,
                scaledBitmap.height,
                matrix,
                true
            )
        }

        /**
         * Rasterises a drawable resource at its intrinsic size. The identity matrix makes
         * createBitmap return a bitmap of the same dimensions.
         */
        private fun actionVector(vectorId: Int): Bitmap {

            val activity = TrackerApplication.getActivity() as Context
            val unscaledBitmap = drawableToBitmap(ContextCompat.getDrawable(activity, vectorId)!!)
            return Bitmap.createBitmap(
                unscaledBitmap,
                0,
                0,
                unscaledBitmap.width,
                unscaledBitmap.height,
                Matrix(),
                true
            )
        }

        /**
         * Stroke colour follows the fill: colour 0 gives a transparent stroke, anything else a
         * tracker_charcoal stroke.
         */
        private fun drawCircle(circleColor: Int, focused: Boolean): Bitmap {
            val strokeColor: Int
            if (circleColor == 0) {
                strokeColor = 0
            } else {
                strokeColor =
                    ContextCompat.getColor(
                        TrackerApplication.getActivity().applicationContext,
                        R.color.tracker_charcoal
                    )
            }

            val drawableBuilder = DrawableBuilder().oval()
            // The focused fill ignores circleColor. For example, a focused "end" marker gets fill
            // 0 and stroke 0 from the caller, yet is filled green here with no stroke.
            val shape = drawableBuilder.size(this.convertPixelsToDp(25f).toInt())
                .solidColor(if (focused) this.circleColor(focused) else circleColor)
                .strokeWidth(this.convertPixelsToDp(2f).toInt())
                .strokeColor(strokeColor)
                .build()
            return drawableToBitmap(shape)
        }

        /**
         * applyDimension with COMPLEX_UNIT_DIP multiplies by the display density, so on a screen
         * with density 2.0 an input of 25 returns 50.
         */
        private fun convertPixelsToDp(`val`: Float): Float {
            val activity = TrackerApplication.getActivity()
            val resources = activity!!.resources
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                `val`,
                resources.displayMetrics
            )
        }

        /**
         * Tags the graphic with the registration, keyed by the ResponderVehicle class name. It
         * throws NullPointerException when no activity is available.
         */
        fun createResponderGraphic(responderVehicle: ResponderVehicle): Graphic {
            val props = HashMap<String, Any>()
            props[ResponderVehicle::class.java.name] = responderVehicle.vehicleRegistration

            val activity = TrackerApplication.getActivity()
                ?: throw NullPointerException()

            var drawable =
                ContextCompat.getDrawable(
                    activity,
                    responderVehicle.getResponderTypeDrawableId(true)
                )

            var b: Bitmap? = null
            // Only on API 21 and later can a drawable be a framework VectorDrawable, so that
            // branch is gated; both branches try the compat vector type first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (drawable is VectorDrawableCompat) {
                    b = DrawableUtils.getCompatVectorBitmap(drawable)
                } else if (drawable is VectorDrawable) {
                    b = DrawableUtils.getVectorBitmap(drawable)
                } else if (drawable != null) {
                    b = DrawableUtils.getBitmap(drawable)
                }
            } else {
                if (drawable is VectorDrawableCompat) {
                    b = DrawableUtils.getCompatVectorBitmap(drawable)
                } else if (drawable != null) {
                    b = DrawableUtils.getBitmap(drawable)
                }
            }
            // A null drawable or a null bitmap falls back to responder_location_pin. Reassigning
            // drawable keeps the intrinsic sizes below consistent with the bitmap actually used.
            if (b == null) {
                drawable =
                    ContextCompat.getDrawable(
                        TrackerApplication.getActivity()!!,
                        R.drawable.responder_location_pin
                    )
                b = DrawableUtils.getBitmap(drawable)
            }

            val pixSize = SizeUtils.getPixFromDP(TrackerApplication.getActivity()!!, GRAPHIC_SIZE)
            // SizeUtils.scaleSize receives the target pixel size and the drawable's intrinsic
            // dimensions; its returned pair sets the bitmap's width and height.
            val scaledSize = SizeUtils.scaleSize(pixSize, drawable!!.intrinsicWidth, drawable.intrinsicHeight)
            val mutableBitmap = Bitmap.createScaledBitmap(b!!, scaledSize.first, scaledSize.second, true);
            val pictureMarkerSymbol =
                PictureMarkerSymbol(BitmapDrawable(mutableBitmap))

            // Shifts the symbol along Y by half its height, so the marker is placed off-centre
            // from the responder's point.
            pictureMarkerSymbol.offsetY = (pictureMarkerSymbol.height / 2).toFloat()
            return Graphic(responderVehicle.getAgsPoint(), props, pictureMarkerSymbol)
        }

        /**
         * The only two marker colours: tracker_green when focused, tracker_charcoal otherwise.
         */
        private fun circleColor(focused: Boolean): Int {
            return if (focused) {
                ContextCompat.getColor(
                    TrackerApplication.getActivity().applicationContext,
                    R.color.tracker_green
                )
            } else {
                ContextCompat.getColor(
                    TrackerApplication.getActivity().applicationContext,
                    R.color.tracker_charcoal
                )
            }
        }
    }

}

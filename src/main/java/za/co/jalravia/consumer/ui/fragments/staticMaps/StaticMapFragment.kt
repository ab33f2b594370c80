/*
 * Shows a static map of the selected vehicle's position and refreshes it on a 30-second cycle.
 * Once the view exists, loadData asks the view model for the vehicle's latest status, turns its
 * coordinates into a MapImagePin and requests the map image information. getNewMapSnapshot then
 * loads that image with Glide. When Glide reports success or failure the countdown restarts, and
 * when the countdown finishes it calls loadData again, closing the loop. The timer callbacks and
 * helpers all read views through rootView, so it must be inflated before any of them run.
 */
package za.co.jalravia.consumer.ui.fragments.staticMaps

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import timber.log.Timber
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.api.v1.gis.MapImagePin
import za.co.jalravia.consumer.api.v1.gis.MapImagePinResponse
import za.co.jalravia.consumer.ui.fragments.BackHandledFragment

class StaticMapFragment : BackHandledFragment() {
    lateinit var rootView : View
    lateinit var staticMapViewmodel: StaticMapViewmodel

    // Reloads the map after 30 seconds, showing the seconds left until then
    private var countDownTimer: CountDownTimer = object : CountDownTimer(30000, 1000) {
        override fun onFinish() {
            // The timer is started only from the Glide listener, so the next refresh happens only
            // after an image load has succeeded or failed.
            loadData()
        }

        override fun onTick(millisUntilFinished: Long) {
            val infoView = rootView.findViewById<TextView>(R.id.tvRefreshValue)
            // Integer division truncates, so 29400 ms left shows as "29s" and anything under 1000
            // ms shows "0s".
            val timeRemaining : String = "${millisUntilFinished / 1000}s"
            infoView.text = timeRemaining
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.static_map_fragment, container, false)
        // ViewModelProvider(this) scopes the view model to this fragment.
        staticMapViewmodel = ViewModelProvider(this).get(StaticMapViewmodel::class.java)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first load runs here because loadData observes with viewLifecycleOwner, which is
        // only available once the view has been created.
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the pending reload so the timer does not call back into a destroyed view.
        countDownTimer.cancel()
    }

    fun loadData(){
        // This is null when the fragment has no context, and it is passed on to
        // MapImagePin.newInstance unchanged.
        val displayMetrics = context?.resources?.displayMetrics
        // Without a selected vehicle nothing is requested and the refresh timer never starts.
        val vehicle = selectedVehicle?: return
        // The map request needs the status, so it is made inside the status observer. A missing
        // position falls back to latitude and longitude 0.0.
        staticMapViewmodel.getUpdatedSelectedVehicleStatus(vehicle.id).observe(viewLifecycleOwner, Observer {status->
            staticMapViewmodel.getStaticMapUri(MapImagePin.newInstance(status.position?.latitude?: 0.0, status.position?.longitude?: 0.0, displayMetrics)).observe(viewLifecycleOwner, Observer {resource ->
                getNewMapSnapshot(resource)
            })
        })
    }

    fun getNewMapSnapshot(mapPinResponse: MapImagePinResponse) {
        showProgressBar()
        try {
            Glide.with(rootView.findViewById<ImageView>(R.id.ivMap))
                .load(mapPinResponse.mapImage)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        hideProgressBar()
                        // Cancelling first resets a timer that may already be running, so the
                        // countdown always restarts from the full 30 seconds.
                        countDownTimer.cancel()
                        countDownTimer.start()
                        // Returning false lets Glide carry on with its normal handling, so the
                        // result is still applied to the ImageView target.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        hideProgressBar()
                        countDownTimer.cancel()
                        countDownTimer.start()
                        return false
                    }

                })
                .centerCrop()
                .into(rootView.findViewById<ImageView>(R.id.ivMap))
                hideProgressBar()
        }catch (ex : Exception){
            // An exception thrown while building the request is only logged, and the refresh timer
            // is not restarted in that case.
            Timber.e(ex)
        }
    }

    private fun hideProgressBar() {
        val pbLoading = rootView.findViewById<ProgressBar>(R.id.pbLoading)
        pbLoading.visibility = View.INVISIBLE
    }

    private fun showProgressBar() {
        val pbLoading = rootView.findViewById<ProgressBar>(R.id.pbLoading)
        pbLoading.visibility = View.VISIBLE
    }
}

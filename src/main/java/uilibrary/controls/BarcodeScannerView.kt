/*
 * The camera source's callback posts each detection to the view's thread, where deliver drops it
 * unless scanning is on and a listener is set. The camera starts on attach or on resumeScan, and
 * only while scanning is on and camera permission is granted; without permission the listener gets
 * onCameraPermissionDenied instead. stopScan and detach both stop the camera, and detach also
 * turns the torch off.
 */
package uilibrary.controls

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.util.AttributeSet
import android.util.SparseArray
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.barcode.Barcode
import uilibrary.internal.OnBarcodeReadListener

/**
 * Camera preview that reads barcodes while it is on screen and scanning; one code goes to
 * onScanned, several seen at once to onScannedMultiple.
 */
class BarcodeScannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var listener: OnBarcodeReadListener? = null
    private var scanning = true
    /**
     * post moves delivery onto the view's thread, so a result that arrives after stopScan is still
     * dropped by the scanning check in deliver.
     */
    private val cameraSource = CameraSource { detected -> post { deliver(detected) } }

    init {
        setBackgroundColor(Color.BLACK)
    }

    fun setListener(listener: OnBarcodeReadListener) {
        this.listener = listener
    }

    fun setAutoFocus(autoFocus: Boolean) {
        cameraSource.setAutoFocus(autoFocus)
    }

    fun setUseFlash(useFlash: Boolean) {
        cameraSource.setTorch(useFlash)
    }

    fun stopScan() {
        scanning = false
        cameraSource.stop()
    }

    fun resumeScan() {
        scanning = true
        // While detached only the flag changes; onAttachedToWindow starts the camera later.
        if (isAttachedToWindow) startCamera()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (scanning) startCamera()
    }

    override fun onDetachedFromWindow() {
        cameraSource.stop()
        cameraSource.setTorch(false)
        super.onDetachedFromWindow()
    }

    private fun startCamera() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            listener?.onCameraPermissionDenied()
            return
        }
        cameraSource.start()
    }

    private fun deliver(detected: SparseArray<Barcode>) {
        val l = listener
        // An empty detection is ignored; several codes are passed on in SparseArray index order.
        if (!scanning || l == null || detected.size() == 0) return
        if (detected.size() == 1) l.onScanned(detected.valueAt(0))
        else l.onScannedMultiple((0 until detected.size()).map { detected.valueAt(it) })
    }
}

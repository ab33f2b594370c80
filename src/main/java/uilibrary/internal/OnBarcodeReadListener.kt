package uilibrary.internal

import android.util.SparseArray
import com.google.android.gms.vision.barcode.Barcode

/**
 * Results of a BarcodeScannerView, delivered on the main thread.
 */
interface OnBarcodeReadListener {
    fun onScanned(barcode: Barcode)

    /**
     * Called only when one detection holds two or more codes.
     */
    fun onScannedMultiple(barcodeList: List<Barcode>)

    fun onBitmapScanned(sparseArray: SparseArray<Barcode>)

    fun onScanError(errorMessage: String)

    /**
     * Called on every start attempt made without camera permission.
     */
    fun onCameraPermissionDenied()
}

// Stand-in for Mobile Vision's CameraSource with a barcode detector behind it (play-services-vision,
// not served). There is no camera: a code held up to it is fed in with CameraSource.present(...),
// which hands it to the detections callback of every started source.
package com.google.android.gms.vision;

import android.util.SparseArray;

import com.google.android.gms.vision.barcode.Barcode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CameraSource {
    public interface BarcodeProcessor {
        void receiveDetections(SparseArray<Barcode> detectedItems);
    }

    private static final List<CameraSource> STARTED = new CopyOnWriteArrayList<>();

    private final BarcodeProcessor processor;
    private boolean autoFocus;

    public CameraSource(BarcodeProcessor processor) {
        this.processor = processor;
    }

    public void start() {
        if (!STARTED.contains(this)) STARTED.add(this);
    }

    public void stop() {
        STARTED.remove(this);
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public void setTorch(boolean on) {
    }

    /** Shows the codes to the camera: every started source detects them. */
    public static void present(Barcode... barcodes) {
        SparseArray<Barcode> detected = new SparseArray<>();
        for (int i = 0; i < barcodes.length; i++) detected.put(i, barcodes[i]);
        for (CameraSource source : STARTED) source.processor.receiveDetections(detected);
    }
}

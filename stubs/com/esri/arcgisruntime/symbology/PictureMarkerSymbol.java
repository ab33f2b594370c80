// Stand-in for the ArcGIS Runtime SDK (not served): a marker drawn from a picture; its size is the
// picture's size in dp, and offsetY shifts it on screen.
package com.esri.arcgisruntime.symbology;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

import com.esri.arcgisruntime.concurrent.DoneFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;

public class PictureMarkerSymbol extends Symbol {
    private final BitmapDrawable image;
    private final float height;
    private float offsetY;

    public PictureMarkerSymbol(BitmapDrawable image) {
        this.image = image;
        this.height = image.getIntrinsicHeight() / Resources.getSystem().getDisplayMetrics().density;
    }

    public static ListenableFuture<PictureMarkerSymbol> createAsync(BitmapDrawable image) {
        return new DoneFuture<>(new PictureMarkerSymbol(image));
    }

    /** The picture is already in memory: there is nothing left to load. */
    public void loadAsync() {
    }

    public float getHeight() {
        return height;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }
}

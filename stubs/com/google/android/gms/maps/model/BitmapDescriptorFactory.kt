// Stand-in for BitmapDescriptorFactory of play-services-maps: the served one needs the maps engine
// of the Google Play services app (absent here) and throws "IBitmapDescriptorFactory is not
// initialized". This one keeps what each descriptor is made from in the BitmapDescriptor.
package com.google.android.gms.maps.model

import android.graphics.Bitmap
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.maps.zzi

object BitmapDescriptorFactory {
    const val HUE_RED = 0.0f
    const val HUE_ORANGE = 30.0f
    const val HUE_YELLOW = 60.0f
    const val HUE_GREEN = 120.0f
    const val HUE_CYAN = 180.0f
    const val HUE_AZURE = 210.0f
    const val HUE_BLUE = 240.0f
    const val HUE_VIOLET = 270.0f
    const val HUE_MAGENTA = 300.0f
    const val HUE_ROSE = 330.0f

    private fun descriptor(source: Any) = BitmapDescriptor(ObjectWrapper.wrap(source))

    @JvmStatic fun defaultMarker() = descriptor("defaultMarker")
    @JvmStatic fun defaultMarker(hue: Float) = descriptor("defaultMarker $hue")
    @JvmStatic fun fromAsset(assetName: String) = descriptor("asset $assetName")
    @JvmStatic fun fromBitmap(image: Bitmap) = descriptor(image)
    @JvmStatic fun fromFile(fileName: String) = descriptor("file $fileName")
    @JvmStatic fun fromPath(absolutePath: String) = descriptor("path $absolutePath")
    @JvmStatic fun fromPinConfig(pinConfig: PinConfig) = descriptor(pinConfig)
    @JvmStatic fun fromResource(resourceId: Int) = descriptor(resourceId)

    /** Called by the library's MapsInitializer once the maps engine is loaded; nothing to keep here. */
    @JvmStatic fun zza(delegate: zzi?) {}
}

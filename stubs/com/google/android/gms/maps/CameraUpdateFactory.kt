// Stand-in for CameraUpdateFactory of play-services-maps: the served one needs the maps engine that
// the Google Play services app loads (MapsInitializer), which these machines lack, and throws
// "CameraUpdateFactory is not initialized". This one describes each update in a CameraUpdate; no
// map loads here to carry it out (maps-compose keeps camera moves until a map is attached).
package com.google.android.gms.maps

import android.graphics.Point
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

object CameraUpdateFactory {
    private fun update(description: String) = CameraUpdate(ObjectWrapper.wrap(description))

    @JvmStatic fun newCameraPosition(position: CameraPosition) = update("newCameraPosition $position")
    @JvmStatic fun newLatLng(latLng: LatLng) = update("newLatLng $latLng")
    @JvmStatic fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = update("newLatLngBounds $bounds $padding")
    @JvmStatic fun newLatLngBounds(bounds: LatLngBounds, width: Int, height: Int, padding: Int) = update("newLatLngBounds $bounds $width x $height $padding")
    @JvmStatic fun newLatLngZoom(latLng: LatLng, zoom: Float) = update("newLatLngZoom $latLng $zoom")
    @JvmStatic fun scrollBy(x: Float, y: Float) = update("scrollBy $x $y")
    @JvmStatic fun zoomBy(amount: Float) = update("zoomBy $amount")
    @JvmStatic fun zoomBy(amount: Float, focus: Point) = update("zoomBy $amount $focus")
    @JvmStatic fun zoomIn() = update("zoomIn")
    @JvmStatic fun zoomOut() = update("zoomOut")
    @JvmStatic fun zoomTo(zoom: Float) = update("zoomTo $zoom")

    /** Called by the library's MapsInitializer once the maps engine is loaded; nothing to keep here. */
    @JvmStatic fun zza(delegate: ICameraUpdateFactoryDelegate?) {}
}

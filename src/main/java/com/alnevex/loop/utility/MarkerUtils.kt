/*
 * Turns drawable resources and remote profile images into BitmapDescriptors for Google Maps
 * markers. A vector resource is drawn at its intrinsic size. A profile URL is loaded through Coil
 * at 120x120 on the IO dispatcher and turned into a software bitmap. createStyledMarkerBitmap then
 * builds a 130x150 pin from that bitmap: an offset blurred shadow, a white circle with a downward
 * pointer, and the photo cropped to a circle. Every load failure is logged and returns null
 * instead of throwing.
 */
package com.alnevex.loop.utility

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object MarkerUtils {

    fun bitmapDescriptorFromVector(
        context: Context,
        vectorResId: Int
    ): BitmapDescriptor? {
        return ContextCompat.getDrawable(context, vectorResId)?.run {
            // Without setBounds the drawable keeps empty bounds and draw would paint nothing.
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            val bitmap = createBitmap(intrinsicWidth, intrinsicHeight)
            val canvas = Canvas(bitmap)
            draw(canvas)
            BitmapDescriptorFactory.fromBitmap(bitmap)
        }
    }

    /**
     * Builds a new ImageLoader on each call.
     */
    suspend fun loadProfileMarkerBitmap(context: Context, profileUrl: String): BitmapDescriptor? {
        val loader = ImageLoader(context)
        val request = ImageRequest.Builder(context)
            .data(profileUrl)
            .size(120, 120)
            .allowHardware(false)
            .build()

        return withContext(Dispatchers.IO) {
            try {
                val result = loader.execute(request)
                // A non-success result, such as Coil's ErrorResult, is logged and yields null.
                if (result is SuccessResult) {
                    val drawable = result.drawable
                    // A drawable that is not a BitmapDrawable is rasterised into a 120x120 bitmap
                    // by stretching its bounds to the canvas.
                    val originalBitmap = (drawable as? BitmapDrawable)?.bitmap ?: createBitmap(120, 120).apply {
                        Canvas(this).also { canvas ->
                            drawable.setBounds(0, 0, canvas.width, canvas.height)
                            drawable.draw(canvas)
                        }
                    }

                    // Create styled marker bitmap
                    val styledBitmap = createStyledMarkerBitmap(originalBitmap)
                    BitmapDescriptorFactory.fromBitmap(styledBitmap)
                } else {
                    Log.e("MarkerUtils", "Failed to load profile image: $result")
                    null
                }
            } catch (e: Exception) {
                // Any exception from loading or styling ends up here, and the caller gets null.
                Log.e("MarkerUtils", "Failed to load profile image: ${e.message}")
                null
            }
        }
    }

    private fun createStyledMarkerBitmap(originalBitmap: Bitmap): Bitmap {
        val circleSize = 130
        val pointerHeight = 40
        val padding = 8
        // Used as the y coordinate of the circle centre, not as a radius: 130/2 - 8 = 57.
        val circleRadius = circleSize / 2f - padding
        val backgroundRadius = 106 / 2f
        val profileSize = 98
        
        // The height of 150 leaves room for the pointer tip at y 140 and the 6 px shadow offset.
        val markerBitmap = createBitmap(circleSize, 150)
        val canvas = Canvas(markerBitmap)

        val shadowColor = Color.argb(50, 0, 0, 0) 
        val shadowPath = Path().apply {
            addCircle(circleSize/2f, circleRadius, backgroundRadius, Path.Direction.CW)
        }
        
        val shadowPointerPath = Path().apply {
            // Worked example: 57 + 53 - 10 = 100, so the tip sits at (65,140), the side corners at
            // (45,100) and (85,100), and the notch at (65,95) inside the circle.
            val pointerTop = circleRadius + backgroundRadius - 10
            moveTo(circleSize/2f, pointerTop + pointerHeight)
            lineTo(circleSize/2f + pointerHeight/2f, pointerTop)
            lineTo(circleSize/2f, pointerTop - 5)
            lineTo(circleSize/2f - pointerHeight/2f, pointerTop)
            close()
        }

        val shadowPaint = Paint().apply {
            isAntiAlias = true
            color = shadowColor
            maskFilter = BlurMaskFilter(10f, BlurMaskFilter.Blur.NORMAL)
            style = Paint.Style.FILL
        }

        val backgroundPaint = Paint().apply {
            isAntiAlias = true
            color = Color.WHITE
            style = Paint.Style.FILL
        }

        // The shadow is drawn 6 px lower first, then the canvas is restored. This lets the white
        // shape painted next cover it, leaving only the lower blurred edge visible.
        canvas.save()
        canvas.translate(0f, 6f)
        canvas.drawPath(shadowPath, shadowPaint)
        canvas.drawPath(shadowPointerPath, shadowPaint)
        canvas.restore()

        canvas.drawPath(shadowPath, backgroundPaint)
        canvas.drawPath(shadowPointerPath, backgroundPaint)

        // Centres the 98 px photo on (65,57): left 16, top 8, right 114, bottom 106. Because the
        // white circle has radius 53, this leaves a 4 px white ring.
        val profileDestRect = RectF(
            (circleSize/2f - profileSize/2f),
            (circleRadius - profileSize/2f),
            (circleSize/2f + profileSize/2f),
            (circleRadius + profileSize/2f)
        )

        val roundedBitmap = originalBitmap.scale(profileSize, profileSize, true)
            .let { squareBitmap ->
                createBitmap(profileSize, profileSize).apply {
                    val roundedCanvas = Canvas(this)
                    val paint = Paint().apply { isAntiAlias = true }
                    roundedCanvas.drawCircle(profileSize/2f, profileSize/2f, profileSize/2f, paint)
                    // SRC_IN keeps photo pixels only where the opaque circle was drawn, so the
                    // square's corners stay transparent.
                    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                    roundedCanvas.drawBitmap(squareBitmap, 0f, 0f, paint)
                }
            }

        // The rounded bitmap is already 98x98, so it is drawn at the rectangle's top-left corner
        // without further scaling.
        canvas.drawBitmap(roundedBitmap, profileDestRect.left, profileDestRect.top, null)
        return markerBitmap
    }
}

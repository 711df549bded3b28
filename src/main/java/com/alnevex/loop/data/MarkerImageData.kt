/*
 * Pairs a string id with an in-memory Android Bitmap.
 */
package com.alnevex.loop.data

import android.graphics.Bitmap

data class MarkerImageData(
    val id: String,
    val image: Bitmap,
)

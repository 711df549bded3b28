/*
 * Creates an empty, uniquely named JPEG file in the app's external cache directory.
 */
package com.alnevex.loop.components

import android.content.Context
import java.io.File

fun Context.createImageFile(): File {


    val timeStamp = System.currentTimeMillis() / 1000
    // createTempFile adds random characters to the prefix, so calls within the same second still
    // get distinct names.
    val imageFile:File= File.createTempFile(
        "image_$timeStamp",
        ".jpg",
        externalCacheDir
    )
   File(externalCacheDir,"image_$timeStamp.jpg")

    return imageFile

}

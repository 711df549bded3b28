/*
 * Yields the optional producer's CreationExtras, and falls back to the activity's default extras
 * when the producer is null or returns null.
 */
package com.alnevex.loop

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class MainActivityExtras12(private val extrasProducer: Function0<CreationExtras?>?, private val activity: ComponentActivity) : Function0<CreationExtras?> {
    override fun invoke(): CreationExtras? = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}

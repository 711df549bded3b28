/*
 * Returns the activity's default ViewModelProvider.Factory, read anew at each invocation rather
 * than captured at construction.
 */
package com.alnevex.loop

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class MainActivityFactory31(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory?> {
    override fun invoke(): ViewModelProvider.Factory? = activity.defaultViewModelProviderFactory
}

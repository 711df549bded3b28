/*
 * Returns the activity's ViewModelStore, read at each invocation rather than captured when
 * constructed.
 */
package com.alnevex.loop

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MainActivityStore14(private val activity: ComponentActivity) : Function0<ViewModelStore?> {
    override fun invoke(): ViewModelStore? = activity.viewModelStore
}

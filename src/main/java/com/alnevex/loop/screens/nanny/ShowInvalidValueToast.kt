/*
 * Shows a short, fixed toast asking the user for a valid value.
 */
package com.alnevex.loop.screens.nanny

import android.content.Context
import android.widget.Toast

internal fun showInvalidValueToast(context: Context) {
    Toast.makeText(context, "Please enter a valid value", Toast.LENGTH_SHORT).show()
}

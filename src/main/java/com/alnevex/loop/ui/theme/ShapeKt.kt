/*
 * Material shape set: small components get 4dp rounded corners, medium 16dp, and large square
 * corners.
 */
package com.alnevex.loop.ui.theme

import androidx.compose.material.Shapes
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

val Shapes: Shapes = Shapes(
        small = RoundedCornerShape(4.dp),
        medium = RoundedCornerShape(16.dp),
        large = RoundedCornerShape(0.dp)
)

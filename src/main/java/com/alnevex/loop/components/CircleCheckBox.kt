/*
 * Draws a circular check control with local checked state, in two variants that share the same
 * look. The icon is layered by modifiers: a translucent gray circle, a 2dp inset, then a green or
 * white fill, with the tick shown only when checked. Each click flips the remembered state and
 * calls onChecked without an argument, so a caller that needs the value must track it itself. The
 * two variants differ in their starting state and in whether the callback runs before or after the
 * flip.
 */
package com.alnevex.loop.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun CircleCheckBox(
    onChecked: () -> Unit,
) {
    CompositionLocalProvider(
        LocalMinimumInteractiveComponentEnforcement provides false
    ) {
        // Always starts unchecked, because no parameter seeds it.
        var isChecked by remember { mutableStateOf(false) }
        val backgroundColor = if (isChecked) Color(0xFF01D18F) else Color.White
        val tickColor = if (isChecked) Color.White else Color.Transparent

        // onChecked runs before the flip, so the state still holds the old value while the
        // callback executes.
        IconButton(onClick = { onChecked(); isChecked = !isChecked }) {
            // With a 26dp size and a 2dp inset, the gray shows as a 2dp ring around a 22dp fill.
            // When unchecked, the tick is tinted transparent instead of being removed, so the
            // layout does not change.
            Icon(
                imageVector = Icons.Filled.Check,
                contentDescription = null,
                modifier = Modifier
                    .size(26.dp)
                    .background(Color.Gray.copy(alpha = 0.3f), CircleShape)
                    .padding(2.dp)
                    .background(backgroundColor, CircleShape),
                tint = tickColor
            )
        }
    }
}
@Composable
fun LoopListCheckBox(isSelectedInitially: Boolean, onChecked: () -> Unit) {
    // remember has no key, so isSelectedInitially is read only on the first composition and later
    // changes to it are ignored.
    var isSelected by remember { mutableStateOf(isSelectedInitially) }
    val backgroundColor = if (isSelected) Color(0xFF01D18F) else Color.White
    val tickColor = if (isSelected) Color.White else Color.Transparent

    // Flips the state before calling onChecked, which is the reverse of CircleCheckBox.
    IconButton(onClick = {
        isSelected = !isSelected
        onChecked()
    }) {
        Icon(
            imageVector = Icons.Filled.Check,
            contentDescription = "check_icon",
            modifier = Modifier
                .size(26.dp)
                .background(Color.Gray.copy(alpha = 0.3f), CircleShape)
                .padding(2.dp)
                .background(backgroundColor, CircleShape),
            tint = tickColor
        )
    }
}

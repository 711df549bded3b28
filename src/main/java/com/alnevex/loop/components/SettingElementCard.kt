/*
 * Builds one clickable settings row: a Column holds the tappable Row and, below it, an optional
 * divider. The row keeps no state. Its look and behaviour come only from its parameters, and any
 * tap is handed to onClick.
 */
package com.alnevex.loop.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/**
 * One settings row: icon, title and an arrow; a tap anywhere on the row calls onClick. The line
 * under the row shows only while both showDivider and borderStrokeNeeded are true.
 */
@Composable
fun SettingElementCard(
    title: String,
    icon: ImageVector,
    onClick: () -> Unit,
    showDivider: Boolean = true,
    borderStrokeNeeded: Boolean = true
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // clickable comes before padding, so the padded area belongs to the touch target and the
        // ripple covers the whole row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onClick() }
                .padding(horizontal = 16.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            // weight(1f) gives the title all the width left after the two icons, which pushes the
            // arrow to the end. A long title wraps onto more lines because no maxLines is set.
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodyLarge
            )
            // The AutoMirrored arrow flips to point left in right-to-left layouts.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null
            )
        }
        // Either flag being false hides the line. For example, showDivider = true with
        // borderStrokeNeeded = false draws no divider. The divider is inset 16dp on each side to
        // line up with the row's content.
        if (showDivider && borderStrokeNeeded) {
            HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp))
        }
    }
}

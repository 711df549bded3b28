/*
 * Renders a horizontally scrollable row of pill-shaped tabs, one per string in tabs, with no
 * indicator or divider drawn. The chosen tab is marked only by an animated background fill and
 * text color. Selection is not held here: the caller passes selectedIndex and receives the tapped
 * index through onTabClick, so the caller must update selectedIndex for the highlight to move. The
 * highlighted flag only deepens the blue tint of the whole row.
 */
package com.alnevex.loop.components.todoComponents

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun ScrollableCustomTabRow(
    tabs: List<String>,
    selectedIndex: Int,
    highlighted : Boolean,
    onTabClick: (Int) -> Unit,
) {

    // selectedTabIndex still guides the row's scrolling toward the chosen tab even though the
    // empty indicator and divider lambdas draw nothing.
    ScrollableTabRow(
        selectedTabIndex = selectedIndex,
        modifier = Modifier
            .padding(vertical = 12.dp, horizontal = 8.dp)
            .clip(RoundedCornerShape(24.dp)),
        containerColor = Color.Blue.copy(
            alpha = if (highlighted) 0.3f else 0.1f
        ),
        edgePadding = 0.dp,
        indicator = { },
        divider = { }
    ) {
        // isSelected is true only for the tab whose position equals selectedIndex, so at most one
        // tab gets the filled style.
        tabs.forEachIndexed { index, title ->
            val isSelected = selectedIndex == index

            // Clipping before background keeps the animated fill inside the rounded corners; in
            // the reverse order the fill would paint square corners.
            val tabModifier = Modifier
                .clip(RoundedCornerShape(24.dp))
                .let { base ->
                    val tabBackground by animateColorAsState(
                        targetValue = if (isSelected) MaterialTheme.colorScheme.primary else Color.Transparent
                    )
                    base.background(tabBackground)
                }

            Tab(
                selected = isSelected,
                onClick = { onTabClick(index) },
                modifier = tabModifier,
                text = {
                    val textColor by animateColorAsState(
                        targetValue = if (isSelected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.primary
                    )
                    Text(
                        text = title,
                        color = textColor,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            )
        }
    }
}

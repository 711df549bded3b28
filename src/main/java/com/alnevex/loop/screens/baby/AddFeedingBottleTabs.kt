/*
 * Emits one Material Tab per title, meant to sit in a TabRow's content, with the selection held in
 * a MutableIntState that the caller creates and passes in. Each tab reads that shared state to
 * choose its look. A click writes the new index to the state before reporting it through
 * onMilkTypeChange, so the row redraws without the caller having to feed the index back.
 */
package com.alnevex.loop.screens.baby

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun AddFeedingBottleTabs(
    tabs: List<String>,
    onMilkTypeChange: (Int) -> Unit,
    selectedIndexState: MutableIntState,
) {
    // Example with ["Breastmilk", "Formula"] and state 0: tab 0 gets a primary fill with white
    // text and tab 1 a transparent fill with onSurface text; tapping Formula sets the state to 1
    // and calls onMilkTypeChange(1).
    tabs.forEachIndexed { index, title ->
        val selected = index == selectedIndexState.value
        var tabModifier =
            Modifier
                .padding(3.dp)
                .clip(RoundedCornerShape(16.dp))

        // The selected tab gets the primary color, the others a transparent background
        val background =
            if (selected) MaterialTheme.colorScheme.primary else Color.Transparent
        // The fill is added after clip, so it is cut to the rounded corners, and the 3dp padding
        // stays outside it.
        tabModifier = tabModifier.background(background)
        Tab(
            selected = selected,
            onClick = {
                selectedIndexState.value = index
                onMilkTypeChange(index)
            },
            modifier = tabModifier,
            text = {
                Text(
                    text = title,
                    color =
                        if (selected) {
                            Color.White
                        } else {
                            MaterialTheme.colorScheme.onSurface
                        },
                    fontWeight = FontWeight.Normal,
                    style = MaterialTheme.typography.bodyMedium,
                )
            },
        )
    }
}

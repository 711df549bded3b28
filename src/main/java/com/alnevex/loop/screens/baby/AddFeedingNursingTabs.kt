/*
 * Draws one Tab per title, with the selected index held in a MutableIntState that the caller owns.
 * A click writes that index into the state, which recomposes every tab, and then passes it to
 * onLastSideChange. The selected tab gets a rounded primary background behind a white label.
 */
package com.alnevex.loop.screens.baby

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun AddFeedingNursingTabs(
  tabs: List<String>,
  onLastSideChange: (Int) -> Unit,
  selectedIndex: MutableIntState
) {
  tabs.forEachIndexed { index, title ->
    val isSelected = index == selectedIndex.intValue
    // Clip comes before background, so the fill takes the rounded shape.
    Tab(
      selected = isSelected,
      onClick = {
        selectedIndex.intValue = index
        onLastSideChange(index)
      },
      modifier = Modifier
        .padding(3.dp)
        .clip(RoundedCornerShape(16.dp))
        .background(
          if (isSelected) MaterialTheme.colorScheme.primary else Color.Transparent
        ),
      text = {
        AddFeedingNursingTabLabel(
          isSelected = isSelected,
          tab = title
        )
      }
    )
  }
}

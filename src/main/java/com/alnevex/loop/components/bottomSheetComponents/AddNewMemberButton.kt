/*
 * Renders one centred elevated button with a plus icon and the label Add Member, coloured with the
 * theme's primary pair, and passes taps to the caller's callback. The outer full-width row only
 * centres the button, while the inner row spaces the icon and the label 5 dp apart.
 */
package com.alnevex.loop.components.bottomSheetComponents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun AddNewMemberButton(onClick: () -> Unit) {
  Row(
    modifier = Modifier.fillMaxWidth(),
    horizontalArrangement = Arrangement.Center,
    verticalAlignment = Alignment.Top
  ) {
    ElevatedButton(
      onClick = { onClick() },
      colors = ButtonDefaults.filledTonalButtonColors(
        containerColor = MaterialTheme.colorScheme.primary,
        contentColor = MaterialTheme.colorScheme.onPrimary
      )
    ) {
      Row(
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically
      ) {
        Icon(
          Icons.Default.Add,
          contentDescription = "Add Member",
          modifier = Modifier
            .padding(0.dp)
            .size(20.dp)
        )
        Text(
          text = "Add Member",
          style = MaterialTheme.typography.bodyMedium,
        )
      }
    }
  }
}

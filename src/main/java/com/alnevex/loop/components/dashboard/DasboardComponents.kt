/*
 * Draws a dashboard card whose colours and label depend on the DashboardBottomCardType it is
 * given: primary colours with Check In, or error colours with SOS. The caller's modifier sets the
 * card's size and placement, and no click handling is attached here.
 */
package com.alnevex.loop.components.dashboard

import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun DashboardBottomCard(modifier: Modifier = Modifier, type: DashboardBottomCardType) {
  // Each enum constant has its own branch, so a new constant needs a matching branch here.
  when (type) {
    DashboardBottomCardType.CheckIn -> {
      Card(
        modifier = modifier,
        colors = CardDefaults.cardColors(
          containerColor = MaterialTheme.colorScheme.primary,
          contentColor = MaterialTheme.colorScheme.onPrimary
        )
      ) {
        Text(text = "Check In")
      }
    }

    DashboardBottomCardType.SOS -> {
      Card(
        modifier = modifier,
        colors = CardDefaults.cardColors(
          containerColor = MaterialTheme.colorScheme.error,
          contentColor = MaterialTheme.colorScheme.onError
        )
      ) {
        Text(text = "SOS")
      }
    }
  }
}

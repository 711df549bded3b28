/*
 * Renders the clock-in/clock-out button. As isClockedIn changes, its colours fade between
 * primaryContainer and primary over 500 ms, and the button resizes smoothly as its content
 * changes. The label switches between Clock In and Clock Out, a small white spinner appears while
 * isLoading is true, and the timer text shows only while clocked in. The caller owns all of this
 * state and passes it in on each recomposition. Taps go to onClick, and the button is disabled
 * unless enabled is passed as true.
 */
package com.alnevex.loop.components.dashboardComponents

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccessTime
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun ClockInButton(
  enabled: Boolean = false,
  isClockedIn: Boolean,
  timer: String,
  isLoading: Boolean,
  onClick: () -> Unit,
) {
  // Both colours use the same linear 500 ms tween, so the background and the text change in step
  // and keep their contrast during the fade.
  val colors =
    ButtonDefaults.filledTonalButtonColors(
      containerColor =
        animateColorAsState(
            if(isClockedIn) MaterialTheme.colorScheme.primary
            else MaterialTheme.colorScheme.primaryContainer,
            tween(500, easing = LinearEasing),
            label = ""
          )
          .value,
      contentColor =
        animateColorAsState(
            if(isClockedIn) MaterialTheme.colorScheme.onPrimary
            else MaterialTheme.colorScheme.onPrimaryContainer,
            tween(500, easing = LinearEasing),
            label = ""
          )
          .value
    )
  // When clocking in adds the timer text or the spinner, the button's width grows smoothly instead
  // of jumping.
  val modifier = Modifier.animateContentSize(
    animationSpec = tween(
      durationMillis = 500,
      easing = LinearOutSlowInEasing
    )
  )
  FilledTonalButton(enabled = enabled, onClick = { onClick() }, colors = colors, modifier = modifier) {
    Row(
      horizontalArrangement = Arrangement.spacedBy(5.dp),
      verticalAlignment = Alignment.CenterVertically
    ) {
      Icon(
        Icons.Outlined.AccessTime,
        contentDescription = "Clock In",
        modifier = Modifier.size(18.dp)
      )
      Text(
        text = if (isClockedIn) "Clock Out" else "Clock In",
        style = MaterialTheme.typography.bodyMedium
      )
      if (isLoading) {
        // The spinner's colour is fixed to white, so it does not follow the animated content
        // colour.
        CircularProgressIndicator(
          modifier = Modifier.size(16.dp),
          color = Color.White
        )
      }
      // The timer string is shown as given, and no formatting is applied here.
      if (isClockedIn) Text(text = timer, style = MaterialTheme.typography.bodyMedium)
    }
  }
}

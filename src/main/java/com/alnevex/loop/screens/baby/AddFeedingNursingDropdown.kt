/*
 * Pairs a text button with a dropdown menu whose open state belongs to the caller.
 */
package com.alnevex.loop.screens.baby

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
fun AddFeedingNursingDropdown(
  onExpand: () -> Unit,
  isExpanded: Boolean,
  onCloseExpand: () -> Unit,
  buttonText: String,
  onSelectMl: () -> Unit,
  onSelectOz: () -> Unit
) {
  Box {
    TextButton(onClick = onExpand) {
      AddFeedingNursingButtonLabel(buttonText)
    }
    // The menu stays open until the caller sets isExpanded to false, usually inside onCloseExpand
    // after an outside tap or a selection.
    DropdownMenu(expanded = isExpanded, onDismissRequest = onCloseExpand) {
      AddFeedingNursingMenuItems(
        onSelectMl = onSelectMl,
        onSelectOz = onSelectOz
      )
    }
  }
}

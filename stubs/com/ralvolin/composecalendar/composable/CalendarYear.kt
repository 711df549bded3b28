// Stand-in for part of the compose calendar library (com.ralvolin.composecalendar), which no package
// registry here serves: one year cell of the year picker. Shows the year, filled when selected and
// outlined when it is the current year; a tap calls onYearSelected with the year.
package com.ralvolin.composecalendar.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
internal fun CalendarYear(
    year: Int,
    isSelected: Boolean,
    isToday: Boolean,
    onYearSelected: (Int) -> Unit,
) {
    val colors = MaterialTheme.colorScheme
    Text(
        text = year.toString(),
        textAlign = TextAlign.Center,
        color = if (isSelected) colors.onPrimary else colors.onSurface,
        modifier = Modifier
            .clip(CircleShape)
            .background(if (isSelected) colors.primary else Color.Transparent)
            .border(1.dp, if (isToday) colors.primary else Color.Transparent, CircleShape)
            .clickable { onYearSelected(year) }
            .padding(horizontal = 16.dp, vertical = 8.dp),
    )
}

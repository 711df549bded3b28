/*
 * Lays out one year cell per entry of a DateRange in a three-column lazy grid. Each cell is marked
 * as selected or as the current year, and taps go back to the caller through onYearSelected. The
 * gridState comes from the caller, who can then scroll or observe the grid.
 */
package com.ralvolin.composecalendar.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.ralvolin.composecalendar.daterange.DateRange

@Composable
internal fun CalendarYearGrid(
    gridState: LazyGridState,
    dateRangeByYear: DateRange,
    selectedYear: Int,
    currentYear: Int,
    onYearSelected: (Int) -> Unit,
) {

    // Fixed(3) means that 10 years fill 4 rows, with one cell in the last row.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        state = gridState,
        reverseLayout = false,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp, alignment = Alignment.CenterHorizontally),
    ) {
        dateRangeByYear.forEach {
            // Items have no key, so they are tracked by position. One cell can be both selected
            // and the current year at once.
            item {
                CalendarYear(
                    year = it.year,
                    isSelected = it.year == selectedYear,
                    isToday = it.year == currentYear,
                    onYearSelected = { year -> onYearSelected(year) },
                )
            }
        }
    }
}

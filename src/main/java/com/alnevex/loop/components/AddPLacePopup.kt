/*
 * Holds two stateless Compose UI pieces: a dialog for typing a place name and confirming or
 * cancelling, and a row of pill-style tabs. Neither keeps any state of its own. The caller owns
 * the text, the enabled flag and the selected index, and every user action is handed back through
 * a callback. The caller is expected to update that state and recompose.
 */
package com.alnevex.loop.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

@Composable
fun AddPlacePopup(
    placeNameValue : String,
    onValueChange: (String) -> Unit,
    onAddPlace: () -> Unit,
    addEnabled: Boolean,
    onDismiss: () -> Unit
) {
    // The dismiss-request lambda is empty, so tapping outside the dialog or pressing back does
    // nothing. The dialog closes only when the caller stops showing it, for example after
    // onDismiss from Cancel.
    Dialog({}) {
        Card {
            Column(
                modifier = Modifier.fillMaxWidth().padding(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Text("Add place", fontSize = 22.sp, fontWeight = FontWeight.Bold)
                // The field is controlled: it shows only placeNameValue. Typing just calls
                // onValueChange, so the text stays unchanged unless the caller passes the new
                // string back in.
                TextField(
                    value = placeNameValue,
                    onValueChange = onValueChange,
                    label = {
                        (Text("Enter Place"))
                    }
                )
                Column(
                    modifier = Modifier,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The caller decides through addEnabled whether Add can be pressed, for
                    // example only when a name has been entered. The primary container colour is
                    // paired with white label text.
                    FilledTonalButton(
                        onClick = onAddPlace,
                        enabled = addEnabled,
                        colors = ButtonDefaults.filledTonalButtonColors(
                            containerColor = MaterialTheme.colorScheme.primary
                        ),
                        content = {
                            (Text("Add", color = Color.White))
                        }
                    )
                    OutlinedButton(
                        onClick = onDismiss,
                        content = {
                            (Text("Cancel"))
                        }
                    )
                }
            }
        }
    }
}

@Composable
fun CustomTabRow(
    selectedIndex: Int,
    tabList : List<String>,
    onTabClick: (Int) -> Unit
) {
    // Empty indicator and divider slots remove the default underline and bottom line. The selected
    // tab is marked only by its own background fill below.
    TabRow(
        selectedTabIndex = selectedIndex,
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp)),
        containerColor = MaterialTheme.colorScheme.surfaceContainer,
        indicator = { tabPositions ->
            // No indicator
        },
        divider = {
            // No divider
        }
    ) {
        // With tabList ["A","B","C"] and selectedIndex 1, "B" gets a primary fill and white text.
        // "A" and "C" stay transparent with onSurface text. A click reports its index through
        // onTabClick, and the caller then passes that index back as selectedIndex.
        tabList.forEachIndexed { index, title ->
            val isSelected = index == selectedIndex

            // Padding comes before the clip, so each rounded fill sits 3dp inside the row's own
            // rounded outline.
            Tab(
                selected = isSelected,
                onClick = { onTabClick(index) },
                modifier = Modifier
                    .padding(3.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(
                        color = if (isSelected)
                            MaterialTheme.colorScheme.primary
                        else
                            Color.Transparent
                    ),
                text = {
                    Text(
                        text = title,
                        color = if (isSelected) Color.White else MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.Normal,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            )
        }
    }
}

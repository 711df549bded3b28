/*
 * Draws the submit button's label from a mutable text state in white body-large type.
 */
package com.alnevex.loop.screens.baby

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Being a RowScope extension, it is called from a row-scoped lambda such as button content;
 * reading value ties recomposition to text changes.
 */
@Composable
fun RowScope.SubmitButtonLabel(
    submitButtonText: MutableState<String>
) {
    Text(
        text = submitButtonText.value,
        modifier = Modifier.padding(vertical = 8.dp),
        style = MaterialTheme.typography.bodyLarge,
        color = Color.White
    )
}

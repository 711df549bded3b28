/*
 * Draws a pill-shaped button filled with the theme's primary color, with bold white 16sp text, and
 * passes clicks straight to onClick.
 */
package com.alnevex.loop.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun BigBlueButton(text: String, onClick: () -> Unit) {
    Button(

        onClick = onClick,
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.primary
        )
    ) {
        // Padding on the Text adds to the Button's own content padding, which widens the button.
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 32.dp, vertical = 3.dp),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.W700
        )

    }

}

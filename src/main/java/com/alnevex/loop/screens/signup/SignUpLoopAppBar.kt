package com.alnevex.loop.screens.signup

import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * Top bar of the sign-up loop steps: the app's name, with no navigation icon.
 */
@Composable
internal fun SignUpLoopAppBar() {
    CenterAlignedTopAppBar(
        title = {
            Text(
                text = "LOOP",
                style = MaterialTheme.typography.titleLarge.copy(
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.ExtraBold
                )
            )
        }
    )
}

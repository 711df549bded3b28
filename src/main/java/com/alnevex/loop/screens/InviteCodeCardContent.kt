/*
 * Renders the current invite code as one large centred headline inside a card. The code is read
 * from a Compose State, so the text changes whenever that state gets a new value.
 */
package com.alnevex.loop.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Called from a card's ColumnScope content as InviteCodeCardContent(code)(this); the receiver is
 * passed as cardScope but not used.
 */
class InviteCodeCardContent(private val generatedInviteCode: State<String>) {

    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        // Centring on both axes plus TextAlign.Center keeps a long code centred line by line if it
        // wraps inside the 18 dp padded width.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(18.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Reading .value during composition subscribes this text to the state, so a new code
            // recomposes it. An empty string shows a blank headline.
            Text(
                text = generatedInviteCode.value,
                style = MaterialTheme.typography.headlineLarge,
                textAlign = TextAlign.Center
            )
        }
    }
}

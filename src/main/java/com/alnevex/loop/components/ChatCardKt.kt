package com.alnevex.loop.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

import de.belravia.compose.RevealDirection
import de.belravia.compose.RevealSwipe

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChatCard(
    name: String,
    photoUrl: String,
    message: String,
    onClick: () -> Unit,
    onDelete: () -> Unit
) {
    RevealSwipe(
        directions = setOf(RevealDirection.EndToStart),
        hiddenContentEnd = {
             val configuration = LocalConfiguration.current
            val screenWidth = configuration.screenWidthDp.dp
            Row(
                modifier = Modifier
                    .padding(20.dp, 0.dp)
                    .height(72.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End
            ) {
                Row(
                    modifier = Modifier
                        .padding(end = screenWidth * 0.9F - 24.dp)
                ) {
                    Icon(
                        imageVector = Icons.Default.Delete,
                        contentDescription = "Delete",
                        modifier = Modifier.scale(1.5F),
                        tint = Color.White
                    )
                }
            }
        },
        onBackgroundEndClick = onDelete,
        backgroundCardEndColor = Color.Red,
        cardShape = RoundedCornerShape(0.dp)
    ) {
        Surface(
            onClick = { onClick() },
            modifier = Modifier.fillMaxWidth()
        ) {
                ChatCardContent(photoUrl, name, message)
        }
    }
}

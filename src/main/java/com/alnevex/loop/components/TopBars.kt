/*
 * Three centre-aligned top app bars that differ only in styling. One is plain with a bold title,
 * one sits on the primary colour with an optional text action, and one keeps the theme's default
 * title style. Each passes its callbacks straight to its buttons and holds no state.
 */
package com.alnevex.loop.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

/**
 * Centred title on the surface colour with a back arrow that calls onClick.
 */
@Composable
fun CenterTopBarNormal(
    title: String,
    onClick: () -> Unit
) {
    // No colors argument is passed, so the bar uses the Material defaults. The title is held to
    // one line and ends in an ellipsis when it is too long.
    CenterAlignedTopAppBar(
        title = {
            Text(
                text = title,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.titleLarge
            )
        },
        navigationIcon = {
            IconButton(onClick = { onClick() }) {
                // The "Back" description names the arrow for screen readers; the same text is used
                // in all three bars.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Back"
                )
            }
        }
    )
}

/**
 * Centred white title on the primary colour with a back arrow (onBack) and, when actionTitle is
 * not empty, a text action at the end that calls onActionClick.
 */
@Composable
fun CenterTopBarPrimaryColor(
    title: String,
    onBack: () -> Unit,
    actionTitle: String,
    onActionClick: () -> Unit
) {
    // The title and arrow get their white from the bar colours below. The action label sets white
    // itself, because a TextButton colours its label with the theme primary, which would vanish
    // against this bar.
    CenterAlignedTopAppBar(
        title = {
            Text(
                text = title,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.titleLarge
            )
        },
        navigationIcon = {
            IconButton(onClick = { onBack() }) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Back"
                )
            }
        },
        actions = {
            if (actionTitle.isNotEmpty()) {
                // An empty actionTitle leaves the end of the bar blank: "" draws nothing, while
                // "Save" draws a Save button.
                TextButton(onClick = { onActionClick() }) {
                    Text(
                        text = actionTitle,
                        color = Color.White,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        },
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = MaterialTheme.colorScheme.primary,
            titleContentColor = Color.White,
            navigationIconContentColor = Color.White,
            actionIconContentColor = Color.White
        )
    )
}

/**
 * Material 3 centre-aligned top bar: the title on one line and a back arrow that calls
 * onBackClick.
 */
@Composable
fun Material3CenterTopBar(
    title: String,
    onBackClick: () -> Unit
) {
    // The title has no style or weight of its own here, so it keeps the bar's default title
    // typography, unlike the other two bars.
    CenterAlignedTopAppBar(
        title = {
            Text(
                text = title,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        },
        navigationIcon = {
            IconButton(onClick = { onBackClick() }) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Back"
                )
            }
        }
    )
}

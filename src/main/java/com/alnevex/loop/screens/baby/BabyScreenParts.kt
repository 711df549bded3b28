package com.alnevex.loop.screens.baby

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.alnevex.loop.R
import com.alnevex.loop.viewmodels.AddBabyLogViewModel
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * Progress indicator centred in the space it is given.
 */
@Composable
fun Loader() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

/**
 * Progress indicator for the baby picture upload; the caller places it with [modifier].
 */
@Composable
fun BabyLoadingIndicator(modifier: Modifier = Modifier) {
    CircularProgressIndicator(modifier = modifier)
}

/**
 * Progress indicator with the running action named below it, centred in the space it is given.
 */
@Composable
fun LoadingActionDialog(title: String) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator()
        Text(
            text = title,
            modifier = Modifier.padding(top = 16.dp),
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

/**
 * Confirmation dialog: [onConfirmation] on the confirm button, [onDismissRequest] on dismiss.
 */
@Composable
fun AlertDialogComp(
    onDismissRequest: () -> Unit,
    onConfirmation: () -> Unit,
    dialogTitle: String,
    dialogText: String,
    icon: ImageVector,
    confirmText: String
) {
    AlertDialog(
        icon = { Icon(icon, contentDescription = null) },
        title = { Text(text = dialogTitle) },
        text = { Text(text = dialogText) },
        onDismissRequest = { onDismissRequest() },
        confirmButton = {
            TextButton(onClick = { onConfirmation() }) { Text(confirmText) }
        },
        dismissButton = {
            TextButton(onClick = { onDismissRequest() }) { Text("Cancel") }
        }
    )
}

/**
 * Header of the feeding log: the feeding icon and the screen's subject.
 */
@Composable
fun BabyHeaderContent(density: Density) {
    // The icon is sized from the text size in pixels, so it follows the user's font scale.
    val iconSize = with(density) { MaterialTheme.typography.titleMedium.fontSize.toDp() * 1.5f }
    Row(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = R.drawable.baby_bottle),
            contentDescription = null,
            modifier = Modifier.size(iconSize)
        )
        Text(text = "Feedings", style = MaterialTheme.typography.titleMedium)
    }
}

/**
 * A blob whose outline wobbles and turns while a log is being saved.
 */
@Composable
fun AnimatedMorphingBlob(modifier: Modifier = Modifier) {
    val transition = rememberInfiniteTransition(label = "blob")
    val phase by transition.animateFloat(
        initialValue = 0f,
        targetValue = (2 * PI).toFloat(),
        animationSpec = infiniteRepeatable(tween(3000, easing = LinearEasing), RepeatMode.Restart),
        label = "blob phase"
    )
    val color = MaterialTheme.colorScheme.primary
    Canvas(modifier = modifier) {
        val radius = min(size.width, size.height) / 4f
        val path = Path()
        val points = 60
        for (i in 0..points) {
            val angle = (2 * PI * i / points).toFloat()
            val r = radius * (1f + 0.12f * sin(3 * angle + phase) + 0.08f * cos(5 * angle - phase))
            val x = center.x + r * cos(angle + phase / 4)
            val y = center.y + r * sin(angle + phase / 4)
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        path.close()
        drawPath(path, color)
    }
}

/**
 * Title of the add sleep log screen.
 */
@Composable
fun AddSleepLogTitle() {
    Text("Add Sleep Log")
}

/**
 * Back button of the add sleep log screen: clears the form and leaves.
 */
@Composable
fun AddSleepLogNavigationIcon(navController: NavHostController, addBabyLogViewModel: AddBabyLogViewModel) {
    IconButton(
        onClick = {
            addBabyLogViewModel.clearSleepLogFields()
            navController.popBackStack()
        }
    ) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
}

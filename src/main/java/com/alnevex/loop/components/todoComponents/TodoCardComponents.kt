package com.alnevex.loop.components.todoComponents

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccessTime
import androidx.compose.material.icons.outlined.JoinFull
import androidx.compose.material.icons.outlined.Sync
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Done
import androidx.compose.material.icons.rounded.EditNote
import androidx.compose.material.icons.rounded.LocationOn
import androidx.compose.material.icons.rounded.Pending
import androidx.compose.material.icons.rounded.RemoveDone
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alnevex.loop.data.responsemodels.TaskDetails

/**
 * Shows the task name in bold headlineSmall at 80% onSurface, struck through when isCompleted is
 * true. A primary-tinted icon is appended only when isInfinite is true, and isInfinite defaults to
 * false so callers can leave it out.
 */
@Composable
fun TodoCardNameAndLogoSection(
    todoName: String,
    isCompleted: Boolean,
    isInfinite: Boolean = false
) {
    val headlineTitleMediumStyle = MaterialTheme.typography.headlineSmall
    val titleNormalColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.8f)
    // Only the decoration depends on isCompleted, and the color stays the same in both states, so
    // the strike-through alone marks a finished task.
    val completedTaskTextStyle = headlineTitleMediumStyle.copy(
        color = titleNormalColor,
        fontWeight = FontWeight.Bold,
        textDecoration = if (isCompleted) TextDecoration.LineThrough else TextDecoration.None
    )

    Row(
        modifier = Modifier.padding(start = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(todoName, style = completedTaskTextStyle)
        if (isInfinite) Icon(
            imageVector = Icons.Outlined.JoinFull,
            contentDescription = "Infinite Task",
            tint = MaterialTheme.colorScheme.primary.copy(alpha = 0.8f),
        )
    }

}

/**
 * Lays out the completion toggle on the left and the edit and delete buttons on the right through
 * SpaceBetween. Each button only invokes its callback, so the caller must pass a flipped
 * isMarkedComplete before the toggle changes its look.
 */
@Composable
fun TodoCardActionButtonsSection(
    isMarkedComplete: Boolean,
    onMarkUnmarkAsComplete: () -> Unit,
    onDelete: () -> Unit,
    onEdit: () -> Unit
) {
    val labelLargeStyle = MaterialTheme.typography.labelLarge

    // While the task is pending the button animates toward primary, and once it is complete it
    // animates toward surfaceVariant, so toggling fades instead of snapping.
    val markButtonColor by animateColorAsState(
        targetValue = if (!isMarkedComplete)
            MaterialTheme.colorScheme.primary
        else
            MaterialTheme.colorScheme.surfaceVariant
    )

    // This follows the same condition as markButtonColor, so the content color always pairs with
    // its own container (onPrimary on primary, onSurfaceVariant on surfaceVariant).
    val markButtonContentColor by animateColorAsState(
        targetValue = if (!isMarkedComplete)
            MaterialTheme.colorScheme.onPrimary
        else
            MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.8f) // Lighter text
    )

    // The icon, the label below and the border all key off isMarkedComplete. When complete, the
    // button offers RemoveDone and "Mark Pending" with a 1.5 dp outline. When pending, it shows
    // Done and "Mark Complete" with a null border, which means no outline.
    val markButtonIcon = if (isMarkedComplete) Icons.Rounded.RemoveDone else Icons.Rounded.Done
    val markButtonBorder = if (isMarkedComplete) BorderStroke(1.5.dp, MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f)) else null

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Button(
            onClick = { onMarkUnmarkAsComplete() },
            colors = ButtonDefaults.buttonColors(
                containerColor = markButtonColor,
                contentColor = markButtonContentColor
            ),
            border = markButtonBorder,
        ) {
            Icon(
                markButtonIcon,
                contentDescription = if (isMarkedComplete) "Mark Pending" else "Mark Complete",
                modifier = Modifier.size(16.dp)
            )
            Spacer(Modifier.width(8.dp))
            Text(
                text = if (isMarkedComplete) "Mark Pending" else "Mark Complete",
                style = labelLargeStyle
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            FilledTonalIconButton(onClick = { onEdit() }) {
                Icon(Icons.Rounded.EditNote, "Edit Task")
            }
            // Delete uses errorContainer at 70% alpha with error-colored content, which sets it
            // apart from the default tonal edit button.
            FilledTonalIconButton(
                onClick = { onDelete() },
                colors = IconButtonDefaults.filledTonalIconButtonColors(
                    containerColor = MaterialTheme.colorScheme.errorContainer.copy(alpha = 0.7f),
                    contentColor = MaterialTheme.colorScheme.error
                )
            ) {
                Icon(Icons.Rounded.Delete, "Delete Task")
            }
        }
    }
}

/**
 * Renders a task's detail items under a heading chosen by taskDetailType. "numbered" and "bullets"
 * both show "Checklist", and "notes" shows "Notes". Any other string shows no heading but still
 * draws the spacer and the list.
 */
@Composable
fun TodoNotesSection(
    taskDetailType: String,
    taskDetails: List<TaskDetails>
) {
    val categoryTextStyle = MaterialTheme.typography.bodySmall.copy(
        color = MaterialTheme.colorScheme.primary.copy(alpha = 0.85f),
        fontWeight = FontWeight.Bold
    )
    val detailsTextStyle = MaterialTheme.typography.bodyMedium.copy(
        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.8f),
    )

    val listIndexTextStyle = MaterialTheme.typography.bodyMedium.copy(
        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
        fontWeight = FontWeight.SemiBold
    )
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(0.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Matching is exact and case-sensitive, so for example "Numbered" hits no branch and the
        // heading is simply left out.
        when (taskDetailType) {
            "numbered" -> Text(
                "Checklist",
                style = categoryTextStyle
            )

            "bullets" -> Text(
                "Checklist",
                style = categoryTextStyle
            )

            "notes" -> Text("Notes", style = categoryTextStyle)
        }

        Spacer(Modifier.height(8.dp))
        // The tinted Surface is drawn even when taskDetails is empty, which leaves a padded empty
        // box under the heading.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
        ) {
            Column(
                modifier = Modifier.padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The prefix depends on the type. For "numbered", index is zero-based, so the
                // third item is labeled "3.". "bullets" gets "•", while "notes" and any other type
                // get no prefix. A null name is shown as empty text rather than skipped.
                taskDetails.forEachIndexed { index, it ->
                    Row(modifier = Modifier.padding(horizontal = 3.dp), horizontalArrangement = Arrangement.spacedBy(5.dp), verticalAlignment = Alignment.Top) {
                        when (taskDetailType) {
                            "numbered" -> Text("${index + 1}.", style = listIndexTextStyle)
                            "bullets" -> Text("•", style = listIndexTextStyle)
                        }
                        Text(
                            text = it.name ?: "",
                            style = detailsTextStyle
                        )
                    }
                }

            }
        }
    }
}

/**
 * Shows a clock icon followed by formattedTime exactly as given, so the caller is responsible for
 * any formatting.
 */
@Composable
fun TodoCardTimeRow(formattedTime: String) {
    val timeTextStyle = MaterialTheme.typography.bodyMedium.copy(
        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.8f)
    )
    val timeColor by animateColorAsState(
        MaterialTheme.colorScheme.onSurface.copy(alpha = 0.8f)
    )
    val timeIconSize = 16.dp
    val timeIconTint = MaterialTheme.colorScheme.primary.copy(alpha = 0.8f)

    Row(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            Icons.Outlined.AccessTime, "Task Time",
            modifier = Modifier.size(timeIconSize), tint = timeIconTint
        )
        Text(formattedTime, style = timeTextStyle)
    }
}

/**
 * Shows a sync icon next to the repetition text as passed in, with 1 sp letter spacing. The row
 * fills the full width.
 */
@Composable
fun TodoCardRepetitionRow(repetition: String) {
    val repetitionTextStyle = MaterialTheme.typography.bodyMedium.copy(
        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.8f),
        letterSpacing = 1.sp
    )
    val repetitionIconSize = 16.dp
    val repetitionIconTint = MaterialTheme.colorScheme.primary.copy(alpha = 0.7f)
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Icon(
            Icons.Outlined.Sync,
            "Repetition",
            modifier = Modifier.size(repetitionIconSize),
            tint = repetitionIconTint
        )
        Text(
            repetition,
            style = repetitionTextStyle
        )
    }
}

/**
 * The location row is capped at 85% of the available width. Long text therefore wraps before
 * reaching the card edge.
 */
@Composable
fun TodoCardLocationSection(location: String) {
    val locationTextStyle = MaterialTheme.typography.bodyMedium.copy(
        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.9f),
        letterSpacing = 0.5.sp
    )
    val locationIconTint = MaterialTheme.colorScheme.primary.copy(alpha = 0.7f)
    val locationIconSize = 16.dp

    // Alignment.Top keeps the pin beside the first line when the location text wraps onto several
    // lines.
    Row(
        modifier = Modifier.fillMaxWidth(0.85f),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Icon(
            imageVector = Icons.Rounded.LocationOn,
            contentDescription = "Location",
            modifier = Modifier.size(locationIconSize),
            tint = locationIconTint
        )
        Text(
            location,
            style = locationTextStyle
        )
    }
}

/**
 * Draws a status pill. When isMarked is true it shows a green CheckCircle with "Complete".
 * Otherwise it shows a tertiary Pending icon with "Pending".
 */
@Composable
fun PendingOrCompletedLabelCard(
    isMarked: Boolean
) {
    val statusLabelStyle =
        MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.SemiBold)

    // This color carries 0.7 alpha, so the "Complete" text and icon are drawn partly transparent.
    // The background below overrides the alpha with its own value.
    val completedContainerColor = Color(0.2f, 0.7f, 0.3f, 0.7f) // A green
    val pendingContainerColor = MaterialTheme.colorScheme.tertiary

    // The background uses the same hue as the text at 12% alpha, which gives a faint tint behind
    // full-strength text. Both colors animate whenever isMarked changes.
    val backgroundColor by animateColorAsState(
        targetValue = if (isMarked) completedContainerColor.copy(alpha = 0.12f) else pendingContainerColor.copy(
            alpha = 0.12f
        )
    )
    val textColor by animateColorAsState(
        targetValue = if (isMarked) completedContainerColor else pendingContainerColor
    )

    Surface(
        shape = RoundedCornerShape(50),
        color = backgroundColor
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                if (isMarked) Icons.Rounded.CheckCircle else Icons.Rounded.Pending,
                "Todo Status",
                modifier = Modifier.size(14.dp),
                tint = textColor
            )
            Text(
                text = if (isMarked) "Complete" else "Pending",
                color = textColor,
                style = statusLabelStyle
            )
        }
    }
}

// The JVM class name TodoCardNewKt belongs to the object in TodoCardNewKt.kt, which lets code
// holding a Composer draw TodoListTitle.
@file:JvmName("TodoCardNewComposables")

package com.alnevex.loop.components.todoComponents

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.alnevex.loop.R
import com.alnevex.loop.data.responsemodels.TaskDetails
import com.alnevex.loop.data.responsemodels.responseModelsV2.TodoAssignee
import com.alnevex.loop.utility.TodoUtils

@Composable
fun TodoCardNew(
    modifier: Modifier = Modifier,
    title: String,
    time: String? = null,
    subtitle: String? = null,
    taskDetails: List<TaskDetails>? = emptyList(),
    taskDetailType: String? = null,
    repeat: String,
    repeatUnit: String? = null,
    location: String,
    isCompleted: Boolean,
    onDelete: () -> Unit,
    markTodo: ((Boolean) -> Unit)? = null,
    onEdit: (() -> Unit) = {}
) {
    // Every card starts collapsed. Because the flag is held with remember rather than
    // rememberSaveable, the card collapses again when the composable leaves the composition or the
    // activity is recreated.
    var isExpanded by remember { mutableStateOf(false) }
    val formattedRepetitionName = TodoUtils.getFormattedRepetitionName(repeat, repeatUnit)
    val capitalizedName = TodoUtils.capitalizeFirstLetter(title)
    val cardShape = RoundedCornerShape(18.dp)
    val subtleBorder = BorderStroke(1.dp, MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f)) 
    
    val borderColor by animateColorAsState(targetValue = if (isCompleted) { (Color(red = 0.2f, green = 0.7f, blue = 0.3f, alpha = 0.7f)).copy(alpha = 0.3f) } else { MaterialTheme.colorScheme.onSurface.copy(alpha = 0.15f) })
    
    val accentColor = Color(red = 0.2f, green = 0.7f, blue = 0.3f, alpha = 0.7f)
    val pendingColor = MaterialTheme.colorScheme.tertiary
    val tintColor by animateColorAsState(
        targetValue = if (isCompleted) accentColor.copy(alpha = 0.04f) else Color.Transparent,
        label = "surfaceTint"
    )
    // Expanding the card animates its background from surfaceContainer to surfaceVariant at 80%
    // alpha.
    val containerColor by animateColorAsState(
        targetValue = if (isExpanded) {
            MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.8f)
        } else {
            MaterialTheme.colorScheme.surfaceContainer
        },
    )

    val hasTime = !(time.isNullOrEmpty())

    // With a time, SpaceBetween puts the time at the left and the status label at the right.
    // Without a time, End keeps the label at the right edge instead of letting it drift to the
    // start.
    val topRowArrangement = if (hasTime) Arrangement.SpaceBetween else Arrangement.End


    // The accent strip grows from 55dp to 80dp when the card expands and shrinks back when it
    // collapses, animating between the two heights.
    val accentFraction by animateDpAsState(targetValue = if (isExpanded) 80.dp else 55.dp)

    val status = if (isCompleted) accentColor else pendingColor

    val statusColor by animateColorAsState(targetValue = status, label = "statusColor")


    // The whole card is the click target for expanding. animateContentSize uses a low-bouncy
    // spring so the change in height from the expanding section settles smoothly instead of
    // jumping.
    Card(
        onClick = {
            isExpanded = !isExpanded
        },
        modifier = modifier
            .animateContentSize(animationSpec = spring(
                dampingRatio = Spring.DampingRatioLowBouncy,
                stiffness = Spring.StiffnessMediumLow
            ))
            .fillMaxWidth(),
        shape = cardShape,
        colors = CardDefaults.cardColors(
            containerColor = containerColor,
            contentColor = MaterialTheme.colorScheme.onSurface,
        )
    ) {
        // Children of the Box are drawn in order: the strip, then the tint overlay, then the
        // content. This puts the text above the wash, while the wash also covers the strip.
        Box(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Status accent strip along the card's left edge
            Canvas(
                modifier = Modifier
                    .height(accentFraction)
                    .width(5.dp)
                    .align(Alignment.TopStart)
            ) {
                drawRect(color = statusColor)
            }
            // The overlay is left out only when the animated tint reaches exactly Transparent.
            // While the colour is fading out, the overlay stays until the animation ends.
            if (tintColor != Color.Transparent) {
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .background(tintColor)
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 16.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = topRowArrangement
                ) {
                    // This repeats the hasTime test, so the time row and the arrangement above
                    // always agree.
                    if(!time.isNullOrEmpty()) {
                        TodoCardTimeRow(
                            formattedTime = time
                        )
                    }

                    PendingOrCompletedLabelCard(
                        isCompleted
                    )
                }
                Spacer(modifier = Modifier.height(20.dp))

                TodoCardNameAndLogoSection(
                    todoName = capitalizedName, isCompleted = isCompleted
                )

                Spacer(modifier = Modifier.height(16.dp))

                HorizontalDivider(
                    thickness  = 1.dp, color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)
                )

                Spacer(modifier = Modifier.height(16.dp))

                // The repetition line stays visible while collapsed. Only the content below it
                // waits on isExpanded.
                TodoCardRepetitionRow(formattedRepetitionName)

                // The expanded section fades in over 300ms while expanding vertically, and
                // reverses both effects when it collapses.
                AnimatedVisibility(
                    visible = isExpanded,
                    enter = fadeIn(
                        animationSpec = tween(300)
                    )  + expandVertically(),
                    exit = fadeOut(animationSpec = tween(300)) + shrinkVertically()
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // An empty location hides its section. A string made only of spaces is not
                        // empty, so it is still shown.
                        if(location.isNotEmpty()) {
                            Spacer(modifier = Modifier.height(16.dp))
                            TodoCardLocationSection(
                                location = location
                            )
                        }
                        // Notes need both a non-empty list and a type. A null taskDetailType hides
                        // the notes even when the list has items.
                        if (!taskDetails.isNullOrEmpty() && taskDetailType != null) {
                            Spacer(modifier = Modifier.height(20.dp))
                            TodoNotesSection(taskDetailType, taskDetails)
                        }

                        Spacer(modifier = Modifier.height(24.dp))

                        // If markTodo is null, the complete button does nothing. Otherwise it asks
                        // the caller for the opposite of the current state.
                        TodoCardActionButtonsSection(
                            isMarkedComplete = isCompleted,
                            onMarkUnmarkAsComplete = {
                                markTodo?.invoke(!isCompleted)
                            },
                            onDelete = onDelete,
                            onEdit = onEdit
                        )
                    }
                }
            }
        }
    }
}

/**
 * Stacks the assignee photos vertically in a column at most 32dp wide. The spacing of -8dp makes
 * each avatar overlap the one above by 8dp, so three 32dp avatars take up 32×3−16 = 80dp. An empty
 * list draws an empty column.
 */
@Composable
fun TodoAssigneeAvatar(context: Context, assigneeList: List<TodoAssignee>) {

    Column(
        modifier = Modifier.widthIn(max = 32.dp),
        verticalArrangement = Arrangement.spacedBy((-8).dp)
    ) {
        // Each assignee gets its own request, with a crossfade, built from photoUrl. The first
        // drawable is shown while the image loads and the second is shown if loading fails.
        assigneeList.forEach { assignee ->
            val avatarRequest = ImageRequest.Builder(context)
                .data(assignee.photoUrl)
                .crossfade(true)
                .build()

            val placeholder = painterResource(id = R.drawable.avatar_1)
            val error = painterResource(id = R.drawable.avatar_2)

            // Crop fills the 32dp circle without distortion, and the white circular border
            // separates avatars where they overlap.
            AsyncImage(
                model = avatarRequest,
                contentDescription = "Profile picture of ${assignee.name}",
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
                    .border(1.dp, Color.White, CircleShape),
                placeholder = placeholder,
                error = error,
                contentScale = ContentScale.Crop
            )
        }
    }
}

/**
 * Shows the date string as a single bold titleMedium heading in the primary colour, at the start
 * of a full-width row.
 */
@Composable
fun TodoListTitle(date: String, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = date,
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )
    }
}

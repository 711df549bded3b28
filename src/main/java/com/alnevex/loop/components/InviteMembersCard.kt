package com.alnevex.loop.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.alnevex.loop.R

/**
 * A loop member's row (photo and name) with the control its caller needs:
 * - inviting to a meetup (onSelect): a checkbox; member marks the signed-in user's own row,
 *   labelled "(You)", and onComposableClick is what a tap on the row does;
 * - sharing a parking spot (checked, onSwitchClick): a switch when showSwitch, else a checkbox;
 *   a change calls onSwitchClick first, then checked with the new state;
 * - making nannies (canGiveNannyUser): a checkbox that starts at isNanny and reports to onCheck.
 * The selection is kept here and starts unselected (nanny rows: at isNanny). A divider follows
 * while showDivider is true and hideDivider false.
 */
@Composable
fun InviteMembersCard(
    name: String,
    photoUrl: String,
    member: Boolean = false,
    onComposableClick: (() -> Unit)? = null,
    onSelect: (() -> Unit)? = null,
    hideDivider: Boolean = false,
    showSwitch: Boolean = false,
    onSwitchClick: (() -> Unit)? = null,
    checked: ((Boolean) -> Unit)? = null,
    showDivider: Boolean = true,
    isNanny: Boolean = false,
    canGiveNannyUser: Boolean = false,
    onCheck: ((Boolean) -> Unit)? = null
) {
    var isSelected by remember { mutableStateOf(if (canGiveNannyUser) isNanny else false) }

    // Every control goes through here, so the row and its control always agree.
    val toggle: () -> Unit = {
        isSelected = !isSelected
        when {
            canGiveNannyUser -> onCheck?.invoke(isSelected)
            checked != null || onSwitchClick != null -> {
                onSwitchClick?.invoke()
                checked?.invoke(isSelected)
            }
            else -> onSelect?.invoke()
        }
    }
    val rowClick: (() -> Unit)? = when {
        onComposableClick != null -> {
            {
                isSelected = !isSelected
                onComposableClick()
            }
        }
        canGiveNannyUser || checked != null || onSwitchClick != null || onSelect != null -> toggle
        else -> null
    }

    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (rowClick != null) Modifier.clickable { rowClick() } else Modifier)
                .padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(photoUrl)
                    .crossfade(true)
                    .build(),
                contentDescription = "user_profile_picture",
                modifier = Modifier
                    .size(45.dp)
                    .clip(CircleShape),
                placeholder = painterResource(R.drawable.avatar_1),
                error = painterResource(R.drawable.avatar_1),
                contentScale = ContentScale.Crop
            )
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = if (member) "$name (You)" else name,
                    style = MaterialTheme.typography.bodyLarge,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                if (isNanny) {
                    Text(
                        text = "Nanny",
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.primary
                    )
                }
            }
            when {
                canGiveNannyUser -> Checkbox(checked = isSelected, onCheckedChange = { toggle() })
                checked != null || onSwitchClick != null ->
                    if (showSwitch) Switch(checked = isSelected, onCheckedChange = { toggle() })
                    else Checkbox(checked = isSelected, onCheckedChange = { toggle() })
                onSelect != null -> Checkbox(checked = isSelected, onCheckedChange = { toggle() })
            }
        }
        if (showDivider && !hideDivider) {
            HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp))
        }
    }
}

/*
 * Lets the user pick one of six family roles from a two-column grid of cards and send it to
 * EditRoleViewModel. The tapped card's index is kept in local state. On button press the index
 * becomes a label, the label is looked up in FamilyRole.getRoleHashmap(), and the result goes to
 * updateRole. The view model's loading, success and error flows then drive a progress spinner and
 * an effect that shows a toast and calls onBack. MemberRoleCard draws each card and animates its
 * colors between the selected and unselected looks.
 */
package com.alnevex.loop.screens.settings

import android.widget.Toast
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.alnevex.loop.R
import com.alnevex.loop.viewmodels.EditRoleViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditRoleScreen(onBack: () -> Unit, model: EditRoleViewModel = hiltViewModel()) {
    // Context for Toast
    val context = LocalContext.current

    // Loading and result state flows
    val loadingIndicator by model.loadingUpdateRole.collectAsStateWithLifecycle()
    val successUpdate by model.successUpdatingRole.collectAsStateWithLifecycle()
    val errorUpdate by model.errorUpdatingRole.collectAsStateWithLifecycle()

    // Show toasts and navigate back once the update has finished
    LaunchedEffect(successUpdate, errorUpdate) {
        // The effect reruns whenever either flag changes, and each branch acts only when its flag
        // is true, so false values leave the screen open.
        if (successUpdate) {
            Toast.makeText(context, "Role updated successfully", Toast.LENGTH_SHORT).show()
            onBack() // Navigate back
        }
        if (errorUpdate) {
            Toast.makeText(context, "Error updating role", Toast.LENGTH_SHORT).show()
            onBack()
        }
    }

    // -1 means no role is chosen yet; the send button ignores taps until a card sets an index from
    // 0 to 5.
    var selectedRole by remember { mutableIntStateOf(-1) }

    // The position in this list is the index stored in selectedRole, and every label must exist as
    // a key in FamilyRole.getRoleHashmap(), because the send button dereferences the lookup with
    // !!.
    val roles = listOf("Father", "Mother", "Son/Daughter", "Grandparents", "Partner/Spouse", "Friends")

    // Unknown labels fall back to the friends drawable, so a role added to the list without a
    // branch here still renders with that icon.
    fun getIconForRole(role: String): Int {
        return when (role) {
            "Father" -> R.drawable.role_father
            "Mother" -> R.drawable.role_mother
            "Son/Daughter" -> R.drawable.role_sondaughter
            "Grandparents" -> R.drawable.role_grandparents
            "Partner/Spouse" -> R.drawable.role_partner
            "Friends" -> R.drawable.role_friends
            else -> R.drawable.role_friends
        }
    }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Icon(
                        painterResource(R.drawable.loop_logo),
                        contentDescription = "logo",
                        tint = MaterialTheme.colorScheme.primary,
                        modifier = Modifier
                            .size(60.dp, 30.dp)
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(
                            painterResource(R.drawable.back),
                            contentDescription = "Back",
                            tint = MaterialTheme.colorScheme.onSurface,
                        )
                    }
                }
            )
        },
    ) { innerPadding ->

        val mainContentModifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)

        Surface(
            modifier = mainContentModifier
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(20.dp), modifier = Modifier
                    .padding(16.dp)
            ) {

                val modifier = Modifier
                    .size(180.dp)

                // The 180dp spinner appears above the grid only while loading is true, pushing the
                // grid and button down by its size plus the 20dp column spacing.
                if (loadingIndicator) {
                    CircularProgressIndicator(modifier = modifier)
                }

                val screenWidthDp = LocalConfiguration.current.screenWidthDp.dp

                // The grid is a square sized to the screen width minus 20dp: a 360dp screen gives
                // a 340dp box, and after 2dp padding on each side each of the two columns is (340
                // - 4) / 2 = 168dp wide.
                LazyVerticalGrid(
                    modifier = Modifier
                        .size(screenWidthDp - 20.dp)
                        .padding(2.dp),
                    columns = GridCells.Fixed(2),
                ) {
                    // The same index picks the label, the icon and the selection state, so tapping
                    // a card recomposes the grid with exactly that card highlighted.
                    items(roles.size) { index ->
                        MemberRoleCard(
                            icon = getIconForRole(roles[index]),
                            text = roles[index],
                            isSelected = selectedRole == index,
                            onClick = { selectedRole = index }
                        )
                    }
                }
                // With no selection the click does nothing, so no request is sent.
                ElevatedButton(
                    onClick = {
                        if (selectedRole != -1) {
                            // The stored index is turned back into its label, for example index 2
                            // gives "Son/Daughter". The map lookup with !! throws a
                            // NullPointerException if that label is not a key.
                            val selectedRoleInt = roles[selectedRole]
                            model.updateRole(FamilyRole.getRoleHashmap()[selectedRoleInt]!!)
                        }
                    }
                ) {
                    Text(text = "Send Request")
                }
            }
        }
    }
}

/**
 * Shows a rounded card with an icon above a label. The card's colors follow isSelected through
 * animations, and taps are forwarded to onClick.
 */
@Composable
fun MemberRoleCard(
    modifier: Modifier = Modifier,
    icon: Int,
    text: String, isSelected: Boolean, onClick: () -> Unit
) {
    // The background fades linearly over 300ms, from primaryContainer when unselected to primary
    // when selected.
    val containerColor by animateColorAsState(
        targetValue = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.primaryContainer,
        animationSpec = tween(300, easing = LinearEasing), label = ""
    )

    // The caller's modifier comes first, and full width plus 8dp padding are added after it, so
    // each card fills its grid cell.
    Card(
        onClick = { onClick() },
        modifier = modifier
            .fillMaxWidth()
            .padding(8.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = containerColor
        )
    ) {
        Column(
            modifier = Modifier
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(32.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The icon tint uses the same 300ms timing as the background, so the two finish
            // changing together.
            Icon(
                painter = painterResource(icon),
                contentDescription = "role icon",
                modifier = Modifier.size(36.dp),
                tint = animateColorAsState(
                    targetValue = if (isSelected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface,
                    animationSpec = tween(300, easing = LinearEasing), label = ""
                ).value
            )
            // The label color uses 500ms instead of 300ms, so the text settles about 200ms after
            // the icon and background.
            Text(
                text = text,
                color = animateColorAsState(
                    targetValue = if (isSelected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface,
                    animationSpec = tween(500, easing = LinearEasing), label = ""
                ).value,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                softWrap = true,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

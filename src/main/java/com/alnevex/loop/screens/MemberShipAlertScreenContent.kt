/*
 * Lays out the membership upgrade screen from caller-supplied texts, sizes and colours, and turns
 * a plan button tap into a BillingViewModel.makePurchase call. The tap walks the context up to its
 * ComponentActivity; without one it only shows a toast. The passed PurchaseState decides the lower
 * area. While isLoading is set, the buttons are disabled and a spinner replaces the status
 * message. Otherwise the message is shown, in the error colour when isError is set. Nothing here
 * stores state, so a new PurchaseState from the caller redraws the screen.
 */
package com.alnevex.loop.screens

import android.content.Context
import android.content.ContextWrapper
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alnevex.loop.inAppPurchase.PurchaseState
import com.alnevex.loop.inAppPurchase.SubscriptionPlan
import com.alnevex.loop.viewmodels.BillingViewModel

/**
 * Rendered in list order inside the gradient header, one check-marked row each.
 */
private val proFeatures = listOf(
    "Loop Safety: driving reports and emergency contacts",
    "PRO for every member of your loop",
    "No upgrade banners"
)

/**
 * Body of the membership screen: the Loop PRO header on the gradient, the features, one button
 * per plan (index 0 = monthly, 1 = yearly, as SubscriptionPlan.fromIndex maps them) and the
 * renewal terms. A button starts the Play purchase flow for its plan; the billing state's message
 * is shown under the buttons.
 */
@Composable
internal fun MemberShipAlertScreenContent(
    bottomText: String,
    buttonWidth: Dp,
    gradientBackground: List<Color>,
    billingViewModel: BillingViewModel,
    context: Context,
    purchaseState: PurchaseState
) {
    // The plan objects themselves are not read below. Each button uses only its position, as
    // planIndex, both for its label and for the purchase; a third entry would give a button with
    // index 2, labelled Yearly by the check further down.
    val plans = listOf(SubscriptionPlan.Monthly, SubscriptionPlan.Yearly)

    // The vertical scroll keeps the header, buttons and terms reachable on short screens.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Modifier order matters here: the first padding is a 16 dp outer margin outside the
        // rounded gradient, and the second is 24 dp of inner space between the gradient edge and
        // the text.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .background(Brush.linearGradient(gradientBackground), RoundedCornerShape(20.dp))
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Loop PRO",
                color = Color.White,
                fontSize = 30.sp,
                fontWeight = FontWeight.W800
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = "Upgrade your loop to unlock every feature",
                color = Color.White,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(16.dp))
            proFeatures.forEach { feature ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Filled.CheckCircle,
                        contentDescription = null,
                        tint = Color.White
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(text = feature, color = Color.White, style = MaterialTheme.typography.bodyMedium)
                }
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // SpaceEvenly with the fixed buttonWidth spreads the buttons across the row
                // regardless of label length. The button colour is gradientBackground.first(), so
                // that list must not be empty.
                plans.forEachIndexed { planIndex, plan ->
                    Button(
                        onClick = {
                            val activity = context.findComponentActivity()
                            if (activity != null) {
                                // The plan is passed by index, 0 for the first button and 1 for
                                // the second.
                                billingViewModel.makePurchase(activity, planIndex)
                            } else {
                                // Reached when no ComponentActivity wraps the context, so no
                                // purchase flow starts.
                                Toast.makeText(context, "Purchase not available", Toast.LENGTH_SHORT).show()
                            }
                        },
                        enabled = !purchaseState.isLoading,
                        modifier = Modifier.width(buttonWidth),
                        colors = ButtonDefaults.buttonColors(containerColor = gradientBackground.first())
                    ) {
                        // Index 0 is labelled Monthly, and every other index Yearly.
                        Text(
                            text = if (planIndex == 0) "Monthly" else "Yearly",
                            color = Color.White,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
            // The spinner and the message are exclusive, and the message text comes straight from
            // PurchaseState.
            if (purchaseState.isLoading) {
                CircularProgressIndicator()
            } else {
                Text(
                    text = purchaseState.message,
                    style = MaterialTheme.typography.bodySmall,
                    color = if (purchaseState.isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Center
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // bottomText is set at 11 sp under the status area, with 24 dp of room at the end of
            // the scroll.
            Text(
                text = bottomText,
                style = MaterialTheme.typography.bodySmall,
                fontSize = 11.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(bottom = 24.dp)
            )
        }
    }
}

/**
 * The activity a composable's context belongs to; Play Billing needs it to show its purchase
 * sheet.
 */
private fun Context.findComponentActivity(): ComponentActivity? {
    // Starts at this context and unwraps ContextWrapper layers through baseContext; for example, a
    // ContextThemeWrapper around an activity yields the activity on the second step.
    var current: Context? = this
    while (current is ContextWrapper) {
        if (current is ComponentActivity) return current
        current = current.baseContext
    }
    // Reached once a context is not a ContextWrapper, meaning no activity was found in the chain.
    return null
}

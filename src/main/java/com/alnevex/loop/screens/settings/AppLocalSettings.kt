/*
 * Draws the app-local settings from two view models and sends every tap straight back to them.
 * Both values are collected first, a LaunchedEffect asks each view model to load what it has
 * stored, and a scrolling column then shows one radio row per MapStyle constant and three switch
 * rows. No control keeps state of its own: radio buttons and switches show only what the flows
 * hold, so a change appears once the view model publishes it. AppLocalSettingSwitchRow draws each
 * of the three switches.
 */
package com.alnevex.loop.screens.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.alnevex.loop.ApplicationViewModel
import com.alnevex.loop.components.CenterTopBarNormal
import com.alnevex.loop.data.MapStyle
import com.alnevex.loop.screens.SettingTitle
import com.alnevex.loop.viewmodels.SettingsViewModel

/**
 * App-local settings: the map style, traffic layer and map toolbar (kept by ApplicationViewModel in
 * the local database and read by the dashboard map) and the dynamic colour theme (kept by
 * SettingsViewModel). Every change is saved at once; nothing is sent to the server.
 */
@Composable
fun AppLocalSettings(
    onBack: () -> Unit,
    settingViewModel: SettingsViewModel,
    applicationViewModel: ApplicationViewModel
) {
    // Both flows are collected only while the lifecycle is at least started; before the first load
    // they show whatever the flows already hold.
    val mapSettings by applicationViewModel.mapSettingsState.collectAsStateWithLifecycle()
    val dynamicTheme by settingViewModel.dynamicTheme.collectAsStateWithLifecycle()

    // Keyed on Unit, so the stored values are read once each time this screen enters composition.
    LaunchedEffect(Unit) {
        // The two loads run one after the other in the same coroutine. Nothing here reads a return
        // value, so their results reach the screen only through the flows collected above.
        applicationViewModel.getMapSettings()
        settingViewModel.getDynamicThemeState()
    }

    Scaffold(
        topBar = {
            CenterTopBarNormal(title = "App Settings") { onBack() }
        }
    ) { paddingValues ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                SettingTitle("Map Style")
                // entries lists every MapStyle constant in declaration order, so adding a constant
                // adds a row here with no other change.
                MapStyle.entries.forEach { style ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { applicationViewModel.setMapStyle(style) }
                            .padding(horizontal = 16.dp, vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // The whole row and the radio button both call setMapStyle with the same
                        // style, so a tap anywhere on the row selects it. Tapping the style that
                        // is already selected calls it again.
                        RadioButton(
                            selected = mapSettings.mapStyle == style,
                            onClick = { applicationViewModel.setMapStyle(style) }
                        )
                        // The label comes from the constant's name, lowercased and then given a
                        // capital first letter, so a constant ABC_DEF would read Abc_def;
                        // underscores stay.
                        Text(
                            text = style.name.lowercase().replaceFirstChar { it.uppercase() },
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                }

                SettingTitle("Map")
                // Traffic and toolbar read the same mapSettings object as the style, so all three
                // follow a single load.
                AppLocalSettingSwitchRow(
                    title = "Show traffic",
                    checked = mapSettings.isTrafficEnabled,
                    onCheckedChange = { applicationViewModel.setIsTrafficEnabled(it) }
                )
                AppLocalSettingSwitchRow(
                    title = "Show map toolbar",
                    checked = mapSettings.mapToolbarEnabled,
                    onCheckedChange = { applicationViewModel.setMapToolbarEnabled(it) }
                )

                SettingTitle("Theme")
                AppLocalSettingSwitchRow(
                    title = "Dynamic colours",
                    checked = dynamicTheme,
                    onCheckedChange = { settingViewModel.toggleDynamicThemeState(it) }
                )
            }
        }
    }
}

/**
 * A title with a switch at the end; the switch shows the value passed in.
 */
@Composable
fun AppLocalSettingSwitchRow(title: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(text = title, style = MaterialTheme.typography.bodyLarge)
            // A tap only calls onCheckedChange with the opposite of checked. The switch moves once
            // the caller recomposes this row with the new value.
            Switch(checked = checked, onCheckedChange = onCheckedChange)
        }
        // Every switch row draws its own divider, the last one in a section included.
        HorizontalDivider(modifier = Modifier.fillMaxWidth())
    }
}

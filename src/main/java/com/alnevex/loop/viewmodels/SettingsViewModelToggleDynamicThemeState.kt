package com.alnevex.loop.viewmodels

import com.alnevex.loop.data.DynamicThemeEntity

suspend fun SettingsViewModel.toggleDynamicThemeState(value: Boolean) {
    // Always writes under entity id 1, one fixed key for this setting.
    database.loopDao().saveDynamicThemeState(
        DynamicThemeEntity(1, value)
    )
}

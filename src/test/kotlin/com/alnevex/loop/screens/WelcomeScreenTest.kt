package com.alnevex.loop.screens

import android.app.Application
import androidx.compose.material3.Text
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.alnevex.loop.nestedNavigation.NestedScreen
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// LoopApplication is not in the build yet (see the README), so the plain Application hosts the screen.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WelcomeScreenTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun welcomeScreenShowsItsPicturesAndLogInOpensTheLoginRoute() {
        // the pager advances itself forever: the clock only moves when the test says so
        rule.mainClock.autoAdvance = false
        lateinit var navController: NavHostController
        rule.setContent {
            navController = rememberNavController()
            NavHost(navController, startDestination = NestedScreen.AuthScreens.WelcomeScreen.route) {
                composable(NestedScreen.AuthScreens.WelcomeScreen.route) { WelcomeScreen(navController) }
                composable(NestedScreen.AuthScreens.LoginOne.route) { Text("login step") }
            }
        }
        rule.mainClock.advanceTimeByFrame()
        rule.onNodeWithText("LOOP").assertExists()
        rule.onNodeWithText("Sign up").assertExists()

        rule.onNodeWithText("Log in").performClick()
        rule.mainClock.advanceTimeBy(1_000)
        assertEquals(NestedScreen.AuthScreens.LoginOne.route, navController.currentDestination?.route)
    }
}

package com.alnevex.loop

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.printToString
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The README's start command (`mvn test -Dtest=FirstScreen`): the backend stand-in, then
 * LoopApplication and MainActivity under Robolectric; prints the first screen's texts and, with
 * -Drobolectric.graphicsMode=NATIVE, writes its picture to target/first-screen.png. Surefire runs
 * it only when asked by name.
 */
@RunWith(RobolectricTestRunner::class)
class FirstScreen {
    private val compose = createEmptyComposeRule()
    private val app = AppHost(compose)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(compose).around(app)

    @Test
    fun show() {
        val activity = app.launch()
        app.settle { app.shows("Log in") }
        val texts = compose.onAllNodes(isRoot()).onFirst().printToString()
            .lines().filter { "Text = " in it }.map { it.substringAfter("Text = ").trim() }
        println("First screen texts:\n" + texts.joinToString("\n"))
        // Robolectric draws pixels only in its native graphics mode, which it ships for x86_64 alone
        if (System.getProperty("robolectric.graphicsMode") != "NATIVE") return
        val file = File("target/first-screen.png")
        val view = activity.window.decorView
        val picture = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(picture))
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}

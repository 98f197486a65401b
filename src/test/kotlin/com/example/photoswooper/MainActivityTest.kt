/*
 * Starts the app on two sample photos and checks that the first photo's title and resolution are
 * on screen. This shows the app opens on the first item in provider order.
 */
package com.example.photoswooper

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.startApp

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    @get:Rule
    val media = TemporaryFolder()

    @Test
    fun startsOnTheFirstPhoto() {
        composeRule.startApp(media.root.withSamples(SUNNY, SUNSET))
        composeRule.onNodeWithText("IMG_20260301_101500.jpg").assertExists()
        // This is the first sample's resolution, the same value LoadingTest reads from the list.
        composeRule.onNodeWithText("320×240").assertExists()
    }
}

package uk.co.torririx.demo

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity by lazy { Robolectric.setupActivity(MainActivity::class.java) }

    private fun views(v: View = activity.window.decorView): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun click(label: String) = views().first { it is Button && it.text == label }.performClick()

    private fun shown() = views().filterIsInstance<TextView>().joinToString("\n") { it.text }

    @Test fun launchesOnWelcomeAndReachesEveryScreen() {
        assertEquals(R.style.Theme_Nirvana, shadowOf(activity).callGetThemeResId())
        assertTrue(shown().contains("Exercise-only till demo"))
        for ((label, content) in listOf("Till" to "Total: £0.00", "Tax" to "Calculate", "Receipt" to "No sale yet",
            "Diagnostics" to "Next sale: 1", "Welcome" to "Exercise-only")) {
            click(label)
            assertTrue(label, shown().contains(content))
        }
    }
}

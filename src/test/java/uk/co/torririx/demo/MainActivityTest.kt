/*
 * Drives MainActivity under Robolectric by walking its live view tree. Buttons are found by their
 * exact text and clicked, and assertions search the newline-joined text of every TextView. Each
 * helper walks the tree again on every call, so views rebuilt after a click are still found.
 */
package uk.co.torririx.demo

import android.view.View
import android.view.ViewGroup
import android.widget.*
import org.junit.Assert.*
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

    /**
     * The first button with exactly that text is clicked, and a missing label fails the test with
     * NoSuchElementException.
     */
    private fun click(vararg labels: String) = labels.forEach { l -> views().first { it is Button && it.text == l }.performClick() }

    /**
     * Buttons and EditTexts are TextViews too, so their text is included, and a newline in an
     * expected string only matches views that sit next to each other in depth-first order.
     */
    private fun shown() = views().filterIsInstance<TextView>().joinToString("\n") { it.text }

    private fun assertShows(vararg texts: String) = texts.forEach { assertTrue(it, shown().contains(it)) }

    private fun fields() = views().filterIsInstance<EditText>()

    @Test fun launchesOnWelcomeAndReachesEveryScreen() {
        assertEquals(R.style.Theme_Nirvana, shadowOf(activity).callGetThemeResId())
        assertShows("Exercise-only till demo")
        for ((label, content) in listOf("Till" to "Total: £0.00", "Tax" to "Calculate", "Receipt" to "No sale yet",
            "Diagnostics" to "Next sale: 1", "Welcome" to "Exercise-only")) {
            click(label)
            assertShows(content)
        }
    }

    @Test fun addsCatalogueItemsMergingRepeats() {
        click("Till", "Coffee £2.50", "Coffee £2.50", "Tea £1.80")
        assertShows("Coffee x2 £5.00", "Tea x1 £1.80", "Total: £6.80")
    }

    @Test fun stepsAndRemovesLines() {
        click("Till", "Coffee £2.50", "+1", "+1", "-1")
        assertShows("Coffee x2")
        click("Remove")
        assertFalse(shown().contains("Coffee x"))
    }

    @Test fun clearEmptiesBasketAndPayment() {
        click("Till", "Tea £1.80", "CASH", "Clear")
        assertShows("Total: £0.00\nPayment: none")
    }

    @Test fun completesOnlyWithPaymentThenShowsReceipt() {
        click("Till", "Coffee £2.50", "Complete sale")
        assertShows("Coffee x1")
        click("CARD", "Complete sale")
        // VAT is taken out of the gross: 250 × 20 / 120 = 41.67 pence, shown as £0.42.
        assertShows("Test sale 1", "Coffee x1 £2.50\nPaid by CARD\nTotal: £2.50\nIllustrative VAT at 20%: £0.42")
    }

    @Test fun taxShowsIllustrativeVatAndDuty() {
        click("Till", "Sandwich £4.00", "Sandwich £4.00", "Sandwich £4.00", "Tax")
        // In tree order the fields are VAT rate, duty rate and volume, and the VAT field is
        // skipped here.
        val (_, duty, volume) = fields()
        duty.setText("0.333"); volume.setText("500"); click("Eligible", "Calculate")
        // Three sandwiches make £12.00, so VAT is 1200 × 20 / 120 = 200 pence, and duty is 0.333 ×
        // 500 = 166.5 pence, shown as £1.67.
        assertShows("Illustrative VAT: £2.00\nIllustrative duty: £1.67")
        volume.setText("x"); click("Eligible", "Calculate"); assertShows("duty: -")
        // Eligible has now been clicked twice, and with a valid volume the duty comes out as
        // £0.00.
        volume.setText("500"); click("Calculate"); assertShows("duty: £0.00")
    }

    @Test fun enteredVatRateReachesReceiptAndDiagnosticsFollowsState() {
        click("Tax"); fields()[0].setText("5")
        click("Till", "Tea £1.80", "CASH", "Diagnostics")
        assertShows("Basket lines: 1\nTotal: £1.80\nPayment: CASH")
        // £1.80 at 5% gives 180 × 5 / 105 ≈ 8.57 pence, shown as £0.09.
        click("Till", "Complete sale"); assertShows("Illustrative VAT at 5%: £0.09")
        click("Diagnostics"); assertShows("Basket lines: 0", "Next sale: 2\nLast sale: 1")
    }
}

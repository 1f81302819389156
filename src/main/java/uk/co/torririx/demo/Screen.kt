/*
 * A single activity keeps one [DemoState] and the current screen, and rebuilds every view from
 * scratch after each button click. Each button runs its action and then calls redraw, so actions
 * only assign the state or the screen. The input fields are created lazily once and re-added on
 * every redraw, so typed values survive screen changes. The till screen drives the basket and sale
 * steps, and the tax screen recomputes illustrative figures from the field text.
 */
package uk.co.torririx.demo

import android.app.Activity
import android.os.Bundle
import android.widget.*
import java.text.DateFormat
import java.util.Date

/**
 * The navigation buttons follow this declaration order.
 */
private enum class Screen { Welcome, Till, Tax, Receipt, Diagnostics }

/**
 * Labels paired with unit prices in pence.
 */
private val catalogue = listOf("Coffee" to 250, "Tea" to 180, "Sandwich" to 400)

private fun BasketLine.describe() = "$label x$quantity ${money(totalPence)}"

private fun DemoState.summary() = "Total: ${money(totalPence)}\nPayment: ${payment ?: "none"}"

/**
 * Returns null when the field is blank or not a number.
 */
private fun EditText.decimal() = text.toString().toBigDecimalOrNull()

/** Holds one [DemoState]; redraws the screen after each change. */
class MainActivity : Activity() {
    // Replaced with each step's result and never changed in place.
    private var state = DemoState()
    private var screen = Screen.Welcome
    private val body by lazy { LinearLayout(this).apply { orientation = LinearLayout.VERTICAL } }
    // The VAT field starts at 20 and is shared by the till and tax screens.
    private val vat by lazy { field("VAT rate %").apply { setText("20") } }
    private val duty by lazy { field("Duty p/ml") }
    private val volume by lazy { field("Volume ml") }
    private val eligible by lazy { CheckBox(this).apply { text = "Eligible" } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ScrollView(this).apply { addView(body) })
        redraw()
    }

    private fun field(hint: String) = EditText(this).also { it.hint = hint }

    private fun text(s: String) = body.addView(TextView(this).apply { text = s })

    private fun row() = LinearLayout(this).also { body.addView(it) }

    // Every button redraws after its action, so a no-op action still refreshes the screen.
    private fun button(label: String, row: LinearLayout = body, act: () -> Unit) =
        row.addView(Button(this).apply { text = label; setOnClickListener { act(); redraw() } })

    private fun redraw() {
        // Detaching everything lets the reused fields be added again without already having a
        // parent.
        body.removeAllViews()
        val nav = row()
        Screen.values().forEach { s -> button(s.name, nav) { screen = s } }
        when (screen) {
            Screen.Welcome -> text("Exercise-only till demo: no real sales, payments or tax.")
            Screen.Till -> till()
            Screen.Tax -> tax()
            // The timestamp is formatted with the device's default locale.
            Screen.Receipt -> text(state.lastSale?.run {
                "Test sale $number\n${DateFormat.getDateTimeInstance().format(Date(timestampMillis))}\n" +
                    lines.joinToString("\n") { it.describe() } + "\nPaid by $payment\nTotal: ${money(totalPence)}\n" +
                    "Illustrative VAT at $illustrativeVatRate%: ${money(illustrativeVatPence)}, not a statutory tax breakdown"
            } ?: "No sale yet.")
            Screen.Diagnostics -> with(state) {
                text("Basket lines: ${lines.size}\n${summary()}\nNext sale: $nextSaleNumber\nLast sale: ${lastSale?.number ?: "none"}")
            }
        }
    }

    private fun till() {
        catalogue.forEach { (label, pence) -> button("$label ${money(pence)}") { state = state.add(label, pence) } }
        // Indices are captured at draw time, and each click redraws, so they always match the
        // current list.
        state.lines.forEachIndexed { i, line ->
            text(line.describe())
            val row = row()
            button("-1", row) { state = state.changeQuantity(i, -1) }
            button("+1", row) { state = state.changeQuantity(i, 1) }
            button("Remove", row) { state = state.remove(i) }
        }
        text(state.summary())
        PaymentMethod.values().forEach { m -> button(m.name) { state = state.copy(payment = m) } }
        button("Clear") { state = state.clearBasket() }
        button("Complete sale") {
            // A blank or non-numeric VAT rate leaves the click lambda without a sale, and the
            // redraw still runs.
            val next = state.complete(vat.decimal() ?: return@button, System.currentTimeMillis())
            // If complete returned the same instance, the sale was refused, and the screen stays
            // on the till.
            if (next !== state) screen = Screen.Receipt
            state = next
        }
    }

    private fun tax() {
        listOf(vat, duty, volume, eligible).forEach(body::addView)
        // The empty action still triggers a redraw, which recomputes the figures below.
        button("Calculate") {}
        val rate = duty.decimal()
        val ml = volume.decimal()
        // The figures are worked out from the field text at draw time, and a missing input shows
        // "-".
        text("Illustrative VAT: ${vat.decimal()?.let { money(illustrativeVatPence(state.totalPence, it)) } ?: "-"}\n" +
            "Illustrative duty: ${if (rate == null || ml == null) "-" else money(illustrativeDutyPence(rate, ml, eligible.isChecked))}")
    }
}

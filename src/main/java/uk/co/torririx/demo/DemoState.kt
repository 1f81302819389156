/*
 * Holds the basket lines, the chosen payment, the last recorded sale and the next sale number as
 * one immutable value. Each step returns a new copy, or the same instance when a limit would be
 * broken, so a caller can detect rejection by identity. The limits are a unit price of 1..100,000
 * pence, a basket total of at most 1,000,000 pence and at most 99 of any line.
 * [DemoState.complete] needs a payment and a non-empty basket, snapshots them into a [TestSale]
 * and clears both.
 */
package uk.co.torririx.demo

import java.math.BigDecimal

/**
 * Immutable demonstration state. A step that would violate an invariant
 * returns the state unchanged.
 */
data class DemoState(
    val lines: List<BasketLine> = emptyList(),
    val payment: PaymentMethod? = null,
    val lastSale: TestSale? = null,
    val nextSaleNumber: Int = 1,
) {
    val totalPence: Int get() = lines.sumOf { it.totalPence }

    /** Add a catalogue item, merging into an identical (label,unit price) line. */
    fun add(label: String, unitPence: Int): DemoState {
        // The price check comes before any merge, so it also guards merges; e.g. with a total of
        // 999,900, adding 250 gives 1,000,150 and the state is returned unchanged.
        if (unitPence !in 1..100_000 || totalPence + unitPence > 1_000_000) return this
        // A line matches only on both label and price, so the same label at a different price
        // becomes its own line.
        val index = lines.indexOfFirst { it.label == label && it.unitPence == unitPence }
        if (index < 0) {
            return copy(lines = lines + BasketLine(label, unitPence))
        }
        val existing = lines[index]
        if (existing.quantity >= 99) return this
        val updated = lines.toMutableList().also {
            it[index] = existing.copy(quantity = existing.quantity + 1)
        }
        return copy(lines = updated)
    }

    fun changeQuantity(index: Int, delta: Int): DemoState {
        // Only steps of exactly -1 or +1 are accepted.
        if (index !in lines.indices || delta !in -1..1 || delta == 0) return this
        val current = lines[index]
        val nextQuantity = current.quantity + delta
        // Going from 1 to 0 removes the line instead of keeping a zero quantity.
        if (nextQuantity <= 0) return remove(index)
        if (nextQuantity > 99) return this
        // Only a +1 step can push the total over the cap; a -1 step lowers the total and always
        // passes.
        if (totalPence + current.unitPence * delta > 1_000_000) return this
        val updated = lines.toMutableList().also {
            it[index] = current.copy(quantity = nextQuantity)
        }
        return copy(lines = updated)
    }

    fun remove(index: Int): DemoState =
        if (index !in lines.indices) this else copy(lines = lines.filterIndexed { i, _ -> i != index })

    fun clearBasket(): DemoState = copy(lines = emptyList(), payment = null)

    /**
     * Record an exercise-only demo sale, clearing the basket and payment choice.
     * The illustrative VAT figure is not a statutory tax breakdown.
     */
    fun complete(vatRate: BigDecimal, nowMillis: Long): DemoState {
        // With no payment chosen or an empty basket, no sale is recorded and the number is not
        // consumed.
        val method = payment ?: return this
        if (lines.isEmpty()) return this
        val sale = TestSale(
            number = nextSaleNumber,
            timestampMillis = nowMillis,
            lines = lines,
            payment = method,
            totalPence = totalPence,
            illustrativeVatPence = illustrativeVatPence(totalPence, vatRate),
            illustrativeVatRate = vatRate.stripTrailingZeros().toPlainString(),
        )
        // The sale number advances only when a sale is actually recorded.
        return copy(lines = emptyList(), payment = null, lastSale = sale, nextSaleNumber = nextSaleNumber + 1)
    }
}

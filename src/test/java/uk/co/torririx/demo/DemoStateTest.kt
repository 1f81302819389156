/*
 * Checks DemoState operations by comparing results with their inputs, so a refused call must
 * return an equal, unchanged state.
 */
package uk.co.torririx.demo

import java.math.BigDecimal
import org.junit.Assert.*
import org.junit.Test

class DemoStateTest {
    private val empty = DemoState()
    private val one = empty.add("A", 1)

    @Test fun addKeepsPriceBoundsCapsAndMergeRule() {
        // Ten adds at 100_000 give a basket that refuses even a 1-priced add, while 100 adds of
        // one line stop at quantity 99.
        val full = (1..10).fold(empty) { s, _ -> s.add("B", 100_000) }
        val max = (1..100).fold(empty) { s, _ -> s.add("A", 1) }
        assertEquals(listOf(empty, empty, full, max), listOf(empty.add("A", 0), empty.add("A", 100_001), full.add("A", 1), max.changeQuantity(0, 1)))
        assertEquals(listOf(BasketLine("A", 1, 99)), max.lines)
        // A matching name at a different price starts a second line.
        assertEquals(listOf(BasketLine("A", 1), BasketLine("A", 2)), one.add("A", 2).lines)
    }

    @Test fun changeQuantityTakesSingleStepsOnRealLinesAndRemovesAtZero() {
        assertEquals(List(4) { one }, listOf(one.changeQuantity(1, 1), one.changeQuantity(-1, 1), one.changeQuantity(0, 0), one.changeQuantity(0, 2)))
        assertEquals(empty, one.changeQuantity(0, -1))
    }

    @Test fun salesNeedLinesAndNumbersRiseByOne() {
        val paid = empty.copy(payment = PaymentMethod.CASH)
        assertEquals(paid, paid.complete(BigDecimal.TEN, 0))
        // Each pass adds a line, pays by card and completes, so two passes give sale 2 with 3
        // next.
        val sold = (1..2).fold(one) { s, _ -> s.add("A", 1).copy(payment = PaymentMethod.CARD).complete(BigDecimal.TEN, 0) }
        assertEquals(listOf(2, 3), listOf(sold.lastSale?.number, sold.nextSaleNumber))
    }
}

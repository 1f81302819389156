/*
 * Checks the edge rules of the pence helpers: half-up rounding, and zero for inputs out of range.
 */
package uk.co.torririx.demo

import java.math.BigDecimal
import org.junit.Assert.*
import org.junit.Test

class PosLogicTest {
    @Test fun vatRoundsHalfUpAndGivesZeroOutsideItsRange() {
        // 1p at 100% gives 1 × 100 / 200 = 0.5, which rounds up to 1.
        assertEquals(listOf(1, 0, 0, 0), listOf(1 to 100, -1 to 20, 100 to -1, 100 to 101)
            .map { (gross, rate) -> illustrativeVatPence(gross, BigDecimal(rate)) })
    }

    @Test fun dutyGivesZeroForNegativeInput() {
        val rate = BigDecimal("0.333")
        val ml = BigDecimal(500)
        assertEquals(listOf(0, 0), listOf(illustrativeDutyPence(rate.negate(), ml, true), illustrativeDutyPence(rate, ml.negate(), true)))
    }
}

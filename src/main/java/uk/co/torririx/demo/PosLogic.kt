package uk.co.torririx.demo

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

/** Formats a pence amount as a UK GBP string, e.g. 1250 -> "£12.50". */
fun money(pence: Int): String = String.format(Locale.UK, "£%.2f", pence / 100.0)

/**
 * Illustrative only: extracts the VAT element from a gross amount at a stated
 * rate. This is NOT a statutory tax breakdown. Returns 0 for a negative amount
 * or a rate outside 0..100.
 */
fun illustrativeVatPence(grossPence: Int, ratePercent: BigDecimal): Int {
    if (grossPence < 0 || ratePercent < BigDecimal.ZERO || ratePercent > BigDecimal(100)) return 0
    // The VAT inside a gross amount is gross × rate / (100 + rate). For example, 1200 at 20 gives
    // 24000 / 120 = 200 pence, rounded half up to whole pence.
    return BigDecimal(grossPence)
        .multiply(ratePercent)
        .divide(BigDecimal(100).add(ratePercent), 0, RoundingMode.HALF_UP)
        .toInt()
}

/**
 * Illustrative only: duty = rate (pence per millilitre) * volume (millilitres),
 * computed in decimal space and rounded to whole pence.
 * Returns 0 rather than charging duty when the line is not eligible.
 */
fun illustrativeDutyPence(
    ratePencePerMl: BigDecimal,
    volumeMl: BigDecimal,
    eligible: Boolean,
): Int = if (!eligible || ratePencePerMl < BigDecimal.ZERO || volumeMl < BigDecimal.ZERO) {
    0
} else {
    // Example: 0.333 p/ml × 500 ml = 166.5, which rounds half up to 167 pence.
    ratePencePerMl.multiply(volumeMl).setScale(0, RoundingMode.HALF_UP).toInt()
}

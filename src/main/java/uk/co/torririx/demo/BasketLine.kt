package uk.co.torririx.demo

/** One grouped basket line with an explicit quantity. */
data class BasketLine(val label: String, val unitPence: Int, val quantity: Int = 1) {
    /**
     * Example: 250 pence × 3 = 750; DemoState caps quantity at 99.
     */
    val totalPence: Int get() = unitPence * quantity
}

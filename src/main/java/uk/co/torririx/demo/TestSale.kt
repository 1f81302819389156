package uk.co.torririx.demo

/** An exercise-only historical sale. */
data class TestSale(
    val number: Int,
    val timestampMillis: Long,
    val lines: List<BasketLine>,
    val payment: PaymentMethod,
    val totalPence: Int,
    val illustrativeVatPence: Int,
    val illustrativeVatRate: String,
)

/*
 * Two ways a demo sale can be recorded as paid.
 */
package uk.co.torririx.demo

enum class PaymentMethod { CASH, CARD }

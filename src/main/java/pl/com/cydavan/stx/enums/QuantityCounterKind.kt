/*
 * Quantity counter kinds: daily receipt carries 1, daily invoice 2.
 */
package pl.com.cydavan.stx.enums

enum class QuantityCounterKind(val value: Int) {
    DailyReceipt(1),
    DailyInvoice(2);
}

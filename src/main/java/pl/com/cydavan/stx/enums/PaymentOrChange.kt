/*
 * Maps 0 to Change and 1 to Payment; from throws NoSuchElementException for any other value.
 */
package pl.com.cydavan.stx.enums

enum class PaymentOrChange(val value: Int) {

    Change(0),
    Payment(1);

    companion object {
        fun from(findValue: Int): PaymentOrChange = PaymentOrChange.values().first { it.value == findValue }
    }
}

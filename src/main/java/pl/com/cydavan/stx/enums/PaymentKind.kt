/*
 * Maps numeric payment-kind codes to enum constants. The module-internal fromValue does the
 * reverse lookup, turning a received number back into a PaymentKind.
 */
package pl.com.cydavan.stx.enums

import pl.com.cydavan.stx.exceptions.CydavanDrException

/**
 * Codes run 1 to 10; any other number, including 0, makes fromValue throw CydavanDrException with
 * code 1.
 */
enum class PaymentKind(val value: Int) {

    Cash(1),
    Card(2),
    ForeignCurrency(3),
    Bon(4),
    Check(5),
    Credit(6),
    Transfer(7),
    Voucher(8),
    MobilePayment(9),
    Other(10);

    companion object {
        @Throws(CydavanDrException::class)
        internal fun fromValue(num: Int): PaymentKind {
            // Scans all ten constants in turn; the codes are distinct, so at most one can match.
            for (status in PaymentKind.values()) {
                if (status.value == num) return status
            }

            throw CydavanDrException(1, "unknown value")
        }

    }
}

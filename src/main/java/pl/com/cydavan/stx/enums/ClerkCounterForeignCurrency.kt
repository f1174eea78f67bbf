/*
 * Carries 3; the Total and RegisteredCurrency clerk counter enums carry 1 and 2.
 */
package pl.com.cydavan.stx.enums

enum class ClerkCounterForeignCurrency(val value: Int) {
    ForeignCurrency(3);
}

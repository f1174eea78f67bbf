/*
 * Carries 2, between ClerkCounterTotal's 1 and ClerkCounterForeignCurrency's 3.
 */
package pl.com.cydavan.stx.enums

enum class ClerkCounterRegisteredCurrency(val value: Int) {
    RegisteredCurrency(2);
}

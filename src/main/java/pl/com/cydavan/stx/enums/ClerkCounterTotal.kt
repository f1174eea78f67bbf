/*
 * Carries 1, the first of the three single-value clerk counter enums.
 */
package pl.com.cydavan.stx.enums

enum class ClerkCounterTotal(val value: Int) {
    Total(1);
}

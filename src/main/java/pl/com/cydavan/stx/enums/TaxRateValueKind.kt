/*
 * Pairs each tax-rate value kind with a marker string.
 */
package pl.com.cydavan.stx.enums

enum class TaxRateValueKind(val string: String) {
    Released("="),
    Unused("?"),
    Defined("")
}

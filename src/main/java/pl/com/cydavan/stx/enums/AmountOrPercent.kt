/*
 * Amount or percent; the tests show amounts sent under B and percents under C.
 */
package pl.com.cydavan.stx.enums

enum class AmountOrPercent {
    Amount,
    Percent
}

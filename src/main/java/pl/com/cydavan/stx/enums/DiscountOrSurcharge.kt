/*
 * Maps discount and surcharge to the integers 1 and 0.
 */
package pl.com.cydavan.stx.enums

enum class DiscountOrSurcharge(internal val value: Int) {
    Discount(1),
    Surcharge(0);

    companion object {
        internal fun getFromValue(value: Int): DiscountOrSurcharge {
            // Any value other than 1, not just 0, yields Surcharge.
            if (value == 1)
                return Discount
            else
                return Surcharge
        }
    }
}

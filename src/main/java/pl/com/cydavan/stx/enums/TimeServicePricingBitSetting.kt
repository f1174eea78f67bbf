/*
 * Holds the single pricing flag, keyed by a space character; looking up any other character throws
 * a plain Exception.
 */
package pl.com.cydavan.stx.enums

enum class TimeServicePricingBitSetting(internal val descriptor: Char) {
    RecalculateWhenPeroidChange(' ');

    companion object{
        internal fun getFromValue(value : Char) : TimeServicePricingBitSetting {
            values().forEach {
                if(it.descriptor == value) return it
            }
            throw Exception("TimeServicePricingBitSetting UnKnown value")
        }
    }
}

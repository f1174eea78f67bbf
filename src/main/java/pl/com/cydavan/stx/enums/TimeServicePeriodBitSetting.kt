/*
 * Holds the single period flag, keyed by a space; getFromValue returns it for ' ' and throws a
 * plain Exception otherwise.
 */
package pl.com.cydavan.stx.enums

enum class TimeServicePeriodBitSetting(internal val descriptos: Char) {
    isActive(' ');

    companion object{
        internal fun getFromValue(value : Char) : TimeServicePeriodBitSetting {
            values().forEach {
                if(it.descriptos == value) return it
            }
            throw Exception("TimeServicePricingSettings UnKnown value")
        }
    }
}

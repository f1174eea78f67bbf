/*
 * Keys the two pricing settings by letters A and B; getFromValue scans values() and throws
 * Exception for any other character.
 */
package pl.com.cydavan.stx.enums

enum class TimeServicePricingSettings (internal val descriptor: Char) {
    PricingName('A'),
    PricingPluName('B');

    companion object{
        internal fun getFromValue(value : Char) : TimeServicePricingSettings {
            values().forEach {
                if(it.descriptor == value) return it
            }
            throw Exception("TimeServicePricingSettings UnKnown value")
        }
    }
}

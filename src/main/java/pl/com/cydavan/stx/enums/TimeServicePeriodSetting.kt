/*
 * Keys period settings by string descriptors: most use one letter, while the weekday flags add one
 * character after "D", rising from space.
 */
package pl.com.cydavan.stx.enums

enum class TimeServicePeriodSetting(internal val descriptos: String) {
    PeriodName("A"),
    PeriodBegin("B"),
    PeriodEnd("C"),
    IsActiveInMonday("D "),
    IsActiveInTuesday("D!"),
    IsActiveInWednesday("D\""),
    IsActiveInThursday("D#"),
    IsActiveInFriday("D$"),
    IsActiveInSaturday("D%"),
    IsActiveInSunday("D&"),
    TimeUnit("E"),
    Unit("F"),
    Repeats("G"),
    Price("H");

    companion object{
        /**
         * Matches whole strings, so "D" alone or any unknown key throws Exception.
         */
        internal fun getFromValue(value : String) : TimeServicePeriodSetting {
            values().forEach {
                if(it.descriptos == value) return it
            }
            throw Exception("TimeServicePricingSettings UnKnown value")
        }
    }
}

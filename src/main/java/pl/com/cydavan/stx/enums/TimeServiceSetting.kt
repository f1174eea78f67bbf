/*
 * Keys the service name and two custom data descriptions by letters A to C; any other character
 * makes getFromValue throw a plain Exception.
 */
package pl.com.cydavan.stx.enums

enum class TimeServiceSetting (internal val descriptor: Char) {
    ServiceName('A'),
    CustomDataDescription1('B'),
    CustomDataDescription2('C');

    companion object{
        internal fun getFromValue(value : Char) : TimeServiceSetting {
            values().forEach {
                if(it.descriptor == value) return it
            }
            throw Exception("TimeServicesSetting UnKnown value")
        }
    }
}

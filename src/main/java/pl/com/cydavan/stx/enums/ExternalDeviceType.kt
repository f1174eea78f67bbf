/*
 * Lists the external device types with their integer codes, which run from 2 through 12.
 */
package pl.com.cydavan.stx.enums

enum class ExternalDeviceType(internal val value: Int) {
    Multiplexer(2),
    Scale(3),
    Keyboard(4),
    Screen(5),
    OrderPrinter(6),
    Scaner(7),
    Drawer(8),
    PC(9),
    Terminal(10),
    EXT(11),
    ReceiptMonitor(12)
    ;
    companion object {
        @Throws(Exception::class)
        internal fun getFromValue(value: Int): ExternalDeviceType {
            // Searches every entry in turn. An unmatched code, such as 1, throws a plain
            // Exception.
            for (scale in ExternalDeviceType.values()) {
                if (scale.value.equals(value)) {
                    return scale
                }
            }
            throw Exception("External device type UnKnown value")
        }
    }
}

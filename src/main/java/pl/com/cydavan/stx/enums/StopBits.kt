/*
 * Stop-bit settings coded 1, 2 and 3, where code 3 means OneAndHalf rather than a count.
 * getFromValue throws a plain Exception for any other code.
 */
package pl.com.cydavan.stx.enums

enum class StopBits(internal val value: Int) {
    One(1),
    Two(2),
    OneAndHalf(3);

    companion object {
        @Throws(Exception::class)
        internal fun getFromValue(value: Int): StopBits {
            for (stopBits in values()) {
                if (stopBits.value == value) {
                    return stopBits
                }
            }
            throw Exception("StopBits UnKnown value")
        }
    }
}

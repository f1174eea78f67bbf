/*
 * Scale protocols numbered 0 to 6. getFromValue finds a constant by its number and throws a plain
 * Exception for any number outside that range.
 */
package pl.com.cydavan.stx.enums

enum class ScaleProtocol(internal val value: Int) {
    CydavanPrimaOrPrimaK(0),
    AngelAP115xxPODST(1),
    AngelAP115xxROZSZ(2),
    Aster1200(3),
    Aster9600(4),
    Turkus(5),
    Medesa(6);

    companion object {
        @Throws(Exception::class)
        internal fun getFromValue(value: Int): ScaleProtocol {
            for (protocol in values()) {
                if (protocol.value == value) {
                    return protocol
                }
            }
            throw Exception("ScaleProtocol UnKnown value")
        }
    }
}

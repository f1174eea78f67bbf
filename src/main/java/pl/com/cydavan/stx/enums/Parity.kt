/*
 * Numbers five parity modes from 1 to 5, visible only within the module.
 */
package pl.com.cydavan.stx.enums

enum class Parity(internal val value: Int) {

    NoParity(1),
    EvenPParity(2),
    OddParity(3),
    SpaceParity(4),
    MarkParity(5);

    companion object {
        internal fun getFromValue(value: Int): Parity {
            Parity.values().forEach {
                if (it.value == value) {
                    return it
                }
            }

            // A code outside 1..5, such as 0, throws a plain Exception.
            throw Exception("Parity UnKnown value")
        }
    }

}

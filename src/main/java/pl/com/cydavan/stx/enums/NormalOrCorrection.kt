/*
 * Codes Correction as 0 and Normal as 1; from throws NoSuchElementException for any other code.
 */
package pl.com.cydavan.stx.enums

enum class NormalOrCorrection(val value: Int) {
    Correction(0), Normal(1);

    companion object {
        fun from(findValue: Int): NormalOrCorrection = NormalOrCorrection.values().first { it.value == findValue }
    }
}

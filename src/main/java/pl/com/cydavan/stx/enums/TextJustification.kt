package pl.com.cydavan.stx.enums

/**
 * The device reads 1 as a centred line and 0 as no justification.
 */
enum class TextJustification(val value: Int) {
    None(0),
    Center(1);
}

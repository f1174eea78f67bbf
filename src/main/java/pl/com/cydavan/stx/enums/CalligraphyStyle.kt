package pl.com.cydavan.stx.enums

/**
 * toChar gives the sub-subfield descriptor that carries a line's text in this style.
 */
enum class CalligraphyStyle(private val descriptor: Char) {
    Normal('A'),
    EnlargedHeight('B'),
    EnlargedWidth('C'),
    EnlargedWidthAndHeight('D');

    fun toChar(): Char = descriptor
}

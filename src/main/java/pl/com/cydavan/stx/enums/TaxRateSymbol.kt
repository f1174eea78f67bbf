/*
 * Maps the tax-rate symbols A to G to integer codes 1 to 7, and All to 0. It converts between
 * code, enum, letter string and char in both directions, so codes and letters must stay in step.
 */
package pl.com.cydavan.stx.enums

enum class TaxRateSymbol (private val value: Int) {
    All(0),
    A(1),
    B(2),
    C(3),
    D(4),
    E(5),
    F(6),
    G(7);

    fun getValue() = this.value
    override fun toString(): String {
        return when(value){
            1 -> "A"
            2 -> "B"
            3 -> "C"
            4 -> "D"
            5 -> "E"
            6 -> "F"
            7 -> "G"
            else -> ""
        }
    }

    fun toChar(): Char {
        return when(value){
            1 -> 'A'
            2 -> 'B'
            3 -> 'C'
            4 -> 'D'
            5 -> 'E'
            6 -> 'F'
            7 -> 'G'
            else -> ' '
        }
    }

    companion object{
        /**
         * Scans values() for a matching code, so an unmatched code such as from(8) throws
         * NoSuchElementException.
         */
        fun from(findValue: Int): TaxRateSymbol = TaxRateSymbol.values().first { it.value==findValue }
        /**
         * Any other string, including lowercase "a", maps to All instead of failing.
         */
        fun from(char: String): TaxRateSymbol{
            return when(char){
                "A" -> A
                "B" -> B
                "C" -> C
                "D" -> D
                "E" -> E
                "F" -> F
                "G" -> G
                else -> All
            }
        }
    }

}

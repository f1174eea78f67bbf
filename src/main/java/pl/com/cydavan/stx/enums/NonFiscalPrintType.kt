package pl.com.cydavan.stx.enums

enum class NonFiscalPrintType(val value: Int) {
    Start(0), // STX K
    Line(1),  // STX N
    End(2);   // STX M

    /**
     * A value outside 0..2 would give a space; current constants never do.
     */
    fun toChar(): Char {
        return when (value) {
            0 -> 'K'
            1 -> 'N'
            2 -> 'M'
            else -> ' '
        }
    }
}

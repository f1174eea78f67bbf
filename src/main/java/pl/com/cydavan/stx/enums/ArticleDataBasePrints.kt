package pl.com.cydavan.stx.enums

enum class ArticleDataBasePrints(val value: Int) {

    /// Pierwsza (nagłówkowa) linia wydruku bazy towarowej, znak 'K'
    Start(0),

    /// Zwykła linia wydruku bazy towarowej, znak 'L'
    Line(1),

    /// Ostatnia (kończąca) linia wydruku bazy towarowej, znak 'M'
    End(2);

    /**
     * Maps by numeric value, not by constant name; any other value yields a space.
     */
    fun toChar(): Char {
        return when (value) {
            0 -> 'K'
            1 -> 'L'
            2 -> 'M'
            else -> ' '
        }
    }

}

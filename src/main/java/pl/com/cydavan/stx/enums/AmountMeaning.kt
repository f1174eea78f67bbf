/*
 * Maps integer codes 0–3 to what an amount means: pay-out, pay-in, initial or closing.
 */
package pl.com.cydavan.stx.enums

enum class AmountMeaning(val value: Int) {
    PayOut(0),
    PayIn(1),
    InitialAmount(2),
    ClosingAmount(3);

    companion object {
        @Throws(Exception::class)
        public fun fromValue(value: Int): AmountMeaning {

            // Searches every entry by code, and any code outside 0–3 throws a plain Exception.
            return values().find { it.value == value } ?: throw Exception("Unknown value")
        }
    }
}

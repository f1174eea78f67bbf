/*
 * Buffer line for a pay-in, pay-out or initial amount, tagged with its kind in init.
 */
package pl.com.cydavan.stx.enums

class BufferLinePayInOrOutOrInitial : BufferLine() {

    init {
        kind = BufferItemKind.PayInOrOutOrInitial
    }

    var clerkNumber: Int = -1
    var clerkShiftNumber: Int = -1
    var paymentNumber: Int = -1
    var currencyNumber: Int = -1
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var amountMeaning: AmountMeaning
    var amountInCurrency: String = ""
    var bufferItemDate: DateTimeType = DateTimeType()
}

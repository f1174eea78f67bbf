/*
 * Buffer line for shift-end financial data per payment and currency, with the shift start and end
 * dates. The init block sets its kind.
 */
package pl.com.cydavan.stx.enums

class BufferLineShiftEndFinancialInformation : BufferLine() {

    init {
        kind = BufferItemKind.ShiftEndFinancialInformation
    }

    var clerkNumber: Int = -1
    var clerkShiftNumber: Int = -1
    var paymentNumber: Int = -1
    var currencyNumber: Int = -1
    /**
     * This must be assigned before it is read, or UninitializedPropertyAccessException is thrown.
     */
    lateinit var amountMeaning: AmountMeaning
    var amountInCurrency: String = ""
    var startShiftDate: DateTimeType = DateTimeType()
    var endShiftDate: DateTimeType = DateTimeType()
}

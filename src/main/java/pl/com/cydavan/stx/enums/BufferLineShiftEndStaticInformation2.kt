/*
 * Record for the second part of shift-end static information: the init block fixes its kind, and
 * each field starts at -1, an empty string or a new DateTimeType until assigned.
 */
package pl.com.cydavan.stx.enums

class BufferLineShiftEndStaticInformation2: BufferLine() {
    init{
        kind = BufferItemKind.ShiftEndStaticInformation2
    }
    var clerkNumber: Int = -1
    var clerkShiftNumber: Int = -1
    var bufferItemDate: DateTimeType = DateTimeType()
    var itemDiscountAmount: String = ""
    var receiptDiscountAmount: String = ""
    var itemSurchargeAmount: String = ""
    var receiptSurchargeAmount: String = ""
    var packReturnAmount: String = ""
    var packSaleAmount: String = ""
}

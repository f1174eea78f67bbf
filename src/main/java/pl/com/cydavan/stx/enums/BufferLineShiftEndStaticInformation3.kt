/*
 * Record for the third part of shift-end static information: init sets its kind to
 * ShiftEndStaticInformation3, item counters default to -1 and amounts are held as strings
 * defaulting to empty.
 */
package pl.com.cydavan.stx.enums

class BufferLineShiftEndStaticInformation3: BufferLine() {
    init{
        kind = BufferItemKind.ShiftEndStaticInformation3
    }
    var clerkNumber: Int = -1
    var clerkShiftNumber: Int = -1
    var bufferItemDate: DateTimeType = DateTimeType()
    var cancelDiscountAmount: String = ""
    var cancelSurchargeAmount: String = ""
    var sellByBarcodeItemNumber: Int = -1
    var sellByKeyBoardItemNumber: Int = -1
    var caschBackAmount: String = ""
}

/*
 * Buffer line for a clerk's shift-end summary counts and amounts. The init block sets its kind,
 * counts default to -1, and amounts, held as text, default to empty strings.
 */
package pl.com.cydavan.stx.enums

class BufferLineShiftEndStaticInformation1 : BufferLine() {

    init {
        kind = BufferItemKind.ShiftEndStaticInformation1
    }

    var clerkNumber: Int = -1
    var clerkShiftNumber: Int = -1
    /**
     * Each instance gets its own DateTimeType, created at construction, so no two lines share one.
     */
    var bufferItemTime: DateTimeType = DateTimeType()
    var clerkShiftReceiptNumber: Int = -1
    var clerkShiftReceiptAmount: String = ""
    var clerkShiftCorrectItemNumber: Int = -1
    var clerkShiftCorrectItemAmount: String = ""
    var clerkShiftCancelReceiptNumber: Int = -1
    var clerkShiftCancelReceiptAmount: String = ""
    var clerkShiftDrawerOpenNumber: Int = -1
    var clerkShiftInvoiceNumber: Int = -1
    var clerkShiftCancelInvoiceNumber: Int = -1
    var clerkShiftCancelInvoiceAmount: String = ""
    var clerkShiftInvoiceAmount: String = ""
}

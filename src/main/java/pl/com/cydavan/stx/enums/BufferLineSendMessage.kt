/*
 * Buffer line carrying a clerk's message fragment, tagged with its kind in init.
 */
package pl.com.cydavan.stx.enums

class BufferLineSendMessage : BufferLine() {

    init {
        kind = BufferItemKind.SendMessage
    }

    var clerkNumber: Int = -1
    var bufferItemDate: DateTimeType = DateTimeType()
    var fragmentNumber: Int = -1
    var message: String = ""
}

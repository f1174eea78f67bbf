package pl.com.cydavan.stx.enums

class BufferLineConfirmReadMessage : BufferLine() {

    /**
     * Sets kind during construction; numeric fields stay −1 until filled in.
     */
    init {
        kind = BufferItemKind.ConfirmReadMessage
    }


    /// Numer sprzedawcy, który zatwierdził komunikat, lub −1.
    var clerkNumber: Int = -1

    /// Data w momencie zatwierdzenia komunikatu.
    var bufferItemDate: DateTimeType = DateTimeType()

    /// Numer zatwierdzonego komunikatu lub −1.
    var messageID: Int = -1

}

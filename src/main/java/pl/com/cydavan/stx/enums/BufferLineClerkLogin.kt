package pl.com.cydavan.stx.enums

class BufferLineClerkLogin : BufferLine() {

    /**
     * Subclass init runs after the base constructor, so kind is always assigned before the object
     * reaches any caller.
     */
    init {
        kind = BufferItemKind.ClerkLogin
    }

    /// Numer poprzednio zalogowanego sprzedawcy lub −1.
    var previousClerkNumber: Int = -1

    /// Numer zmiany sprzedawcy lub −1.
    var clerkShiftNumber: Int = -1

    /// Numer logowanego sprzedawcy lub −1.
    var loginClerkNumber: Int = -1

    /// Data logowania.
    var bufferItemDate: DateTimeType = DateTimeType()

    /// Znaczniki logowania.
    var clerkBits: ClerkLoginBits = ClerkLoginBits()

    /// Czy wprowadzanie hasła zostało przerwane.
    var isEnteringPassWasInterrupted: Boolean = false

    /// Wprowadzone hasło sprzedawcy.
    var enteredPassword: String = ""
}

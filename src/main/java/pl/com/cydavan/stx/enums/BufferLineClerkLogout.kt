package pl.com.cydavan.stx.enums

/**
 * logoutMethod has no default; reading it before it is assigned throws.
 */
class BufferLineClerkLogout : BufferLine() {

    init {
        kind = BufferItemKind.ClerkLogout
    }

    /// Numer wylogowywanego sprzedawcy lub −1
    var clerkNumber: Int = -1

    /// Data wylogowania.
    var bufferItemDate: DateTimeType = DateTimeType()

    /// Jedna z metod wylogowania podanych w typie ClerkLogoutMethod
    lateinit var logoutMethod: ClerkLogoutMethod

}

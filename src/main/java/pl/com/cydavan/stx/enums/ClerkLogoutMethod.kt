/*
 * Numeric codes 1 to 6 for how a clerk was logged out, with a reverse lookup from code to
 * constant.
 */
package pl.com.cydavan.stx.enums

 enum class ClerkLogoutMethod constructor(val value: Int) {
    AfterReceipt(1),
    AfterClerkCloseShiftReport(2),
    AfterCloseShiftFromPC(3),
    CashRegisterPowerOff(4),
    ByClerkFromMenu(5),
    AfterSetTime(6);

    companion object {

        @Throws(Exception::class)
        fun fromValue(value: Int): ClerkLogoutMethod {
            for (e: ClerkLogoutMethod in values()) {
                if (e.value == value) return e
            }
            // Any code outside 1..6, including 0, ends here with a plain Exception rather than
            // CydavanDrException.
            throw Exception("Unknown value")
        }
    }
}

/*
 * Sale flag settings, each identified by a one-character descriptor from space through apostrophe
 * in ASCII order. getFromValue maps a descriptor back to its constant.
 */
package pl.com.cydavan.stx.enums

enum class SaleBitSetting(internal val fieldDes: Char) {
    ChangeInLastCurrency(' '),
    PMEquiwalent('!'),
    VerificationBarcodeCHeckDigit('"'),
    PriceIsChangeable('#'),
    RequileEnterPaymentVale('$'),
    ExtraDiscountSurcharge('%'),
    BlockKeyboardAfterReceipr('&'),
    LogoutAfterReceipt('\'');

    companion object {
        @Throws(Exception::class)
        internal fun getFromValue(des: Char): SaleBitSetting {
            // Scans the constants in turn; the descriptors are distinct, so any match is unique.
            for (value in SaleBitSetting.values()) {
                if (value.fieldDes == des) {
                    return value
                }
            }
            // Any other character throws a plain Exception, not CydavanDrException.
            throw Exception("undefinded descriptor")
        }
    }
}

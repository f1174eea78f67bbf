/*
 * Gives each time-service flag its own character, running consecutively upward from space, and
 * resolves a character back to its flag.
 */
package pl.com.cydavan.stx.enums

enum class TimeServiceBitSetting(internal val descriptor: Char) {
    UsingTimeService(' '),
    UsingDeposit('!'),
    AutomaticNumber('"'),
    CustomerDataRequare('#'),
    AdditionalCustomerDataRequare('$'),
    BillRegistered('%'),
    ReceiptFromHend('&'),
    ReceiptByTime('\''),
    PrintDataTime('('),
    PrintCustomerData(')'),
    PrintAddtionalCustomerData('*'),
    PrintPriceListType('+'),
    PrintBarcode(','),
    PrintPriceListOnBill('-'),
    PrintPriceListOnReceipt('.'),
    CloseReceiptAfterService('/'),
    PrintDataTimeOnReceipt('0');

    companion object{
        /**
         * Scans values() linearly and returns the first match, so descriptors must stay unique; an
         * unlisted character such as '1' throws a plain Exception.
         */
        internal fun getFromValue(value : Char) : TimeServiceBitSetting {
            values().forEach {
                if(it.descriptor == value) return it
            }
            throw Exception("TimeServicesBitSetting UnKnown value")
        }
    }
}

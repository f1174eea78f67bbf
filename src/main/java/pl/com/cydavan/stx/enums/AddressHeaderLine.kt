/*
 * Holds a mutable postal address and marks it as the Address kind of header line.
 */
package pl.com.cydavan.stx.enums

class AddressHeaderLine(
        var street: String,
        var houseNumber: String,
        var placeNumber: String,
        var location: String,
        var postalCode: String,
        var postOffice: String) : HeaderLine() {

    /**
     * Fixed for this class; the address fields never change it.
     */
    override val type: HeaderLineType = HeaderLineType.Address

}

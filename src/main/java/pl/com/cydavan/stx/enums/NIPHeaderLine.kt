/*
 * A header line of the NIP kind, carrying one mutable NIP string.
 */
package pl.com.cydavan.stx.enums

class NIPHeaderLine(NIP: String) : HeaderLine() {

    override val type: HeaderLineType
        get() = HeaderLineType.NIP
    var NIP = NIP
        set(value) {
            field = value
        }
}

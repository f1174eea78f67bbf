/*
 * Exception with an error number whose message is also copied into the mutable description field.
 */
package pl.com.cydavan.stx.exceptions

class PrinterException(var errorNumber: Int, message: String) : Exception(message) {
    var description: String
    override var message: String

    init {
        description = message
        this.message = message
    }
    constructor(): this(0,"")
}

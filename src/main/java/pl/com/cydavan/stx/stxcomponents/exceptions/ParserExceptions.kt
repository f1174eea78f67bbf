/*
 * Exception carrying a numeric code and a description used as its message; Field throws code 0 for
 * nesting or value misuse and code 1 for a missing descriptor.
 */
package pl.com.cydavan.stx.stxcomponents.exceptions

class ParserExceptions : Exception {
    var errorNumber: Int
    var description : String


    constructor(errorNumber: Int, description: String) : super(description) {
        this.errorNumber = errorNumber
        this.description = description
    }
    constructor(errorNumber: Int) : this(errorNumber, "")
}

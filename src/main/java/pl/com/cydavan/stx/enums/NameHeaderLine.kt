/*
 * A name-kind header line that holds mutable text and its line number; nothing checks the number's
 * range.
 */
package pl.com.cydavan.stx.enums

class NameHeaderLine(name: String, lineNumber: Int): HeaderLine() {

    override val type: HeaderLineType
        get() = HeaderLineType.Name
    var name = name
        set(value) {
            field = value
        }

    var lineNumber  = lineNumber
        set(value) {
            field = value
        }

}

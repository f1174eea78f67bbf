package pl.com.cydavan.stx.stxcomponents.fields

/**
 * klasa stanowiąca element składowy SubFielda, tworzona podobnie do SubFielda za pomocą konstruktora
 * bazującego na wartości deserializjonalnej lub ustalanej za pomocą konstruktora
 */
class SubFieldElement{
    constructor(parsed: String){
        setDescriptor(parsed)
        // An empty input leaves the descriptor at char 3 and the value empty.
        setValueFromParsed(parsed)//cut first desc char
    }

    var value: String = ""
    var descriptor: Char = defaultDescriptor

    private fun setDescriptor(parsed: String) {
        if (parsed.isNotEmpty()) descriptor = parsed.first()
    }

    private fun setValueFromParsed(parsed: String) {
        // The value is set when a char follows the descriptor. "A12" gives "12" and "A1" gives "1".
        if (parsed.length > 1) {
            value = parsed.substring(1)
        }
    }

    companion object {
        /**
         * Char 31, which Frame.toReadAbleString shows as |US|.
         */
        var separator: Char = 31.toChar()
        private var defaultDescriptor: Char = 3.toChar()
    }


}

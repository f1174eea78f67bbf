/*
 * Parses one subfield string. Its first character becomes the descriptor. The rest becomes either
 * a plain value or, when the element separator is present, a list of SubFieldElement objects, each
 * taking its own leading character as descriptor. An instance fills only one of value and
 * subFieldElements.
 */
package pl.com.cydavan.stx.stxcomponents.fields

class SubField {
    constructor(parsedSubField: String) {
        setDescriptor(parsedSubField)
        // True when the input holds an element separator; the text after the descriptor is then
        // split into elements.
        if (isSubFieldElementsExist(parsedSubField)) {
            val parsedWithOutSubFieldDescriptor = parsedSubField.substring(1)//cut first desc char
            deparseSubFieldElement(parsedWithOutSubFieldDescriptor)
        } else {
            setValueFromParsed(parsedSubField)//cut first desc char
        }
    }

    var subFieldElements: MutableList<SubFieldElement> = mutableListOf()
    var value: String = ""
    var descriptor: Char = defaultDescriptor

    var hasSubFieldElement: Boolean = false
        get() = subFieldElements.isNotEmpty()

    private fun setDescriptor(parsed: String) {
        if (parsed.isNotEmpty()) descriptor = parsed.first()
    }

    private fun setValueFromParsed(parsed: String) {
        value = parsed.substring(1)
    }

    companion object {
        var separator: Char = 30.toChar()
        private var defaultDescriptor: Char = 3.toChar()
    }

    private fun isSubFieldElementsExist(parsed: String): Boolean {
        if (parsed.contains(SubFieldElement.separator)) {
            return true
        }
        return false
    }

    private fun deparseSubFieldElement(parsedWithOutSubFieldDescriptor: String) {
        val elements = parsedWithOutSubFieldDescriptor.split(SubFieldElement.separator)
        for (element in elements) {
            subFieldElements.add(SubFieldElement(element))
        }
    }


}

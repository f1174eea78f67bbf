/*
 * Parses a device answer into an error code, an error element number and fields, and rebuilds it
 * in toString. The answer is split on the field-level separator. The first piece is the error
 * code. Later numeric pieces are checked against lastSendFrame's subfields, and other non-empty
 * pieces become fields.
 */
package pl.com.cydavan.stx.stxcomponents.frames.components

import pl.com.cydavan.stx.stxcomponents.exceptions.ParserExceptions
import pl.com.cydavan.stx.stxcomponents.fields.Field
import pl.com.cydavan.stx.stxcomponents.fields.FieldLevel

class SlaveData : Data {
    constructor() : super()
    constructor(parsed: String) : super() {
        setDescriptorAndFields(parsed)
    }

    var errorCode = 0
    var errorElementNumber = 0

    fun setDescriptorAndFields(parsed: String) {
        // A parse failure is raised as ParserExceptions, so a malformed answer is not taken as success.
        try {
            val list = parsed.split(Field.separatorMap[FieldLevel.field.value]!!)
            if (list.isEmpty()) {
                if (parsed.isNotEmpty()) {
                    errorCode = parsed.toInt()
                }

            } else {
                if (list[0].isNotEmpty()) {
                    errorCode = list[0].toInt()
                }
                for (i in 1 until list.size) {
                     // Example: pieces ["3","7","x"] give errorCode 3, errorElementNumber 7 unless
                     // lastSendFrame has subfield '7', and field "x".
                     if (checkIfElementIsErrorElementNumber(list[i])) {
                        errorElementNumber =list[i].toInt()
                    } else if (list[i]!=""){
                         insertField(Field(FieldLevel.field, list[i]))
                     }

                }
            }
        } catch (e: Exception) {
            throw ParserExceptions(0, "incorrect answer data: ${e.message}")
        }
    }

    private fun checkIfElementIsErrorElementNumber(elem: String): Boolean {
        // A numeric piece is non-empty, so elem[0] below exists.
        elem.toIntOrNull() ?: return false
        val isNumberOfSubfield = lastSendFrame.hasSubField(elem[0])
        if (isNumberOfSubfield) {
            return false
        }
        return true
    }

    override fun toString(): String {
        var res = ""
        // A zero code is omitted, so only the fields are written.
        if (errorCode != 0) {
            res += errorCode
        }
        res += parseSubListWithFirstSeparator()
        return res
    }

}

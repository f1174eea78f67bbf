/*
 * Keeps an ordered list of Field objects, which can be looked up by descriptor and added through
 * three insert overloads, and writes them out for subclasses whose own toString adds a prefix.
 * Only the overload that takes a ready Field checks its depth level. The companion's lastSendFrame
 * is one value shared by every Data instance.
 */
package pl.com.cydavan.stx.stxcomponents.frames.components

import pl.com.cydavan.stx.stxcomponents.exceptions.ParserExceptions
import pl.com.cydavan.stx.stxcomponents.fields.Field
import pl.com.cydavan.stx.stxcomponents.fields.FieldLevel
import pl.com.cydavan.stx.stxcomponents.frames.Frame
import pl.com.cydavan.stx.stxcomponents.frames.MasterFrame

@kotlin.ExperimentalUnsignedTypes
abstract class Data {

    companion object{
        /**
         * Starts as a fresh MasterFrame and is shared by all subclasses, so setting it from one
         * instance affects all others.
         */
        var lastSendFrame: Frame =
            MasterFrame()
    }

    var fieldList: MutableList<Field> = ArrayList()

    /**
     * With duplicate descriptors, the first field in insertion order is returned.
     */
    fun getFieldByDescriptorOrNull(descriptor: Char): Field? {
        for (it in fieldList) {
            if(it.descriptor == descriptor)  return it
        }
        return null
    }

    @Throws(ParserExceptions::class)
    open fun insertField(field: Field){
        // Only FieldLevel.field is accepted; any other level is rejected with code 0 before the
        // list changes.
        if (field.depthLevel != FieldLevel.field) throw ParserExceptions(0, "incorrect field level")
        this.fieldList.add(field)
    }

    fun isContain(des: Char): Boolean {
        fieldList.forEach {
            if(it.descriptor == des) return true
        }

        return false
    }

    abstract override fun toString(): String

    fun parseSubListWithFirstSeparator(): String {
        var res = ""
        fieldList.forEach {
            // Every field, the first included, is preceded by a separator, so the result begins
            // with one; an empty list gives "".
            res += Field.separatorMap[FieldLevel.field.value]!!.toString() + it.toString()
        }
        return res
    }

    private fun checkIfElementIsErrorElementNumber(elem : String): Boolean{
        if(elem.toIntOrNull() === null){
            return false
        }else{
            if(lastSendFrame.hasSubField(elem[0])){
                return false
            }else{
                return true
            }
        }
    }

    @Throws(ParserExceptions::class)
    open fun insertField(descriyptor: Char, value: String){
        // This overload adds no level check, unlike the Field overload.
        fieldList.add(Field(descriyptor, value))
    }

    @Throws(ParserExceptions::class)
    open fun insertField(descriyptor: Char, value: Double, digitsAfterSeparator: Int){
        fieldList.add(Field(descriyptor, value, digitsAfterDecimalSeparator = digitsAfterSeparator))
    }
}

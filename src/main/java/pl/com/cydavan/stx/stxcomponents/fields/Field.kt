/*
 * Models a tree of descriptor-tagged fields at most three levels deep, and turns it to and from
 * text. A field is written as its descriptor character followed either by a plain value or by its
 * children joined with the separator mapped to the next depth. The parsing constructor reads the
 * first character as the descriptor, checks the rest for that next-depth separator, and either
 * splits it into children built recursively through insertSubField or keeps it as the value. A
 * field with children refuses to read or write value, and insertSubField accepts only children
 * exactly one level deeper.
 */
package pl.com.cydavan.stx.stxcomponents.fields

import pl.com.cydavan.stx.stxcomponents.exceptions.ParserExceptions

class Field {

    /**
     * Recomputed from subFieldsList on every read, so a value assigned here is never read back.
     */
    var hasSubField: Boolean = false
        get() = subFieldsList.isNotEmpty()
    var subFieldsList = mutableListOf<Field>()
    var descriptor = ' '
    var separator: Char = '\u001D'
    /**
     * Once any subfield exists, reading or writing throws ParserExceptions code 0; a value set
     * before the first subfield stays stored but can no longer be read.
     */
    var value: String = ""
        get() {
            if (hasSubField) throw ParserExceptions(0, "this field have subField")
            return field
        }
        set(value) {
            if (hasSubField) throw ParserExceptions(0, "this field cannot have values")
            field = value
        }

    var depthLevel: FieldLevel = FieldLevel.field
        set(level) {
            field = level
            // Each FieldLevel value from 0 to 2 has an entry in separatorMap, so the lookup finds
            // one.
            separator = separatorMap[level.value]!!
        }

    fun hasSubField(des: Char): Boolean {
        for (subField in this.subFieldsList) {
            if (subField.descriptor == des) return true
        }
        return false
    }

    fun insertIntValue(value: Int) {
        this.value = value.toString()
    }

    fun insertDoubleValue(value: Double, digitsAfterDecimalSeparator: Int = 2) {
        // String.format uses the default locale, and any '.' then becomes ','; for example 3.14159
        // with 2 digits gives "3,14".
        this.value = "%.${digitsAfterDecimalSeparator}f".format(value).replace('.', ',')
    }

    fun intValue(): Int {
        return this.value.toInt()
    }

    fun doubleValue(): Double {
        // Reverses insertDoubleValue: "3,14" gives 3.14, and non-numeric text throws
        // NumberFormatException.
        return this.value.replace(',', '.').toDouble()
    }

    fun booleanValue(): Boolean {
        // Only the exact text "1" counts as true, which matches the "1" or "0" written by
        // insertSubField(des, Boolean).
        return this.value == "1"
    }

    // if field is created from string
    private fun checkIfParsedHasSubField(parsed: String): Boolean {
        // The deepest level takes no children, so a separator inside its text stays part of the
        // value.
        if (this.depthLevel == FieldLevel.subSubField) return false;
        // Only the next level's separator matters; a deeper separator stays inside a child's text
        // for that child to split.
        return parsed.contains(separatorMap[this.depthLevel.value + 1]!!)
    }

    private fun setDescriptor(parsed: String) {
        // Empty input leaves the descriptor as ' '.
        if (parsed.isNotEmpty()) this.descriptor = parsed[0]
    }

    private fun addSubFieldFromParsedField(parsedWithoutDescriptor: String) {
        val subFields = parsedWithoutDescriptor.split(separatorMap[this.depthLevel.value + 1]!!)

        for (it in subFields) {
            // Empty segments, such as those from two adjacent separators or a trailing one, are
            // skipped.
            if (it.isNotEmpty()) this.insertSubField(it)
        }
    }

    private fun setValueFromParsed(parsed: String) {
        // Drops the descriptor character; on empty input, substring(1) throws.
        this.value = parsed.substring(1)
    }

    //end of block creating field from string

    constructor(fieldLevel: FieldLevel, fieldConvertetToString: String) {
        // The level is set first because the separator checks below depend on it.
        this.depthLevel = fieldLevel
        setDescriptor(fieldConvertetToString)
        if (checkIfParsedHasSubField(fieldConvertetToString)) {
            addSubFieldFromParsedField(fieldConvertetToString.substring(1))
        } else {
            setValueFromParsed(fieldConvertetToString)
        }

    }

    constructor(descriptor: Char, value: String, fieldLevel: FieldLevel = FieldLevel.field) {
        this.depthLevel = fieldLevel
        this.descriptor = descriptor
        this.value = value
    }

    constructor(descriptor: Char, value: Int, fieldLevel: FieldLevel = FieldLevel.field) {
        this.depthLevel = fieldLevel
        this.descriptor = descriptor
        this.insertIntValue(value)
    }

    constructor(
        descriptor: Char,
        value: Double,
        fieldLevel: FieldLevel = FieldLevel.field,
        digitsAfterDecimalSeparator: Int = 2
    ) {
        this.depthLevel = fieldLevel
        this.descriptor = descriptor
        this.insertDoubleValue(value, digitsAfterDecimalSeparator)
    }

    /**
     * The descriptor and level are set before inserting, because insertSubField checks that the
     * child is exactly one level below this.depthLevel.
     */
    constructor(descriptor: Char, subField: Field, fieldLevel: FieldLevel = FieldLevel.field) {
        this.descriptor = descriptor
        this.depthLevel = fieldLevel
        this.insertSubField(subField)
    }

    constructor(descriptor: Char, fieldLevel: FieldLevel = FieldLevel.field) {
        this.descriptor = descriptor
        this.depthLevel = fieldLevel
    }


    fun insertSubField(field: Field) {
        if (this.depthLevel.value == FieldLevel.subSubField.value) throw ParserExceptions(0, "zaglebokie pole")
        // For example, a level-0 field accepts only level-1 children.
        if (field.depthLevel.value != this.depthLevel.value + 1) throw ParserExceptions(0, "Niepoprawna poziom pola")
        subFieldsList.add(field)
    }

    fun insertSubField(parsed: String) {
        // The child is built at the next level and parses its own text recursively; for example,
        // "B1" at level 1 gives descriptor 'B' and value "1".
        val field = Field(FieldLevel.from((this.depthLevel.value + 1)), parsed)
        insertSubField(field)
    }

    /**
     * Stores true as "1" and false as "0".
     */
    fun insertSubField(des: Char, z: Boolean) = insertSubField(des, if (z) 1 else 0)

    fun insertSubField(des: Char) = insertSubField(des, "")
    fun insertSubField(des: Char, value: String) {
        val field = Field(des, value, FieldLevel.from((this.depthLevel.value + 1)))
        insertSubField(field)
    }

    fun insertSubField(des: Char, value: Int) {
        val field = Field(des, value, FieldLevel.from((this.depthLevel.value + 1)))
        insertSubField(field)
    }

    fun insertSubField(des: Char, value: Double, digitsAfterDecimalSeparator: Int = 2) {
        val field = Field(des, value, FieldLevel.from((this.depthLevel.value + 1)), digitsAfterDecimalSeparator)
        insertSubField(field)
    }

    override fun toString(): String {
        // Produces the same text format that the parsing constructor reads back.
        return "${this.descriptor}${this.getValuePart()}"
    }

    private fun getValuePart(): String {
        return if (this.hasSubField) this.parseSubField() else this.value
    }

    private fun parseSubField(): String {
        var res = ""

        for (subField in this.subFieldsList) {
            res += subField.toString()
            // Comparison is by reference, since Field does not override equals; separators go only
            // between children, so children "B1" and "C2" give "B1", the separator, then "C2".
            if (subField != this.subFieldsList.last()) res += separatorMap[this.depthLevel.value + 1]
        }
        return res
    }

    fun isContain(des: Char): Boolean {
        for (subField in subFieldsList) {
            if (subField.descriptor == des) {
                return true
            }
        }
        return false
    }

    /**
     * If several children share a descriptor, the first one in insertion order is returned.
     */
    fun getSubFieldByDescriptorOrNull(descriptor: Char): Field? {
        for (subField in this.subFieldsList) {
            if (subField.descriptor == descriptor) {
                return subField
            }
        }
        return null
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 until subFieldsList.size.
     */
    operator fun get(nu: Int): Field {
        return this.subFieldsList[nu]
    }

    /**
     * Unlike getSubFieldByDescriptorOrNull, a missing descriptor throws ParserExceptions code 1.
     */
    operator fun get(des: Char): Field {
        val fieldToReturn: Field? = getSubFieldByDescriptorOrNull(des)
        if (fieldToReturn != null) return fieldToReturn
            else throw ParserExceptions(1,"field with descriptor $des does not exist")

    }

    /**
     * Lets `parent += child` run through the same level checks as insertSubField.
     */
    operator fun plusAssign(subField: Field) {
        this.insertSubField(subField)
    }

    companion object {
        /**
         * Keyed by FieldLevel.value; a field joins its children with the entry for its own depth
         * plus one.
         */
        val separatorMap = mapOf(
            FieldLevel.field.value to '\u001D',
            FieldLevel.subField.value to '\u001E',
            FieldLevel.subSubField.value to '\u001F'
        )
    }
}

package pl.com.cydavan.stx.stxcomponents.frames

import java.nio.charset.Charset

import pl.com.cydavan.stx.stxcomponents.exceptions.ParserExceptions
import pl.com.cydavan.stx.stxcomponents.fields.Field
import pl.com.cydavan.stx.stxcomponents.frames.components.Crc16
import pl.com.cydavan.stx.stxcomponents.frames.components.Data
import pl.com.cydavan.stx.stxcomponents.frames.components.Header

/**
 * każda nowa komenda od klienta lub odpowiedź urzadzenia jest tworzona poznez instancję Frame
 */
abstract class Frame {

    companion object{
        /**
         * Frame layout is STX, header, FS, data, checksum, ETX.
         */
        const val START_FRAME_CHAR = "\u0002"
        const val END_FRAME_CHAR = "\u0003"
        const val HEADER_AND_DATA_SEPARATOR = "\u001C"

        /**
         * These are the four checksum chars read by SlaveFrame plus ETX.
         */
        const val NUMBER_OF_CHAR_AFTER_DATA = 5

        /**
         * Field data and checksum text are encoded with this charset, while the framing chars and
         * the header use UTF-8.
         */
        var charSet: Charset = Charset.forName("CP852")
    }
    /**
     * składowa komendy jaka jest obiekt klasy Header
     */
    lateinit var header: Header

    /**
     * The setter ignores assignments, so emptiness always comes from data.
     */
    open var isEmpty:Boolean
    get() = data.toString()==""
    set(value) {}

    /**
     * składowa komendy jaka jest obiekt klasy Data
     */
    internal lateinit var data : Data

    /**
     * ustawia a takze zwraca listę Fieldów wykorzystując do tego Data
     */
    var fieldList: List<Field>
        get() = data.fieldList
        set(value) {data.fieldList = value.toMutableList()}

    /**
     * służy do przechowywana akproce lub odczytu wartości składowej Header jaka jest typ komendy
     */
    var frameID: Long
        set(value) {header.comandId = value}
        get() = header.comandId

    /**
     * metoda zwalnjaca od wysylania pustych wartości
     * np AddField('A') zamiast AddField('A', "")
     * @param = descriptor typu char
     */
    open fun addField(descriptor: Char)
    {
        data.insertField(descriptor, "")
    }

    /**
     * metoda dodajaca @param field typu Field do listy Fieldów w Fragmencie
     */
    open fun addField(field: Field)
    {
        data.insertField(field)
    }

    /**
     * AddField przyjmuje wartość jako Double, rzutuje do wartości str
     */
    open fun addField(descriptor: Char, value: Double, digitsAfterSeparator: Int = 2)
    {
        // The digit count defaults to 2, and the formatting is left to Data.
        data.insertField(descriptor, value, digitsAfterSeparator)
    }

    /**
     * AddField przyjmuje wartość jako int, rzutuje do wartosci string i dopiero za pomoca addField(descriptor, value: String) dodaje Field
     */
    open fun addField(descriptor: Char, value: Int)
    {
        // Goes through the String overload, so an override of that overload also sees int values.
        this.addField(descriptor, value.toString())
    }

    /**
     * skrtucona wersja AddField jaka przyjmuje argumenty string i po rzutowaniu odpala addField(field: Field)
     */
    open fun addField(descriptor: Char, value: String)
    {
        val field = Field(descriptor, value)
        this.addField(field)
    }

    /**
     * AddField przyjmuje wartość jako Boolean, rzutuje do "1" lub "0" i przekazuje do addField(descriptor: Char, value: String)
     */
    open fun addField(descriptor: Char, value: Boolean)
    {
        // True is sent as "1", false as "0".
        this.addField(descriptor, if(value) "1" else "0")
    }

    /**
     * metoda zwracajaca wartosc bool w celu sprawdzenia czy istnieje Field o zadanym Descriptorze
     */
    open fun hasSubField(des: Char): Boolean{
        // Check this before getFieldByDescriptor to avoid its exception.
        return data.isContain(des)
    }

    /**
     * ustawia Header na podstawie tekstu pomiędzy pierwszym znakiem ramki a separatorem FS
     * @param = parsedFrame typu String
     */
    protected open fun setHeader(parsedFrame: String)
    {
        // Skips the start char. Throws if FS is absent, because indexOf returns -1.
        header = Header(parsedFrame.substring(1,parsedFrame.indexOf(HEADER_AND_DATA_SEPARATOR)))
    }

    /**
     * pobiera Field o zadanym descriptorze
     * @param = desc typu Char
     */
    open fun getFieldByDescriptor(desc: Char): Field
    {
        // Throws ParserExceptions with code 0 when no field has this descriptor.
        return data.getFieldByDescriptorOrNull(desc)?:throw ParserExceptions(0, "field with descriptor $desc does not exist")
    }

    /**
     * zwraca całość danych zakodowaną jako byteArray, do przesłania bez žadnych manipulacji
     */
    open fun toByteArray(): ByteArray
    {
        // Each part must be encoded exactly as in computeChecksum. The CRC covers header, FS and
        // data, but not STX, the checksum or ETX.
        var bytesToSend = START_FRAME_CHAR.toByteArray(Charsets.UTF_8)
        bytesToSend += header.toString().toByteArray(Charsets.UTF_8)
        bytesToSend += HEADER_AND_DATA_SEPARATOR.toByteArray(Charsets.UTF_8)
        bytesToSend += parseField().toByteArray(charSet)
        bytesToSend += computeChecksum().toByteArray(charSet)
        bytesToSend += END_FRAME_CHAR.toByteArray(Charsets.UTF_8)

        return bytesToSend
    }

    open fun toReadAbleString(): String
    {
        var s = this.toString()

        // Labels the control chars for logging. The result is not a sendable frame.
        s = s.replace("\u0002","stx|")
        s = s.replace("\u0003","|ETX")
        s = s.replace("\u001c","|FS|")
        s = s.replace("\u001d","|GS|")
        s = s.replace("\u001e","|RS|")
        s = s.replace("\u001f","|US|")

        return s
    }

    /**
     * zwraca całość ramki jako String
     */
    override fun toString(): String
    {

        // Keeps the same part order as toByteArray.
        return START_FRAME_CHAR + header.toString() + HEADER_AND_DATA_SEPARATOR + parseField() + computeChecksum() + END_FRAME_CHAR
    }

    protected open fun parseField(): String{
        // Round trip through charSet, so chars it cannot encode are replaced here. This way
        // toString, the checksum and the sent bytes all see the same text.
        val pureDataFromRawString = data.toString().toByteArray(charSet)
        return pureDataFromRawString.toString(charSet)
    }

    protected open fun computeChecksum(): String{
        // Must encode each part exactly as toByteArray does, or the checksum will not match the
        // bytes sent.
        val checksumArray = header.toString().toByteArray(Charsets.UTF_8) + HEADER_AND_DATA_SEPARATOR.toByteArray(Charsets.UTF_8) + parseField().toByteArray(charSet)
        return Crc16.compute(checksumArray)
    }

    /**
     * wykorzystywana wewnatrz kolejnych modulów, aby ułatwić wykorzystanie felzów w stylu
     * frame['A']:=1
     * ma sens wykorzystywać gdzie istnieje więcej niż 2 Fieldy, reszte wartości lepiej wykorzystywać przez wyszukiwarkę
     */
    operator fun get(des: Char): Field
    {
        return getFieldByDescriptor(des)
    }
    operator fun plusAssign(field: Field)
    {
        data.insertField(field)
    }
}

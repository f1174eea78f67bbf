package pl.com.cydavan.stx.stxcomponents.frames

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import pl.com.cydavan.stx.stxcomponents.exceptions.ParserExceptions
import pl.com.cydavan.stx.stxcomponents.fields.Field
import pl.com.cydavan.stx.stxcomponents.fields.FieldLevel
import pl.com.cydavan.stx.stxcomponents.fields.SubField
import stubs.StandInPrinter

class FrameTest {

    @Test
    fun masterFrameBytesReadBackAsSlaveFrame() {
        val master = MasterFrame("0")
        master.addField('A', "text")
        master.addField('B')
        master['B'].insertSubField('C', 12)
        master['B'].insertSubField(Field('D', FieldLevel.subField))
        master['B']['D'].insertSubField('E', "deep")
        // The subfield is set with 1 and is expected to read back as true through booleanValue.
        master['B']['D'].insertSubField('F', 1)

        val slave = SlaveFrame(master.toByteArray())

        assertEquals(master.frameID, slave.frameID)
        assertEquals(0, slave.errorCode)
        assertEquals("text", slave['A'].value)
        assertEquals(12, slave['B']['C'].intValue())
        assertEquals("deep", slave['B']['D']['E'].value)
        assertEquals(true, slave['B']['D']['F'].booleanValue())
    }

    @Test
    fun answerCarriesErrorCodeAndErrorElementNumber() {
        // The answer body is frame ID 7, FS, error code 412, GS, error element 3, GS, then field A
        // with value 1.
        val body = "7\u001C412\u001D3\u001DA1".toByteArray(Charsets.US_ASCII)
        val slave = SlaveFrame(byteArrayOf(2) + body + StandInPrinter.crc16(body).toByteArray() + byteArrayOf(3))
        assertEquals(7L, slave.frameID)
        assertEquals(412, slave.errorCode)
        assertEquals(3, slave.errorElementNumber)
        assertEquals("1", slave['A'].value)
        // The letter x sits where the numeric error code belongs, so parsing must throw
        // ParserExceptions.
        val malformed = "7\u001Cx\u001DA1".toByteArray(Charsets.US_ASCII)
        assertThrows<ParserExceptions> { SlaveFrame(byteArrayOf(2) + malformed + StandInPrinter.crc16(malformed).toByteArray() + byteArrayOf(3)) }
    }

    @Test
    fun subFieldSplitsItsElements() {
        // After the leading descriptor A, US separates the elements, and each element's first
        // character is its own descriptor.
        val sub = SubField("AB1\u001FCxy")
        assertEquals(listOf(true, 'B' to "1", 'C' to "xy"), listOf(sub.hasSubFieldElement) + sub.subFieldElements.map { it.descriptor to it.value })
        assertEquals(listOf(false, "v"), SubField("Av").let { listOf(it.hasSubFieldElement, it.value) })
    }

    @Test
    fun frameWithWrongCrcIsRefused() {
        val bytes = MasterFrame("0").apply { addField('A', "x") }.toByteArray()
        // The byte just before the final one is always changed, swapping '0' and '1' and turning
        // anything else into '0'.
        bytes[bytes.size - 2] = if (bytes[bytes.size - 2] == '0'.code.toByte()) '1'.code.toByte() else '0'.code.toByte()
        assertThrows<ParserExceptions> { SlaveFrame(bytes) }
    }
}

package pl.com.cydavan.stx.stxcomponents.frames

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import pl.com.cydavan.stx.stxcomponents.exceptions.ParserExceptions
import pl.com.cydavan.stx.stxcomponents.fields.Field
import pl.com.cydavan.stx.stxcomponents.fields.FieldLevel

class FrameTest {

    @Test
    fun masterFrameBytesReadBackAsSlaveFrame() {
        val master = MasterFrame("0")
        master.addField('A', "text")
        master.addField('B')
        master['B'].insertSubField('C', 12)
        master['B'].insertSubField(Field('D', FieldLevel.subField))
        master['B']['D'].insertSubField('E', "deep")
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
    fun frameWithWrongCrcIsRefused() {
        val bytes = MasterFrame("0").apply { addField('A', "x") }.toByteArray()
        bytes[bytes.size - 2] = if (bytes[bytes.size - 2] == '0'.code.toByte()) '1'.code.toByte() else '0'.code.toByte()
        assertThrows<ParserExceptions> { SlaveFrame(bytes) }
    }
}

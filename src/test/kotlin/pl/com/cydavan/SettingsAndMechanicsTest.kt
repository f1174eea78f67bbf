package pl.com.cydavan

import java.io.IOException
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import pl.com.cydavan.stx.enums.BasicTestMode
import pl.com.cydavan.stx.enums.KeyboardTestMode
import pl.com.cydavan.stx.enums.TestModeCommandSpecial
import pl.com.cydavan.stx.enums.TestModeCommandSpecialWithParameters

/** Each settings group: its online and offline writers, then its reader on an answer that echoes what was written. */
class SettingsAndMechanicsTest : StandInConnection() {

    /**
     * Answers the next XHR read with the fields of the most recently received frame, plus any
     * extra fields. A reader therefore sees exactly what the last writer sent, so a subfield that
     * was left out comes back as a missing key rather than an empty value.
     */
    private fun echo(vararg extra: String) = printer.answer("XHR", *(printer.received.last().fields + extra).toTypedArray())

    @Test
    fun wifi() {
        // The three flags land on subfields '!', '"' and '#' of field q, giving "q!1/\"0/#1".
        driver.writeWifiBitSettings(true, false, true)
        // The null third flag drops '#'. This offline frame is the one echo repeats, so the read
        // below returns only two keys.
        driver.writeWifiBitSettingsOffline(true, false, null)
        echo()
        assertEquals(mapOf("wifiOn" to "1", "wifiIpMode" to "0"), driver.readWifiBitSettings())
        // Of nine arguments only the password, SSID and port are set, so the frame carries only A,
        // B and J (J81).
        driver.writeWifiSettingsOffline("pw", "ssid", null, null, null, null, null, 81, null)
        // All nine values go out under tags A, B, D and F through K; there is no C or E. The port
        // 80 is sent as J80 and read back as the string "80".
        driver.writeWifiSettings("pw", "ssid", "P", "1.2.3.4", "255.0.0.0", "1.1.1.1", "8.8.8.8", 80, "srv")
        echo()
        assertEquals(mapOf("wifiPassword" to "pw", "wifiSSID" to "ssid", "transmissionProtocol" to "P", "wifiIpAddress" to "1.2.3.4",
            "wifiIpMask" to "255.0.0.0", "wifiIpGateway" to "1.1.1.1", "wifiIpDNS" to "8.8.8.8", "wifiIpPort" to "80", "wifiIpServer" to "srv"),
            driver.readWifiSettings())
        assertEquals("xHW|q!1/\"0/#1  XHW|q!1/\"0  XHR|q  XHW|rApw/Bssid/J81  " +
            "xHW|rApw/Bssid/DP/F1.2.3.4/G255.0.0.0/H1.1.1.1/I8.8.8.8/J80/Ksrv  XHR|r", sentAll())
    }

    @Test
    fun bluetooth() {
        // The offline writer runs first this time, so echo repeats the online xHW frame; the
        // values are equal, so the read is the same either way.
        driver.writeBluetoothBitSettingsOffline(true, false)
        driver.writeBluetoothBitSettings(true, false)
        echo()
        assertEquals(mapOf("bluetoothOn" to "1", "bluetoothMaster" to "0"), driver.readBluetoothBitSettings())
        driver.writeBluetoothSettingsOffline("001122334455", "1234", "VCP")
        driver.writeBluetoothSettings("001122334455", "1234", "VCP")
        echo()
        assertEquals(mapOf("bluetoothPairDeviceAddress" to "001122334455", "bluetoothPin" to "1234", "transmissionProtocol" to "VCP"),
            driver.readBluetoothSettings())
        assertEquals("XHW|o!1/\"0  xHW|o!1/\"0  XHR|o  XHW|pA001122334455/B1234/DVCP  xHW|pA001122334455/B1234/DVCP  XHR|p", sentAll())
    }

    @Test
    fun usbAndRs() {
        driver.writeUsbSettings("P2")
        echo()
        assertEquals(mapOf("transmissionProtocol" to "P2"), driver.readUsbSettings())
        // The baud rate becomes subfield E (E9600) next to protocol D, and the reader returns it
        // as text.
        driver.writeRsSettings("P3", 9600)
        echo()
        assertEquals(mapOf("transmissionProtocol" to "P3", "transmissionBaudRate" to "9600"), driver.readRsSettings())
        driver.writeUsbHostBitSettings(true)
        // The offline write comes last, so the echoed value and the expected autoBackupEJCard are
        // "0", not the "1" of the online write.
        driver.writeUsbHostBitSettingsOffline(false)
        echo()
        assertEquals(mapOf("autoBackupEJCard" to "0"), driver.readUsbHostBitSettings())
        // A single answer with two fields, s and u, stays in place for both reads below. Each
        // reader asks for its own group (XHR|s, XHR|u) and takes the field starting with that
        // letter.
        printer.answer("XHR", "s${RS} 1${RS}!0", "u${RS} 0${RS}!1")
        // The s field also carries a '!' subfield, so only the usbPresent key is compared.
        assertEquals(mapOf("usbPresent" to "1"), driver.readUsbBitSettings().filterKeys { it == "usbPresent" })
        // Only the XHR|u request this sends is checked, in sentAll below.
        driver.readRsBitSettings()
        assertEquals("xHW|tDP2  XHR|t  xHW|vDP3/E9600  XHR|v  xHW|k 1  XHW|k 0  XHR|k  XHR|s  XHR|u", sentAll())
    }

    @Test
    fun ethernet() {
        driver.writeEthernetBitSettings(true, false)
        echo(" 1")
        // This answer replaces the echo set just before it. The ' ' subfield read as
        // ethernetPresent comes only from the answer; the writer's two flags went to '"' and '#'.
        printer.answer("XHR", "E${RS} 1${RS}\"1${RS}#0")
        assertEquals(mapOf("ethernetPresent" to "1", "ethernetIpMode" to "1", "ethernetIpDHCPClient" to "0"), driver.readEthernetBitSettings())
        // The seven values map to D and F through K, the wifi tags without A and B.
        driver.writeEthernetSettings("P4", "10.0.0.2", "255.255.255.0", "10.0.0.1", "10.0.0.53", 9100, "srv")
        echo()
        assertEquals(mapOf("transmissionProtocol" to "P4", "ethernetIpAddress" to "10.0.0.2", "ethernetIpMask" to "255.255.255.0",
            "ethernetIpGateway" to "10.0.0.1", "ethernetIpDNS" to "10.0.0.53", "ethernetIpPort" to "9100", "ethernetIpServer" to "srv"),
            driver.readEthernetSettings())
        assertEquals("xHW|E\"1/#0  XHR|E  xHW|FDP4/F10.0.0.2/G255.255.255.0/H10.0.0.1/I10.0.0.53/J9100/Ksrv  XHR|F", sentAll())
    }

    @Test
    fun timeout() {
        driver.writeTimeoutBitSettings(true)
        driver.writeTimeoutSettings(30)
        // No answer is needed for writes, so the traffic is checked before the reads.
        assertEquals("xHW|x 1  xHW|yA30", sentAll())
        // Two fields, x and y, in one standing answer serve both timeout reads that follow.
        printer.answer("XHR", "x 1", "yA30")
        assertEquals(mapOf("timeoutActive" to "1"), driver.readTimeoutBitSettings())
        assertEquals(mapOf("timeoutValue" to "30"), driver.readTimeoutSettings())
    }

    @Test
    fun buzzerAndEnergy() {
        // The null third flag drops the '"' subfield: "g 1/!0/#1".
        driver.writeBuzzerBitSettings(true, false, null, true)
        driver.writeBuzzerBitSettingsOffline(true, false, true, true)
        echo()
        assertEquals(mapOf("beepOnKeyPressed" to "1", "beepOnError" to "0", "beepOnOk" to "1", "beepOnLowAccumulator" to "1"), driver.readBuzzerBitSettings())
        driver.writeEnergyBitSettings(true, false, true)
        // Here the middle null drops '"'. The echoed "e 0/#1" gives powerAutoPowerOff "0" and
        // accumulatorKeyboardBlock "1".
        driver.writeEnergyBitSettingsOffline(false, null, true)
        echo()
        assertEquals(mapOf("powerAutoPowerOff" to "0", "accumulatorKeyboardBlock" to "1"), driver.readEnergyBitSettings())
        driver.writeEnergySettings(10, 20, 30, 40)
        // A null third time drops C, so the read has no accumulator keyboard-block-time-free key
        // for C and returns A, B and D only.
        driver.writeEnergySettingsOffline(10, 20, null, 40)
        echo()
        assertEquals(mapOf("powerAutoPowerOffTime" to "10", "accumulatorAutoPowerOffTime" to "20", "accumulatorKeyboardBlockTime" to "40"), driver.readEnergySettings())
        assertEquals("xHW|g 1/!0/#1  XHW|g 1/!0/\"1/#1  XHR|g  xHW|e 1/\"0/#1  XHW|e 0/#1  XHR|e  " +
            "xHW|fA10/B20/C30/D40  XHW|fA10/B20/D40  XHR|f", sentAll())
    }

    @Test
    fun displays() {
        driver.writeOperatorDisplayBitSettings(true)
        driver.writeOperatorDisplayBitSettingsOffline(false)
        echo()
        assertEquals(mapOf("accumulatorAutoBacklightLow" to "0"), driver.readOperatorDisplayBitSettings())
        driver.writeOperatorDisplaySettings(10, 5, 2, 3)
        // The named argument leaves every other parameter at its default, so only C4 is sent.
        driver.writeOperatorDisplaySettingsOffline(backlightIntensity = 4)
        printer.answer("XHR", "b${RS}A10${RS}C4")
        assertEquals(mapOf("autoBacklightOffTime" to "10", "backlightIntensity" to "4"), driver.readOperatorDisplaySettings())
        driver.writeCustomerDisplayBitSettings(true)
        echo()
        assertEquals(mapOf("accumulatorAutoBacklightLow" to "1"), driver.readCustomerDisplayBitSettings())
        driver.writeCustomerDisplaySettings(10, 5, 2)
        // The seven colour values travel as a single field-F subfield with sub-subfields A to G
        // joined by US (shown as ':'). The customer writer puts F first, while the external writer
        // below puts it last. Readers look up tags rather than positions, so both produce the same
        // colours map.
        driver.writeCustomerDisplaySettings(11, 6, 3, 1, 2, 3, 4, 5, 6, 7)
        echo()
        val colours = mapOf("autoBacklightOffTime" to "11", "backlightIntensity" to "6", "screensaverKind" to "3",
            "allLinesExceptTheSalesItemColor" to "1", "backgroundColor" to "2", "saleItemLineColor" to "3",
            "priceXQuantityLineColor" to "4", "priceColor" to "5", "subtotalColor" to "6", "totalColor" to "7")
        assertEquals(colours, driver.readCustomerDisplaySettings())
        driver.writeExternalDisplayBitSettings(true)
        echo()
        assertEquals(mapOf("accumulatorAutoBacklightLow" to "1"), driver.readExternalDisplayBitSettings())
        driver.writeExternalDisplaySettings(10, 5, 2)
        driver.writeExternalDisplaySettings(11, 6, 3, 1, 2, 3, 4, 5, 6, 7)
        echo()
        assertEquals(colours, driver.readExternalDisplaySettings())
        assertEquals("xHW|a 1  XHW|a 0  XHR|a  xHW|bA10/C5/D2/E3  XHW|bC4  XHR|b  xHW|c 1  XHR|c  " +
            "xHW|dA10/C5/D2  xHW|dFA1:B2:C3:D4:E5:F6:G7/A11/C6/D3  XHR|d  xHW|A 1  XHR|A  " +
            "xHW|BA10/C5/D2  xHW|BA11/C6/D3/FA1:B2:C3:D4:E5:F6:G7  XHR|B", sentAll())
    }

    @Test
    fun printingColoursAndBlinking() {
        driver.writePrintingSettings(50, 1, 70)
        // The null B is dropped, so the echo gives only printingDensity (A) and
        // printableGraphicFactor (E).
        driver.writePrintingSettingsOffline(50, null, 70)
        echo()
        assertEquals(mapOf("printingDensity" to "50", "printableGraphicFactor" to "70"), driver.readPrintingSettings())
        printer.answer("YBR", "A3")
        // A null argument turns the call into a read (YBR), and the value after tag A of the
        // answer is returned.
        assertEquals("3", driver.writeColorSetOfSkin(null))
        printer.answer("YBW")
        // A value writes it as YBW|A4, and the empty answer returns "".
        assertEquals("", driver.writeColorSetOfSkin(4))
        printer.answer("YGR", "A${RS}A100${RS}B200", "B5")
        // With all arguments null, YGR is sent and the answer's fields come back joined by ';',
        // with their separators mapped to '/' here.
        assertEquals("AA100/B200;B5", driver.writeBlinking(null, null, null, null).replace(RS, '/').replace(US, '/'))
        // The array becomes subfields A100 and B200 of field A, the 1 becomes field B, the null
        // drops C, and the 3 becomes field D.
        driver.writeBlinking(intArrayOf(100, 200), 1, null, 3)
        assertEquals("xHW|nA50/B1/E70  XHW|nA50/E70  XHR|n  YBR  YBW|A4  YGR  YGW|AA100/B200|B1|D3", sentAll())
    }

    @Test
    fun mechanics() {
        driver.openDrawer()
        driver.writeLineFeed(3)
        driver.resumePrinting()
        // The deprecated printResume sends the same LCP frame as resumePrinting.
        @Suppress("DEPRECATION") driver.printResume()
        driver.initiatingCard()
        driver.powerOffDevice()
        // The true flag adds field R1 to the plain VDO.
        driver.powerOffDevice(true)
        assertEquals("LDO  LPF|NA3  LCP  LCP  DCI  VDO  VDO|R1", sentAll())
        assertEquals(0.toShort(), driver.finishCommunication())
        // Once finishCommunication has returned 0, the socket behind the driver's streams no
        // longer accepts writes.
        assertThrows<IOException> { socket.getOutputStream().write(1) }
    }

    @Test
    fun serviceAndTest() {
        driver.writeDeviceTestSub1(BasicTestMode(2))
        driver.writeDeviceTestSub2(KeyboardTestMode(5))
        driver.readFactoryMemory()
        driver.invokeFactorySecretCommands(TestModeCommandSpecial(7), TestModeCommandSpecial(8))
        // A command with parameters adds them as field B after the number in field A; each command
        // is its own FSC frame.
        driver.invokeFactorySecretCommands(listOf(TestModeCommandSpecialWithParameters(9, "x=1")))
        assertEquals("DTA|A2  DTB|A5  FMR  FSC|A7  FSC|A8  FSC|A9|Bx=1", sentAll())
    }
}

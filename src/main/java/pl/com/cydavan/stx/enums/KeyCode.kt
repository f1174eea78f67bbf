/*
 * Enumerates the keys with their numeric codes and finds a key either by code or by its text
 * label. A label such as "A" becomes KEY_A through map(String), whose value is 132, and map(Int)
 * turns 132 back into KEY_A. The two lookups share no state and only read the constants, so they
 * can be called in any order.
 */
package pl.com.cydavan.stx.enums

import pl.com.cydavan.stx.exceptions.CydavanDrException

enum class KeyCode(val value: Int) {

    /**
     * From KEY_SPACE (99) to KEY_CARET (161), each code equals the ASCII code of the character
     * that map(String) assigns to it, plus 67: 'A' is 65 and gives 132, and '^' is 94 and gives
     * 161.
     */
    KEY_SPACE(99),
    KEY_EXCLAMATION(100),
    KEY_DOUBLE_APOSTROPHE(101),
    KEY_SHARP(102),
    KEY_DOLLAR(103),
    KEY_PERCENT(104),
    KEY_AMPERSAND(105),
    KEY_SINGLE_APOSTROPHE(106),
    KEY_LBRACKET(107),
    KEY_RBRACKET(108),
    KEY_ASTERISK(109),
    KEY_PLUS(110),
    KEY_COMMA(111),
    KEY_MINUS(112),
    KEY_DOT(113),
    KEY_SLASH(114),
    KEY_0(115),
    KEY_1(116),
    KEY_2(117),
    KEY_3(118),
    KEY_4(119),
    KEY_5(120),
    KEY_6(121),
    KEY_7(122),
    KEY_8(123),
    KEY_9(124),
    KEY_COLON(125),
    KEY_SEMICOLON(126),
    KEY_LESS(127),
    KEY_EQUALS(128),
    KEY_GREATER(129),
    KEY_QUESTIONMARK(130),
    KEY_AT(131),
    KEY_A(132),
    KEY_B(133),
    KEY_C(134),
    KEY_D(135),
    KEY_E(136),
    KEY_F(137),
    KEY_G(138),
    KEY_H(139),
    KEY_I(140),
    KEY_J(141),
    KEY_K(142),
    KEY_L(143),
    KEY_M(144),
    KEY_N(145),
    KEY_O(146),
    KEY_P(147),
    KEY_Q(148),
    KEY_R(149),
    KEY_S(150),
    KEY_T(151),
    KEY_U(152),
    KEY_V(153),
    KEY_W(154),
    KEY_X(155),
    KEY_Y(156),
    KEY_Z(157),
    KEY_LBRACKET2(158),
    KEY_BACKSLASH(159),
    KEY_RBRACKET2(160),
    KEY_CARET(161),
    /**
     * Uppercase Polish letters continue the run from 162 to 170, and no lowercase letter has a
     * constant, so map(String) rejects "ą" as well.
     */
    KEY_APOL(162),
    KEY_CPOL(163),
    KEY_EPOL(164),
    KEY_LPOL(165),
    KEY_NPOL(166),
    KEY_OPOL(167),
    KEY_SPOL(168),
    KEY_ZPOL(169),
    KEY_ZIPOL(170),
    /**
     * Codes 171 to 178 have no constant, so map(Int) throws for them; the function keys resume at
     * 179.
     */
    KEY_F1(179),
    KEY_F2(180),
    KEY_F3(181),
    KEY_F4(182),
    KEY_F5(183),
    KEY_F6(184),
    /**
     * Codes 185 to 196 are also unused, and map(String) reaches these keys only through the exact
     * labels "ALT_ALT_F1" to "ALT_ALT_F6".
     */
    KEY_ALT_ALT_F1(197),
    KEY_ALT_ALT_F2(198),
    KEY_ALT_ALT_F3(199),
    KEY_ALT_ALT_F4(200),
    KEY_ALT_ALT_F5(201),
    KEY_ALT_ALT_F6(202),
    /**
     * These two codes sit below the character run and have no label in map(String), so they are
     * reached only by name or through map(Int) with 34 or 35.
     */
    KEY_LEFT_CODE(34),
    KEY_RIGHT_CODE(35);

    companion object {

        /**
         * Linear scan over all constants, e.g. map(132) returns KEY_A. An unknown code throws a
         * plain Exception, not CydavanDrException.
         */
        fun map(value: Int): KeyCode {
            // values() returns a new array on each call, so a lookup costs one copy plus up to 86
            // comparisons; all codes are distinct, so at most one constant matches.
            values().forEach {
                if (value == it.value) {
                    return it
                }
            }
            throw Exception("unknow value $value")
        }

        /**
         * Exact, case-sensitive whole-string match: "a" or "f1" is rejected. "Ż" gives KEY_ZPOL
         * and "Ź" gives KEY_ZIPOL. Any other input throws CydavanDrException with code 5.
         */
        fun map(value: String): KeyCode {
            // Branch order does not matter because every label is distinct; a new key needs both a
            // constant and a branch here, or map(String) cannot return it.
            return when (value) {
                " " -> KEY_SPACE
                "!" -> KEY_EXCLAMATION
                "\"" -> KEY_DOUBLE_APOSTROPHE
                "#" -> KEY_SHARP
                "$" -> KEY_DOLLAR
                "%" -> KEY_PERCENT
                "&" -> KEY_AMPERSAND
                "\'" -> KEY_SINGLE_APOSTROPHE
                "(" -> KEY_LBRACKET
                ")" -> KEY_RBRACKET
                "*" -> KEY_ASTERISK
                "+" -> KEY_PLUS
                "," -> KEY_COMMA
                "-" -> KEY_MINUS
                "." -> KEY_DOT
                "/" -> KEY_SLASH
                "0" -> KEY_0
                "1" -> KEY_1
                "2" -> KEY_2
                "3" -> KEY_3
                "4" -> KEY_4
                "5" -> KEY_5
                "6" -> KEY_6
                "7" -> KEY_7
                "8" -> KEY_8
                "9" -> KEY_9
                ":" -> KEY_COLON
                ";" -> KEY_SEMICOLON
                "<" -> KEY_LESS
                "=" -> KEY_EQUALS
                ">" -> KEY_GREATER
                "?" -> KEY_QUESTIONMARK
                "@" -> KEY_AT
                "A" -> KEY_A
                "B" -> KEY_B
                "C" -> KEY_C
                "D" -> KEY_D
                "E" -> KEY_E
                "F" -> KEY_F
                "G" -> KEY_G
                "H" -> KEY_H
                "I" -> KEY_I
                "J" -> KEY_J
                "K" -> KEY_K
                "L" -> KEY_L
                "M" -> KEY_M
                "N" -> KEY_N
                "O" -> KEY_O
                "P" -> KEY_P
                "Q" -> KEY_Q
                "R" -> KEY_R
                "S" -> KEY_S
                "T" -> KEY_T
                "U" -> KEY_U
                "V" -> KEY_V
                "W" -> KEY_W
                "X" -> KEY_X
                "Y" -> KEY_Y
                "Z" -> KEY_Z
                "[" -> KEY_LBRACKET2
                "\\" -> KEY_BACKSLASH
                "]" -> KEY_RBRACKET2
                "^" -> KEY_CARET
                "Ó" -> KEY_OPOL
                "Ą" -> KEY_APOL
                "Ć" -> KEY_CPOL
                "Ę" -> KEY_EPOL
                "Ł" -> KEY_LPOL
                "Ń" -> KEY_NPOL
                "Ś" -> KEY_SPOL
                "Ź" -> KEY_ZIPOL
                "Ż" -> KEY_ZPOL
                "F1" -> KEY_F1
                "F2" -> KEY_F2
                "F3" -> KEY_F3
                "F4" -> KEY_F4
                "F5" -> KEY_F5
                "F6" -> KEY_F6
                "ALT_ALT_F1" -> KEY_ALT_ALT_F1
                "ALT_ALT_F2" -> KEY_ALT_ALT_F2
                "ALT_ALT_F3" -> KEY_ALT_ALT_F3
                "ALT_ALT_F4" -> KEY_ALT_ALT_F4
                "ALT_ALT_F5" -> KEY_ALT_ALT_F5
                "ALT_ALT_F6" -> KEY_ALT_ALT_F6
                else -> throw CydavanDrException(5, "unknown key")
            }
        }
    }
}

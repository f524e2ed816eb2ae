/*
 * Finds the value of one named attribute in an X500Principal's RFC 2253 string. findValue resets a
 * shared cursor and a fresh char array. It then alternates readAttributeType with a value reader
 * chosen by the value's first character, and stops at the first type that matches
 * case-insensitively. The readers share pos, tokenStart, tokenEnd and trailingEnd, and write
 * unescaped values back into chars in place. Malformed text raises IllegalStateException, and an
 * absent attribute gives null.
 */
package com.zenrotor.x500;

import javax.security.auth.x500.X500Principal;

/**
 * Reads attribute values from the RFC 2253 form of a distinguished name.
 */
final class DnParser {

    /**
     * Fixed at construction; chars is the working copy that parsing overwrites.
     */
    private final String dn;
    private final int length;

    /**
     * Read index into chars. The value readers write their unescaped output at tokenEnd, which
     * never runs ahead of pos because escapes only shrink text.
     */
    private int pos;
    private char[] chars;

    private int tokenStart;
    private int tokenEnd;

    /**
     * End of the value before its latest run of unescaped spaces, so trailing spaces can be cut
     * off.
     */
    private int trailingEnd;

    public DnParser(X500Principal principal) {
        dn = principal.getName("RFC2253");
        length = dn.length();
    }

    /**
     * Turns the two hex digits at i and i+1 into a byte value in either letter case; "4f" gives
     * 4*16 + 15 = 79. It throws if the pair runs past the end or a digit is not hex.
     */
    private int readHexByte(int i) {
        if (i + 1 >= length) {throw new IllegalStateException("Malformed DN: " + dn);}
        int b1;
        char c = chars[i];
        if (c >= '0' && c <= '9') {b1 = c - '0';} else if (c >= 'a' && c <= 'f') {b1 = 10 + (c - 'a');} else if (c >= 'A' && c <= 'F') {b1 = 10 + (c - 'A');} else {
            throw new IllegalStateException("Malformed DN: " + dn);
        }
        int b2;
        char c1 = chars[i + 1];
        if (c1 >= '0' && c1 <= '9') {b2 = c1 - '0';} else if (c1 >= 'a' && c1 <= 'f') {b2 = 10 + (c1 - 'a');} else if (c1 >= 'A' && c1 <= 'F') {b2 = 10 + (c1 - 'A');} else {
            throw new IllegalStateException("Malformed DN: " + dn);
        }
        return (b1 << 4) + b2;
    }

    /**
     * Skips leading spaces and returns null if nothing else remains. Otherwise it reads the type
     * up to '=' or a space, allows spaces before '=', and consumes '=' and the spaces after it, so
     * pos lands on the value's first character.
     */
    private String readAttributeType() {
        while (pos < length && chars[pos] == ' ') {pos++;}
        if (pos == length) {return null;}
        tokenStart = pos;
        pos++;

        while (pos < length && chars[pos] != '=' && chars[pos] != ' ') {pos++;}
        if (pos >= length) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }
        tokenEnd = pos;

        if (chars[pos] == ' ') {
            while (pos < length && chars[pos] != '=' && chars[pos] == ' ') {pos++;}
            if (chars[pos] != '=' || pos == length) {
                throw new IllegalStateException(
                        "Unexpected end of DN: " + dn);
            }
        }

        pos++; //skip '='
        while (pos < length && chars[pos] == ' ') {pos++;}
        if ((tokenEnd - tokenStart > 4) && (chars[tokenStart + 3] == '.') && (chars[tokenStart] == 'O' || chars[tokenStart] == 'o') && (chars[tokenStart + 1] == 'I' || chars[tokenStart + 1] == 'i')
                && (chars[tokenStart + 2] == 'D' || chars[tokenStart + 2] == 'd')) {
            tokenStart += 4; //if it's an OID, ignore leading "OID."
        }
        return new String(chars, tokenStart, tokenEnd - tokenStart);
    }

    /**
     * Copies the text between the quotes, resolving escapes, into chars starting at tokenStart.
     * Reaching the end without a closing quote throws.
     */
    private String readQuotedValue() {
        pos++; //skip quotation mark
        tokenStart = pos;
        tokenEnd = pos;

        while (true) {
            if (pos == length) {
                throw new IllegalStateException(
                        "Unexpected end of DN: " + dn);
            }
            if (chars[pos] == '"') {
                break; // end of attribute value
            }

            if (chars[pos] == '\\') {
                chars[tokenEnd] = readEscape();
            } else {
                chars[tokenEnd] = chars[pos];
            }
            pos++;
            tokenEnd++;
        }
        pos++; //skip quotation mark
        //skip trailing space chars before comma or semicolon.
        while (pos < length && chars[pos] == ' ') {pos++;}
        return new String(chars, tokenStart, tokenEnd - tokenStart);
    }

    /**
     * Handles a '#'-prefixed value and returns its raw text, '#' included, with A-F lowered in
     * place; "#04AB" returns "#04ab". It stops before a separator, or at a space and then skips
     * the run of spaces.
     */
    private String readHexValue() {
        if (pos + 4 >= length) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }
        tokenStart = pos;
        pos++;

        while (true) {
            if (pos == length || chars[pos] == '+' || chars[pos] == ',' || chars[pos] == ';') {
                tokenEnd = pos;
                break;
            } else if (chars[pos] == ' ') {
                tokenEnd = pos;
                pos++;
                while (pos < length && chars[pos] == ' ') {pos++;}
                break;
            } else if (chars[pos] >= 'A' && chars[pos] <= 'F') {
                chars[pos] += 32; //to low case
            }

            pos++;
        }

        int hexLen = tokenEnd - tokenStart;
        // hexLen counts the '#', so an even number of digits gives an odd length. The minimum of 5
        // is '#' plus four digits, as in "#0403".
        if (hexLen < 5 || (hexLen & 1) == 0) {
            throw new IllegalStateException(
                    "Unexpected end of DN: " + dn);
        }
        byte[] encoded = new byte[hexLen / 2];
        // readHexByte throws on any non-hex digit, so a malformed hex value fails here.
        for (int i = 0, p = tokenStart + 1; i < encoded.length; p += 2, i++) {
            encoded[i] = (byte) readHexByte(p);
        }
        return new String(chars, tokenStart, hexLen);
    }

    /**
     * Reads an unquoted value up to, but not past, the next '+', ',' or ';', resolving escapes in
     * place and dropping unescaped trailing spaces.
     */
    private String readStringValue() {
        tokenStart = pos;
        tokenEnd = pos;

        while (pos < length) {
            switch (chars[pos]) {
                case '+':
                case ',':
                case ';':
                    //compose the resulting string
                    return new String(chars, tokenStart, tokenEnd - tokenStart);
                case '\\':
                    chars[tokenEnd++] = readEscape();
                    pos++;
                    break;
                // A space may sit inside the value or trail it. trailingEnd marks the end before
                // the run, and the run is copied; if a separator or the end follows, the value is
                // cut at trailingEnd. For "a b ,O=x" the first run is kept and the second is cut,
                // giving "a b". An escaped "\ " takes the '\\' case instead, so it is never
                // trimmed.
                case ' ':
                    trailingEnd = tokenEnd;
                    pos++;
                    chars[tokenEnd++] = ' ';
                    loop:
                    while (pos < length) {
                        switch (chars[pos]) {
                            case ' ':
                                chars[tokenEnd++] = ' ';
                                pos++;
                                break;
                            case '+':
                            case ',':
                            case ';':
                                //compose the resulting string
                                return new String(chars, tokenStart, trailingEnd - tokenStart);
                            default:
                                break loop;
                        }

                    }
                    if (pos == length) {
                        return new String(chars, tokenStart, trailingEnd - tokenStart);
                    }
                    break;
                default:
                    chars[tokenEnd++] = chars[pos];
                    pos++;
                    break;
            }
        }
        return new String(chars, tokenStart, tokenEnd - tokenStart);
    }

    /**
     * Special characters after '\' stand for themselves, and anything else starts a hex pair. pos
     * is left on the last character used, and the caller steps past it.
     */
    private char readEscape() {
        pos++; //skip '\' char
        if (pos == length) {
            throw new IllegalStateException(
                    "Unexpected end of DN: " + dn);
        }
        switch (chars[pos]) {
            case ' ':
            case '%':
            case '\\':
            case '_':
            case '"':
            case '#':
            case '+':
            case ',':
            case ';':
            case '=':
            case '>':
            case '<':
            case '*':
                return chars[pos];
            default:
                return readUtf8Escape();
        }
    }

    /**
     * Decodes one UTF-8 character spelled as \XX escapes. For "\C3\A9", 0xC3 = 195 needs one
     * continuation: (195 & 0x1F) << 6 gives 3 << 6 = 192, and adding 0xA9 & 0x3F = 41 gives 233.
     * Each readHexByte leaves pos on the pair's first digit, and the following pos++ moves it to
     * the second.
     */
    private char readUtf8Escape() {
        int b1 = readHexByte(pos);
        pos++;
        if (b1 < 128) {
            return (char) b1;
        } else if (b1 < 192 || b1 > 247) {
            return '?';
        }

        int b2, count;
        // 192-223 leads take one continuation byte, 224-239 take two and 240-247 take three; the
        // mask keeps only the payload bits.
        if (b1 <= 223) {
            count = 1;
            b1 = b1 & 0x1F;
        } else if (b1 <= 239) {
            count = 2;
            b1 = b1 & 0x0F;
        } else {
            count = 3;
            b1 = b1 & 0x07;
        }

        for (int i = 0; i < count; i++) {
            pos++;
            // Each continuation byte must be another \XX escape holding a 10xxxxxx byte, or the
            // result is '?'.
            if (pos == length || chars[pos] != '\\') {
                return '?';
            }
            pos++;

            b2 = readHexByte(pos);
            pos++;
            if ((b2 & 0xC0) != 0x80) {
                return '?';
            }

            b1 = (b1 << 6) + (b2 & 0x3F);
        }
        return (char) b1;
    }


    public String findValue(String attribute) {
        // State is reset and chars is rebuilt from dn on every call, because an earlier call
        // overwrote the array with unescaped text.
        pos = 0;
        tokenStart = 0;
        tokenEnd = 0;
        trailingEnd = 0;
        chars = dn.toCharArray();
        String attr = readAttributeType();
        if (attr == null) {
            return null;
        }
        while (true) {
            String value;
            if (pos == length) {
                return null;
            }
            // A separator here means an empty value, a quote starts a quoted value, '#' starts a
            // hex value, and anything else is a plain string.
            switch (chars[pos]) {
                case '+':
                case ',':
                case ';':
                    //empty attribute value
                    value = "";
                    break;
                case '\"':
                    value = readQuotedValue();
                    break;
                case '#':
                    value = readHexValue();
                    break;
                default:
                    value = readStringValue();
            }
            // The first match returns at once, so when a type repeats, the leftmost occurrence's
            // value is returned.
            if (attribute.equalsIgnoreCase(attr)) {
                return value;
            } else {
                if (pos >= length) {
                    return null;
                }

                // Each non-matching value must end at a separator. '+' (a multi-valued RDN) is
                // stepped over like ',' and ';'.
                if (chars[pos] == ',' || chars[pos] == ';' || chars[pos] == '+') {
                    pos++;
                } else {
                    throw new IllegalStateException("Malformed DN: " + dn);
                }

                attr = readAttributeType();
                // A separator followed by nothing but spaces is malformed.
                if (attr == null) {
                    throw new IllegalStateException("Malformed DN: " + dn);
                }
            }
        }
    }
}

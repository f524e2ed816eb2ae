package com.zenrotor.x500;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.security.auth.x500.X500Principal;

import org.junit.Test;

public class DnParserTest {

    private static String find(String dn, String attribute) {
        return new DnParser(new X500Principal(dn)).findValue(attribute);
    }

    @Test
    public void findsTheValueOfAnAttribute() {
        DnParser parser = new DnParser(new X500Principal("CN=game.example.com, OU=Games, O=Demo Ltd, C=CN"));
        assertEquals("game.example.com", parser.findValue("CN"));
        assertEquals("Demo Ltd", parser.findValue("o"));
        assertNull(parser.findValue("L"));
    }

    @Test
    public void escapedValuesAreDecodedAgainOnEachLookup() {
        DnParser parser = new DnParser(new X500Principal("CN=a\\,b\\+c\\;d, O=x"));
        assertEquals("a,b+c;d", parser.findValue("CN"));
        // The first lookup unescaped in place; the second starts again from the name.
        assertEquals("a,b+c;d", parser.findValue("CN"));
        assertEquals("x", parser.findValue("O"));
        assertEquals("#id", find("CN=\\#id", "CN"));
        assertEquals("a\\b", find("CN=a\\\\b", "CN"));
    }

    @Test
    public void spacesInsideAndEscapedAtTheEndAreKept() {
        assertEquals("a  b", find("CN=a  b, O=x", "CN"));
        assertEquals("x ", find("CN=x\\ , O=y", "CN"));
        assertEquals(" x", find("CN=\\ x", "CN"));
    }

    @Test
    public void searchesMultiValuedNamesAndTakesTheFirstMatch() {
        assertEquals("b", find("CN=a+OU=b, O=c", "OU"));
        assertEquals("first", find("CN=first, CN=second", "CN"));
    }

    @Test
    public void hexValueIsReturnedAsWritten() {
        // An attribute without a keyword is written in hex, '#' included.
        assertEquals("#16056140622e63", find("EMAILADDRESS=a@b.c, CN=x", "1.2.840.113549.1.9.1"));
        assertEquals("x", find("EMAILADDRESS=a@b.c, CN=x", "CN"));
    }

    @Test
    public void emptyValues() {
        assertEquals("", find("CN=, O=x", "CN"));
        assertEquals("x", find("CN=, O=x", "O"));
        assertNull(find("O=x, CN=", "CN"));
        assertNull(find("", "CN"));
    }
}

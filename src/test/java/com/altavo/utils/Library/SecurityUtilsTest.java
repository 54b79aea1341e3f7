package com.altavo.utils.Library;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** MD5 and SHA-256 as lowercase hex, two digits a byte, against known digests. */
public class SecurityUtilsTest {

    @Test
    public void digestsMatchKnownValues() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SecurityUtils.MD5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", SecurityUtils.MD5(""));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", SecurityUtils.SHA256("abc"));
        assertEquals("e3b0c44298fc1c149afbf4c8996fb92427ae41e4649b934ca495991b7852b855", SecurityUtils.SHA256(""));
    }
}

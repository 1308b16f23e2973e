/*
 * Checks that errors built by the helper format their message text from code and arguments, and
 * that an ErrorList holding one warning and eleven errors prints entries numbered 1 to 12 on
 * standard output. It then checks that printing leaves the list empty.
 */
package com.fenreren.product.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import belbeRex.belbeRexError;

/**
 * Message formatting of ProductError and the entries of ErrorList.
 */
public class ErrorListTest {

    /**
     * Sets code and args directly; called with no arguments, args is an empty array.
     */
    static belbeRexError error(int code, String... args) {
        belbeRexError error = new belbeRexError();
        error.code = code;
        error.args = args;
        return error;
    }

    @Test
    public void messagesTakeTheirArguments() {
        assertEquals("[M7] - Invalid mode [x\\1] (expected one of dump,link).", error(7, "x\\1", "dump,link").getMessageText());
        assertEquals("[M9] - Invalid machine id (28, expected ??).", error(9, "28").getMessageText());
        assertEquals("--error--", error(100).getMessageText());
        assertEquals("[M0] - Internal limits reached (-1).", new InternalProductError().withCode(5).getMessageText());
    }

    @Test
    public void moreThanTenEntriesArePrintedAndPrintAllEmptiesTheList() {
        ErrorList list = new ErrorList();
        belbeRexError warning = error(6);
        warning.warning = true;
        // A list holding only a warning does not count as having errors.
        list.add(null, null, warning);
        assertFalse(list.hasErrors());
        for (int i = 1; i <= 11; i++) {
            list.add(null, "file" + i, error(1, "file" + i));
        }
        assertTrue(list.hasErrors());

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures printAll's output in memory; the finally block restores the real stream even
        // when the assertion fails.
        System.setOut(new PrintStream(printed, true));
        try {
            assertTrue(list.printAll());
        } finally {
            System.setOut(out);
        }
        String text = printed.toString();
        assertTrue(text, text.startsWith("1 : FIRMWARE LINKER WARNING :\n[M6] - Invalid table size.\n\n2 : FIRMWARE LINKER ERROR :\n"));
        assertTrue(text, text.endsWith("12 : FIRMWARE LINKER ERROR :\n[M1] - The file [file11] could not be loaded.\n(in file11)\n"));
        // printAll emptied the list, so a second call prints nothing and returns false.
        assertFalse(list.hasErrors());
        assertFalse(list.printAll());
    }
}

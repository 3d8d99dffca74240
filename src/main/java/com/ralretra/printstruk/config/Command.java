package com.ralretra.printstruk.config;

/**
 * Raw ESC/POS commands sent to the receipt printer.
 */
public class Command {
    /**
     * ESC @: clears the print buffer and resets the printer to its power-on settings.
     */
    public static final byte[] ESC_Init = {0x1B, 0x40};

    /**
     * LF: prints what is buffered and feeds one line.
     */
    public static final byte[] LF = {0x0A};
}

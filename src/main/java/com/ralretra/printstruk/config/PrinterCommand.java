package com.ralretra.printstruk.config;

/**
 * ESC/POS command builders.
 */
public class PrinterCommand {

    /**
     * Printer initialisation (ESC @), as a fresh array the caller may keep.
     */
    public static byte[] POS_Set_PrtInit() {
        return Command.ESC_Init.clone();
    }
}

package com.draritor.ownNgobrol2;

/**
 * A utility class that is used to associate the data binding layout variable names
 * with IDs so that they can be referenced by int type.
 */
public class BR {
    /**
     * These values index DataBinderMapper's key table. Changing one requires reordering sKeys to
     * match.
     */
    public static final int _all = 0;
    public static final int data = 1;
    public static final int history = 2;
    public static final int paymentType = 3;
    public static final int vmData = 4;
    public static final int vmHistory = 5;
    public static final int vmPayment = 6;
}

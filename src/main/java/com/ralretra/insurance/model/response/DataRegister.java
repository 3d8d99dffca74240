package com.ralretra.insurance.model.response;

/**
 * Body of the register reply; the caller checks only that one came.
 */
public class DataRegister {
}

package com.ralretra.insurance.model.response;

/**
 * Body of the image upload reply; the caller checks only the HTTP status.
 */
public class DataImage {
}

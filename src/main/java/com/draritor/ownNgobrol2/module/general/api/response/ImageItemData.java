package com.draritor.ownNgobrol2.module.general.api.response;

/**
 * Transformation data received from server to be something (Model class) which use by its class.
 * The roles are similar with giving information to counter that is forwarding your shipment
 */
public class ImageItemData {
}

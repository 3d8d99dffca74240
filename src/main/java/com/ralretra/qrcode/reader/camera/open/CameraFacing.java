/*
 * Which camera to open: the back one or the front one.
 */
package com.ralretra.qrcode.reader.camera.open;

public enum CameraFacing {
  BACK, FRONT
}

/*
 * Marker type that bounds the response payload a PendingOp carries.
 */
package com.torvifen.commons.bl.pendingop.entity;

public interface Response {

}

/*
 * Marker type that bounds the request payload a PendingOp carries.
 */
package com.torvifen.commons.bl.pendingop.entity;

public interface Request {
}

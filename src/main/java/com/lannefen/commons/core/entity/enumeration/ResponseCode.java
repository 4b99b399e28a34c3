/*
 * Two-value status that ServiceResponse carries.
 */
package com.lannefen.commons.core.entity.enumeration;

public enum ResponseCode {
    OK,
    KO
}

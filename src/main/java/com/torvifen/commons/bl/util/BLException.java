/*
 * Checked business-layer exception that carries an integer error code alongside the usual message
 * and cause. Every constructor that takes no code sets ERROR_UNKNOW (0). The others store the
 * given int without checking it, so a value outside the four constants is kept as passed.
 * getErrorCode is exposed under the JSON name ErrorCode.
 */
package com.torvifen.commons.bl.util;

import org.daltelin.framework.serialization.JSONElement;

public class BLException extends Exception {
    public static final String ERROR_CODE = "ErrorCode";
    
    private static final long serialVersionUID = 1L;

    /**
     * Codes 0 to 3 are named here, but the constructors accept any int.
     */
    public static final int ERROR_UNKNOW = 0;
    public static final int ERROR_INVALID_VALUE = 1;
    public static final int ERROR_INVALID_MAPPING = 2;
    public static final int ERROR_CONSTRAINTS_VIOLATION = 3;

    /**
     * The code is assigned only in the constructors and no setter exists, so it stays fixed for
     * the life of the exception.
     */
    private int mErrorCode;

    public BLException() {
        super();
        mErrorCode = ERROR_UNKNOW;
    }

    public BLException(int code) {
        super();
        mErrorCode = code;
    }

    public BLException(final String e) {
        super(e);
        mErrorCode = ERROR_UNKNOW;
    }

    public BLException(final String e, int code) {
        super(e);
        mErrorCode = code;
    }

    public BLException(final String msg, final Throwable e) {
        super(msg, e);
        mErrorCode = ERROR_UNKNOW;
    }

    public BLException(final String msg, final Throwable e, int code) {
    	super(msg, e);
        mErrorCode = code;
    }

    public BLException(final Throwable e) {
        super(e);
        mErrorCode = ERROR_UNKNOW;
    }

    public BLException(final Throwable e, int code) {
        super(e);
        mErrorCode = code;
    }
    
    @JSONElement(name = ERROR_CODE)
    public int getErrorCode() {
        return mErrorCode;
    }
}

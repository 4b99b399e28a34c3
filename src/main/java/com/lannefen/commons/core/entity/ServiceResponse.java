/*
 * Parcelable response status made of a two-value ResponseCode and a message; setters chain, and
 * CODE and MSG are the JSON key names.
 */
package com.lannefen.commons.core.entity;

import android.os.Parcelable;

import com.lannefen.commons.core.entity.enumeration.ResponseCode;

public interface ServiceResponse extends Parcelable {
    final static String CODE = "code";
    final static String MSG = "msg";

    ResponseCode getCode();

    ServiceResponse setCode(ResponseCode code);

    String getMsg();

    ServiceResponse setMsg(String msg);
}

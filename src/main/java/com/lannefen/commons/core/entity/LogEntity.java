/*
 * Extends Entity with a LogType and a creation date. These setters return LogEntity, but the
 * inherited ones return Entity, so a chain loses the narrower type.
 */
package com.lannefen.commons.core.entity;

import android.os.Parcelable;

import com.lannefen.commons.core.entity.enumeration.LogType;

import java.util.Date;

public interface LogEntity extends Parcelable, Entity {
    final static String LOGTYPE = "logType";
    final static String CREATED = "created";

    LogType getLogType();

    LogEntity setLogType(LogType logType);

    Date getCreated();

    LogEntity setCreated(Date created);
}

/*
 * Reply to a push: an ok or ko Ack plus a list of string ids, the same type as Log ids.
 */
package com.torvifen.canone.bl.entity;

import com.torvifen.canone.bl.entity.enumeration.Ack;

import java.util.List;

public interface PushAck {

	public static final String ACK = "Ack";
	public static final String ID = "Id";

	public Ack getAck();
	public void setAck(Ack ack);
	public List<String> getId();
	public void setId(List<String> id);
}

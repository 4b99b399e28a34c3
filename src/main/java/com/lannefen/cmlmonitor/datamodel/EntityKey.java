/*
 * Wraps a record identifier string. The no-argument constructor makes a random UUID with its
 * hyphens removed, giving 32 hexadecimal characters.
 */
package com.lannefen.cmlmonitor.datamodel;

import java.io.Serializable;
import java.util.UUID;

public class EntityKey implements Serializable {

	private String keyString;
	
	public EntityKey(String keyString) {
		this.keyString = keyString;
	}
	
	public EntityKey() {
		keyString = UUID.randomUUID().toString().replaceAll("-", "");
	}
	
	public String asString() {
		return keyString;
	}
	
}

/*
 * Declares the server call that sends a Push and returns its acknowledgement.
 */
package com.torvifen.canone;

import com.torvifen.canone.bl.entity.Push;
import com.torvifen.canone.bl.entity.PushAck;

public interface ServiceFacade {
	
	PushAck pushLog(Push push) throws CanOneException;
}

/*
 * Allow-or-deny outcome, set once in the constructor and never changed, since there is no setter.
 */
package com.torvifen.commons.bl.security;

public class SecurityPolicyResponse {
	private boolean mAllowed;
	
	public SecurityPolicyResponse(boolean allowed)
	{
		mAllowed = allowed;
	}
	
	public boolean isAllowed()
	{
		return mAllowed;
	}
}

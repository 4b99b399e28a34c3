/*
 * Singleton registry that maps a policy class to one SecurityPolicy instance. getInstance creates
 * the instance lazily under a class-level lock. getSecurityPolicy returns null for a class that
 * has not been registered.
 */
package com.torvifen.commons.bl.security;

import java.util.HashMap;
import java.util.Map;

public class SecurityManager {
	private static SecurityManager mInstance;
	private Map<Class<?>, SecurityPolicy> mSecurityPolicy;
	
	private SecurityManager()
	{
		mSecurityPolicy = new HashMap<Class<?>, SecurityPolicy>();
	}

	public static synchronized SecurityManager getInstance()
	{
		if (mInstance == null)
			mInstance = new SecurityManager();
				
		return mInstance;
	}
	
	@SuppressWarnings("unchecked")
	public <E extends SecurityPolicy> E getSecurityPolicy(Class<E> securityPolicyClass) throws ClassCastException
	{
		return (E)mSecurityPolicy.get(securityPolicyClass);
	}
		
	/**
	 * Registering the same class again replaces the earlier policy.
	 */
	public void addSecurityPolicy(Class<? extends SecurityPolicy> securityPolicyClass, SecurityPolicy securityPolicy)
	{
		mSecurityPolicy.put(securityPolicyClass, securityPolicy);
	}
}

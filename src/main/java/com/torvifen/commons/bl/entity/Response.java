/*
 * Generic list response carrying a total count and a collection of records, plus their JSON key
 * names.
 */
package com.torvifen.commons.bl.entity;

import java.util.Collection;

public interface Response<E> {
	 
	public static final String TOTAL_COUNT = "totalCount";
	public static final String RECORDS = "records";
	
	public Integer getTotalCount();
	public Collection<E> getRecords();
}

/*
 * Declares a filter contract with one uniqid criterion that is read and set fluently.
 */
package com.lannefen.commons.core.filter;

import com.torvifen.commons.dal.entity.DAOFilter;

public interface BaseLogEntityFilter extends DAOFilter {

    public final String UNIQID = "uniqid";
    
    
    public String getUniqid(); 

    public BaseLogEntityFilter setUniqid(String value); 

}

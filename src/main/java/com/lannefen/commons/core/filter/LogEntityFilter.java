/*
 * Declares a filter contract over log entries with six optional criteria. Each criterion has a
 * getter and a setter that returns the filter, so calls can be chained. The string constants hold
 * the property name of each criterion.
 */
package com.lannefen.commons.core.filter;

import com.torvifen.commons.dal.entity.DAOFilter;

import java.util.Date;

public interface LogEntityFilter extends DAOFilter {

    public final String UNIQID = "uniqid";
    
    public final String LIVE = "live";
    
    public final String LASTUPDATE = "lastUpdate";
    
    public final String LOGTYPE = "logType";
    
    public final String CREATEDGREATERTHEN = "createdGreaterThen";
    
    public final String CREATEDLESSTHEN = "createdLessThen";
    
    
    public String getUniqid(); 

    public LogEntityFilter setUniqid(String value); 


    public Boolean getLive(); 

    public LogEntityFilter setLive(Boolean value); 


    public Date getLastUpdate(); 

    public LogEntityFilter setLastUpdate(Date value); 


    /**
     * Several log types can be given together as an array.
     */
    public String[] getLogType(); 

    public LogEntityFilter setLogType(String[] value); 


    public Date getCreatedGreaterThen(); 

    public LogEntityFilter setCreatedGreaterThen(Date value); 


    public Date getCreatedLessThen(); 

    public LogEntityFilter setCreatedLessThen(Date value); 

}

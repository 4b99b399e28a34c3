/*
 * Filter selecting one user's entries. ID_USER is the JSON key that ConfigFilterImpl.fromJSON
 * reads.
 */
package com.torvifen.commons.bl.web.entity;

import com.torvifen.commons.bl.entity.Filter;

public interface ConfigFilter extends Filter {
    
    final static String ID_USER = "user_id";
    
    public Long getIdUser();

    public void setIdUser(Long idUser);

}

/*
 * Contract for checking a doctor record remotely, with failures reported as
 * LannefenServiceException.
 */
package com.lannefen.commons.doctor.service;

import com.lannefen.commons.core.LannefenServiceException;
import com.lannefen.commons.doctor.entity.DoctorEntity;
import com.lannefen.commons.doctor.entity.DoctorResponse;

public interface IDoctorService {

	DoctorResponse verify(DoctorEntity doctor) throws LannefenServiceException;
	
}

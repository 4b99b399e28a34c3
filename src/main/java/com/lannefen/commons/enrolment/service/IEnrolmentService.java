/*
 * Contract for account creation and sign-in; both take the same credentials object and return an
 * enrolment response that carries a user id.
 */
package com.lannefen.commons.enrolment.service;

import com.lannefen.commons.core.LannefenServiceException;
import com.lannefen.commons.enrolment.entity.Enrolment;
import com.lannefen.commons.enrolment.entity.EnrolmentResponse;

public interface IEnrolmentService {

    EnrolmentResponse register(Enrolment enrolment) throws LannefenServiceException;

    EnrolmentResponse login(Enrolment enrolment) throws LannefenServiceException;

}

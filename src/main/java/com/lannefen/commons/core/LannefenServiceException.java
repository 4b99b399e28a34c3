/*
 * Carries one integer error type and a message for service failures. For server-reported errors
 * the type packs the service error code and the anomaly code into one number, using PADDING as the
 * multiplier. Fixed negative codes cover invalid responses and local failures.
 */
package com.lannefen.commons.core;

import com.lannefen.commons.core.entity.ServiceError;

public class LannefenServiceException extends Exception {

	/**
	 * The service error code takes the digits above the lowest four and the anomaly code the
	 * lowest four, so the anomaly code must stay below 10000 for the two to stay apart.
	 */
	public static final int PADDING = 10000;

	private static final long serialVersionUID = 1L;

	public final static Integer ERRORE_401 = 401 * PADDING; // 4010000

	/**
	 * Negative, so it cannot clash with a composite code built from non-negative service and
	 * anomaly codes.
	 */
	public final static Integer SERVER_RESPONSE_INVALID = -1;
	
	public final static Integer APPLICATION_EXCEPTION = -2;

	private Integer errorType;

	private String errorMsg;

	public LannefenServiceException(ServiceError serviceError) {
		super();
		Integer serviceErrorCode = serviceError.getErrorCode();
		Integer anomalyCode = 0;

		// Save the error messages
		if (serviceError.getAnomaly() != null) {
			anomalyCode = serviceError.getAnomaly().getAnomalyCode();
			/* Show just the anomaly message because it's not needed to show */
			/* both messages. */
			this.errorMsg = serviceError.getAnomaly().getAnomalyMsg();
		} else {
			this.errorMsg = serviceError.getErrorMsg();
		}

		// For example, service code 400 with anomaly 12 gives 400 * 10000 + 12 = 4000012, and with
		// no anomaly it gives 4000000. Service codes above 214748 overflow int.
		this.errorType = (serviceErrorCode * PADDING) + anomalyCode;
	}

	public LannefenServiceException(Integer errorType, String errorMsg) {
		super();
		this.errorType = errorType;
		this.errorMsg = errorMsg;
	}

	public Integer getErrorType() {
		return errorType;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}

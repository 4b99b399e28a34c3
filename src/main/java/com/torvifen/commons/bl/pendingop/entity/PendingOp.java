/*
 * Contract for a tracked operation that carries a typed request payload and a typed response,
 * along with status, progress, type, request date, user id, id and periodicity. The string
 * constants are the JSON element names that PendingOpImpl's annotations bind to the matching
 * accessors.
 */
package com.torvifen.commons.bl.pendingop.entity;

import com.torvifen.commons.bl.pendingop.entity.enumeration.OpStatus;

import java.util.Date;

public interface PendingOp<REQUEST extends Request, RESPONSE extends Response> {
	public static final String REQUEST = "Request";
	public static final String RESPONSE = "Response";
	public static final String STATO = "Stato";
	public static final String AVANZAMENTO = "Avanzamento";
	public static final String DATA_RICHIESTA = "DataRichiesta";
	public static final String USER_ID = "UserId";
	public static final String ID = "Id";
	public static final String TIPO = "Tipo";
	public static final String PERIODICITA = "Periodicita";
	
	public OpStatus getStato();
	public Float getAvanzamento();
	public Enum<?> getTipo();
	public Date getDataRichiesta();
	public Integer getUserId();
	public REQUEST getRequest();
	public RESPONSE getResponse();
	public String getId();
	public Periodicita getPeriodicita();
	
	/**
	 * Request, id and type have no setter here, so they are read-only through this interface.
	 */
	public void setStato(OpStatus stato);
	public void setAvanzamento(Float avanzamento);
	public void setDataRichiesta(Date dataRichiesta);
	public void setUserId(Integer userId);
	public void setResponse(RESPONSE response);
	public void setPeriodicita(Periodicita periodicita);
}

/*
 * Abstract mutable base for PendingOp that keeps each property in its own field and tags the
 * accessors with @JSONElement, using the name constants from PendingOp. Subclasses fix the REQ and
 * RES types. The no-argument constructor leaves every field null, so values can be filled in
 * afterwards through the setters. The full constructor assigns all nine fields at once.
 */
package com.torvifen.commons.bl.pendingop.entity.impl;

import com.torvifen.commons.bl.pendingop.entity.PendingOp;
import com.torvifen.commons.bl.pendingop.entity.Periodicita;
import com.torvifen.commons.bl.pendingop.entity.Request;
import com.torvifen.commons.bl.pendingop.entity.Response;
import com.torvifen.commons.bl.pendingop.entity.enumeration.OpStatus;

import java.util.Date;

import org.daltelin.framework.serialization.JSONElement;

public abstract class PendingOpImpl<REQ extends Request, RES extends Response> implements PendingOp<REQ, RES>{
	/**
	 * Every field is a wrapper or reference type, so an unset status, progress or user id reads
	 * back as null rather than a default value.
	 */
	private OpStatus mStato;
	private Float mAvanzamento;
	private Enum<?> mTipo;
	private Date mDataRichiesta; 
	private Integer mUserId;
	private REQ mRequest;
	private RES mResponse;
	private Periodicita mPeriodicita;
	
	private String mId;
	
	public PendingOpImpl() {}
	
	/**
	 * Arguments are stored by reference exactly as given, with no null checks.
	 */
	public PendingOpImpl (String id, OpStatus stato, Float avanzamento, Enum<?> tipo, Date data_richiesta, 
			Periodicita periodicita, Integer user_id, REQ req, RES resp) {
		this.mId = id;
		this.mStato = stato;
		this.mAvanzamento = avanzamento;
		this.mTipo = tipo;
		this.mDataRichiesta = data_richiesta;
		this.mPeriodicita = periodicita;
		this.mUserId = user_id;
		this.mRequest = req;
		this.mResponse = resp;
	}
	
	@Override
	@JSONElement(name=ID)
	public String getId() {
		return mId;
	}



	@Override
	@JSONElement(name=STATO)
	public OpStatus getStato() {
		return mStato;
	}
	@Override
	@JSONElement(name=AVANZAMENTO)
	public Float getAvanzamento() {
		return mAvanzamento;
	}
	@Override
	@JSONElement(name=TIPO)
	public Enum<?> getTipo() {
		return mTipo;
	}
	@Override
	@JSONElement(name=DATA_RICHIESTA)
	public Date getDataRichiesta() {
		return mDataRichiesta;
	}
	@Override
	@JSONElement(name=USER_ID)
	public Integer getUserId() {
		return mUserId;
	}
	@Override
	@JSONElement(name=REQUEST)
	public REQ getRequest() {
		return mRequest;
	}
	@Override
	@JSONElement(name=RESPONSE)
	public RES getResponse() {
		return mResponse;
	}
	
	@Override
	@JSONElement(name=PERIODICITA)
	public Periodicita getPeriodicita() {
		return mPeriodicita;
	}
	
	/**
	 * This setter is not part of the PendingOp contract; it shares the ID name with getId.
	 */
	@JSONElement(name=ID)
	public void setId(String id) {
		this.mId = id;
	}
	
	@Override
	@JSONElement(name=STATO)
	public void setStato(OpStatus stato) {
		this.mStato = stato;
	}
	@Override
	@JSONElement(name=AVANZAMENTO)
	public void setAvanzamento(Float avanzamento) {
		this.mAvanzamento = avanzamento;		
	}
	
	@Override
	public void setDataRichiesta(Date dataRichiesta) {
		this.mDataRichiesta = dataRichiesta;
	}
	@Override
	@JSONElement(name=USER_ID)
	public void setUserId(Integer userId) {
		this.mUserId = userId;
	}
	@Override
	public void setResponse(RES response) {
		this.mResponse = response;
	}
	/**
	 * Like setId, setRequest and setTipo belong only to this class and cover fields that PendingOp
	 * exposes as read-only.
	 */
	public void setRequest(REQ req) {
		this.mRequest = req;
	}
	
	public void setTipo(Enum<?> tipo) {
		this.mTipo = tipo;
	}
	
	/**
	 * The type attribute names PeriodicitaImpl because the parameter type is an interface, and an
	 * interface cannot be instantiated directly.
	 */
	@Override
	@JSONElement(name=PERIODICITA, type=PeriodicitaImpl.class)
	public void setPeriodicita(Periodicita period) {
		this.mPeriodicita = period;
		
	}

}

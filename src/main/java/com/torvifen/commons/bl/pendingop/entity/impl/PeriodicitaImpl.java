/*
 * Plain mutable Periodicita. Each getter and setter pair carries the same @JSONElement name, TIPO
 * or VALUE. The empty constructor leaves both fields null so they can be set later through the
 * setters. The other constructor assigns the frequency and the date directly, storing them by
 * reference.
 */
package com.torvifen.commons.bl.pendingop.entity.impl;

import com.torvifen.commons.bl.pendingop.entity.Periodicita;
import com.torvifen.commons.bl.pendingop.entity.enumeration.TipoPeriodicita;

import java.util.Date;

import org.daltelin.framework.serialization.JSONElement;

public class PeriodicitaImpl implements Periodicita {
	private TipoPeriodicita mTipo;
	private Date mValue;
	
	public PeriodicitaImpl() {
	}
	
	public PeriodicitaImpl(TipoPeriodicita tipo, Date value) {
		this.mTipo = tipo;
		this.mValue = value;
	}
	
	@Override
	@JSONElement(name=TIPO)
	public TipoPeriodicita getTipo() {
		return mTipo;
	}
	
	@JSONElement(name=TIPO)
	public void setTipo(TipoPeriodicita tipo) {
		this.mTipo = tipo;
	}
	
	@Override
	@JSONElement(name=VALUE)
	public Date getValue() {
		return mValue;
	}
	@JSONElement(name=VALUE)
	public void setValue(Date value) {
		this.mValue = value;
	}

}

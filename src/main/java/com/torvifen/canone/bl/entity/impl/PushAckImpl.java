/*
 * Stores an acknowledgement's Ack value and its id list, tagging the accessors with the
 * JSONElement keys Ack and Id.
 */
package com.torvifen.canone.bl.entity.impl;

import com.torvifen.canone.bl.entity.PushAck;
import com.torvifen.canone.bl.entity.enumeration.Ack;

import java.util.ArrayList;
import java.util.List;

import org.daltelin.framework.serialization.JSONElement;

public class PushAckImpl implements PushAck {

	private Ack mAck;
	private List<String> mId;

	public PushAckImpl() {
	}

	public PushAckImpl(Ack ack, List<String> id) {
		mAck = ack;
		mId = id;
	}

	@Override
	@JSONElement(name="Ack")
	public Ack getAck() {
		return mAck;
	}

	@Override
	@JSONElement(type=Ack.class, name="Ack")
	public void setAck(Ack ack) {
		this.mAck = ack;

	}
	@Override
	@JSONElement(name="Id")
	public List<String> getId() {
		return mId;
	}

	/**
	 * Here the Id key holds a list of strings, unlike ErrorMessageImpl where Id is one Integer;
	 * the setter names ArrayList with String elements.
	 */
	@Override
	@JSONElement(type=ArrayList.class, name="Id", generic=String.class)
	public void setId(List<String> id) {
		this.mId = id;

	}
}

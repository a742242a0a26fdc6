package com.elsavia.giftdaily.pay.entity;

/**
 * Plain holder for a single numeric period id.
 */
public class PayResultUnsuccessfulPeriodsEntity {
	public long periodId;
}

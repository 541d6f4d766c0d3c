/*
 * Stand-in for the robotmedia in-app billing library, which is not served here. Only the purchase
 * states the app reads.
 */
package net.robotmedia.billing.model;

/**
 * Only carries the PurchaseState enum of purchase outcomes.
 */
public class Transaction {

	public enum PurchaseState {
		PURCHASED, CANCELLED, REFUNDED
	}
}

/*
 * An immutable order passed to the channel's pay and getOrderId. Its id, price and product name
 * are fixed at construction.
 */
package com.welvotia.common.model;

public class JHOrder {
    private final String orderId;
    /**
     * In cents, so 600 stands for a price of 6.00.
     */
    private final int amount;
    private final String productName;

    /**
     * @param amount the price in cents
     */
    public JHOrder(String orderId, int amount, String productName) {
        this.orderId = orderId;
        this.amount = amount;
        this.productName = productName;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getAmount() {
        return amount;
    }

    public String getProductName() {
        return productName;
    }
}

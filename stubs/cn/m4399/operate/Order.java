package cn.m4399.operate;

/**
 * Plain stand-in for the operate SDK's Order, which this project doesn't hold: what a recharge
 * asks for (amount in yuan, the game's order id, the product name).
 */
public class Order {
    final int amount;
    final String orderId;
    boolean supportExcess;
    String commodity;

    public Order(int amount, String orderId) {
        this.amount = amount;
        this.orderId = orderId;
    }

    public Order supportExcess(boolean supportExcess) {
        this.supportExcess = supportExcess;
        return this;
    }

    public Order commodity(String commodity) {
        this.commodity = commodity;
        return this;
    }
}

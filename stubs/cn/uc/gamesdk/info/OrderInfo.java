package cn.uc.gamesdk.info;

/**
 * Stand-in for the UC game SDK (its older API), the channel's sign-in and payment service, which
 * this project cannot have. The order that a payment made.
 */
public class OrderInfo {
}

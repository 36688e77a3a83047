package cn.uc.gamesdk.exception;

/**
 * Stand-in for the UC game SDK (its newer API), the channel's sign-in and payment service, which
 * this project cannot have. Thrown when a call is given no activity.
 */
public class AliLackActivityException extends Exception {
}

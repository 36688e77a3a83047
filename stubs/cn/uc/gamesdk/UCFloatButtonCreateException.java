package cn.uc.gamesdk;

/**
 * Stand-in for the UC game SDK (its older API), the channel's sign-in and payment service, which
 * this project cannot have. Thrown when the float button cannot be made.
 */
public class UCFloatButtonCreateException extends Exception {
}

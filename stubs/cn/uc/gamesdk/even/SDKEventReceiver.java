package cn.uc.gamesdk.even;

/**
 * Stand-in for the UC game SDK (its newer API), the channel's sign-in and payment service, which
 * this project cannot have. A receiver's methods annotated with {@link Subscribe} get the SDK's events.
 */
public abstract class SDKEventReceiver {
}

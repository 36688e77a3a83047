package cn.uc.gamesdk;

/**
 * Stand-in for the UC game SDK (its older API), the channel's sign-in and payment service, which
 * this project cannot have. Gets the answer to one SDK call.
 */
public interface UCCallbackListener<T> {

	void callback(int statuscode, T data);
}

package cn.uc.gamesdk.open;

/**
 * Stand-in for the UC game SDK (its newer API), the channel's sign-in and payment service, which
 * this project cannot have.
 */
public enum UCOrientation {
	LANDSCAPE, PORTRAIT
}

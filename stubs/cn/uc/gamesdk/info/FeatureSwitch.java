package cn.uc.gamesdk.info;

/**
 * Stand-in for the UC game SDK (its older API), the channel's sign-in and payment service, which
 * this project cannot have. Which of the SDK's features the game turns on.
 */
public class FeatureSwitch {

	private final boolean payHistory;
	private final boolean logoutOption;

	public FeatureSwitch(boolean payHistory, boolean logoutOption) {
		this.payHistory = payHistory;
		this.logoutOption = logoutOption;
	}
}

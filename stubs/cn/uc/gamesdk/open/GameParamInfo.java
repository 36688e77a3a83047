package cn.uc.gamesdk.open;

/**
 * Stand-in for the UC game SDK (its newer API), the channel's sign-in and payment service, which
 * this project cannot have. The game's settings for the SDK's init.
 */
public class GameParamInfo {

	private int gameId;
	private UCOrientation orientation;
	private boolean enableUserChange;

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	public void setEnableUserChange(boolean enableUserChange) {
		this.enableUserChange = enableUserChange;
	}

	public int getGameId() {
		return gameId;
	}

	public UCOrientation getOrientation() {
		return orientation;
	}
}

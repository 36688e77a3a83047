/*
 * Builds the GameApplication first, then a UCInterface that registers itself with that instance,
 * so this order is required.
 */
package com.tordetix.mzcity;

import com.tordetix.andro.StandardActivity;
import com.tordetix.scryer.uc.UCInterface;

public class GameActivity extends StandardActivity {

	public GameActivity() {
		super();
		application = new GameApplication(this);
		
		new UCInterface(false, 502355, true);
	}

}

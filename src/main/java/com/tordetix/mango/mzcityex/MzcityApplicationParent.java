/*
 * Adds no members to MangoApplication; constructing a subclass still registers it as
 * MangoApplication.instance.
 */
package com.tordetix.mango.mzcityex;

import android.app.Activity;

import com.tordetix.andro.MangoApplication;

/**
 * The application base that the game's applications share.
 */
public abstract class MzcityApplicationParent extends MangoApplication {

	public MzcityApplicationParent(Activity main) {
		super(main);
	}
}

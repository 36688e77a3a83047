/*
 * Activity that creates its UCApplication on construction and, after its own teardown, shuts the
 * partner SDK down through UCInterface.
 */
package com.tordetix.mzcity.partner.uc;

import com.tordetix.andro.StandardActivity;

public class UCActivity extends StandardActivity {
    
	public UCActivity()
	{
		application=new UCApplication(this);
	}

    @Override
	protected void onDestroy() {
        super.onDestroy();
        UCInterface.getInstance().onDestroy();
    }
}

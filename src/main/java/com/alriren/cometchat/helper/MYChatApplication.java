/*
 * Application subclass whose startup only runs CCApplication's onCreate.
 */
package com.alriren.cometchat.helper;

import com.inscripts.activities.CCApplication;

public class MYChatApplication extends CCApplication {

	@Override
	public void onCreate() {
		super.onCreate();
	}

}

/*
 * Builds the shared helpers from the first Context given and fires the ad request. getData must
 * run for DataAdCache to become ready, and the flag turns true only in onComplete.
 */
package com.ixvarex.zdy;

import android.content.Context;

import com.ixvarex.net.NetStateManager;
import com.ixvarex.net.RequestListener;
import com.ixvarex.open.QumiZDYAppOpen;
import com.ixvarex.window.Unit;

import java.io.IOException;

public class InitZDYAdInfo {
	Context mContext;
	private static InitZDYAdInfo mInitZDYAdInfo = null;

	private InitZDYAdInfo(Context context) {
		this.mContext=context;
		new Unit(mContext);
		Unit.Qm_User_Id_Zdy="";
		new NetStateManager(context);
		DataAdCache.getInstance().setIsGet(false);
	}

	/**
	 * Later calls keep the first Context and ignore the one passed.
	 */
	public static synchronized InitZDYAdInfo getInstance(Context context) {
		if (mInitZDYAdInfo == null) {
			mInitZDYAdInfo = new InitZDYAdInfo(context);
		}
		return mInitZDYAdInfo;
	}

	public void getData(){
		QumiZDYAppOpen appOpen = new QumiZDYAppOpen();
		// IO and other errors are swallowed, leaving the cache not ready so readers keep getting
		// null.
		appOpen.appQuest(0L, 0, 0, true,new RequestListener() {

			@Override
			public void onIOException(IOException e) {
			}

			@Override
			public void onError(Exception e) {
			}

			@Override
			public void onComplete(String s) {

				Logger.i("duijie", "setIsGet(true)");
				DataAdCache.getInstance().setIsGet(true);
			}
		});

	}
}

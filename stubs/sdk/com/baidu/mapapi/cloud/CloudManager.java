// Stand-in for the Baidu map SDK's CloudManager (not the real SDK): nothing to release.
package com.baidu.mapapi.cloud;

public class CloudManager {

	private static CloudManager mInstance;

	public static synchronized CloudManager getInstance() {
		if (mInstance == null) {
			mInstance = new CloudManager();
		}
		return mInstance;
	}

	public void destroy() {
	}
}

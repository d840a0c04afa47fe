/*
 * Declares a board id lookup by name plus an app key and app id.
 */
package com.telleno;

public interface SwarmUtil {
	public Integer getBoardId(String boardName);
	public String getAppKey();
	public Integer getAppId();
}

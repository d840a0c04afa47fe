/*
 * Stand-in for the Swarm SDK's sign-in listener.
 */
package com.swarmconnect.delegates;

import com.swarmconnect.SwarmActiveUser;

public interface SwarmLoginListener {
	void loginStarted();

	void loginCanceled();

	void userLoggedOut();

	void userLoggedIn(SwarmActiveUser user);
}

/*
 * Stand-in for the Swarm SDK's leaderboard score.
 */
package com.swarmconnect;

public class SwarmLeaderboardScore {
}

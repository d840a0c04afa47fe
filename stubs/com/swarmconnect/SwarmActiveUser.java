/*
 * Stand-in for the Swarm SDK's signed-in user; the stand-in never signs anyone in.
 */
package com.swarmconnect;

public class SwarmActiveUser {
}

/*
 * Maps board name strings to integer board ids and serves them, along with a fixed app key and app
 * id, through SwarmUtil. Every instance fills itself with the same entries in its constructor, but
 * getBoardId reads only the shared static instance created at class load, so lookups ignore
 * entries added to or removed from the instance it is called on.
 */
package com.telleno;

import java.util.HashMap;

public final class LeaderBoards extends HashMap<String, Integer> implements SwarmUtil {
	private static final long serialVersionUID = 1L;
	/**
	 * Built when the class initializes; because this constructor call runs the puts below, the
	 * shared map holds every entry before any getBoardId call.
	 */
	private static final LeaderBoards leaderBoards = new LeaderBoards();
	/**
	 * Returns null for a name not in the table, e.g. "dracula" gives null while "dracula_gothic"
	 * gives 2383.
	 */
	public Integer getBoardId(String boardName) {
		return leaderBoards.get(boardName);
	}
	
	/**
	 * A repeated name would replace the earlier id, since HashMap keeps one value per key.
	 */
	public LeaderBoards()
	{
	    put( "default_test", 2379 );
	    put( "dracula_characters", 2381 );
	    
	    put( "dracula_gothic", 2383 );
	    put( "dracula_misc1", 2385 );
	    put( "dracula_place_settings", 2387 );
	    put( "dracula_quotes", 2389 );
	    put( "dracula_quotes2", 2391 );
	    put( "dracula_quotes3", 2393 );
	    put( "dracula_quotes4", 2395 );
	    put( "literary_terms", 2397 );
	    
	    put( "mock_characters", 2399 );
	    put( "mock_characters2", 2401 );
	    put( "mock_characters3", 2403 );
	    put( "mock_characters4", 2405 );
	    put( "mock_characters5", 2407 );
	    put( "mock_characters6", 2409 );
	    put( "mock_characters7", 2411 );
	    put( "mock_context", 2413 );
	    put( "mock_general_questions", 2415 );
	    put( "mock_general_questions2", 2417 );
	    put( "mock_general_questions3", 2419 );
	    put( "mock_general_questions4", 2421 );
	    put( "mock_general_questions5", 2423 );
	    put( "mock_general_questions6", 2425 );
	    put( "mock_general_questions7", 2427 );
	    put( "mock_harper_lee", 2429 );
	    put( "mock_harper_lee2", 2431 );
	    put( "mock_objects", 2433 );
	    put( "mock_quotes", 2435 );
	    put( "mock_quotes2", 2437 );
	    put( "mock_quotes3", 2439 );
	    put( "mock_study", 2441 );
	    put( "mock_symbolism", 2443 );
	    put( "mock_vocab", 2445 );
	    put( "mock_vocab2", 2447 );
	    put( "mock_vocab3", 2449 );
	    put( "mock_whowhat", 2451 );

	}
	/**
	 * Returns the same string literal on every call; nothing is read from the map.
	 */
	public String getAppKey() {
		return "YOUR_SWARM_APP_KEY";
	}

	/**
	 * Always 0, boxed to an Integer.
	 */
	public Integer getAppId() {
		return 0;
	}
	
}

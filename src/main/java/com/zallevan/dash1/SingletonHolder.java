/*
 * Holds a single shared HashMap instance and a set of public static strings; most are fixed key
 * names, while boardName is reassigned by the quiz launchers to name the current test.
 */
package com.zallevan.dash1;

import java.util.HashMap;

public class SingletonHolder extends HashMap  {
	private static final long serialVersionUID = 1L;
   private static HashMap<String, Integer> leaderboardMap = new HashMap<String, Integer>();
   /**
    * Starts as "boardName" and is overwritten by F2Activity, F3Activity and F4Activity before a
    * quiz loads, so it holds whichever test was launched last.
    */
   public static String boardName = "boardName";
   public static String Questions = "list_of_questions";
   public static String QuestionsCorrect = "list_of_questions_correct";
   public static String QuestionsCorrectFirstTry = "list_of_questions_correct_firsttime";
   public static String QuestionsCorrectSecondTry = "list_of_questions_correct_secondtime";
   public static String QuestionsIncorrect = "list_of_questions_incorrect";
   public static String QuestionsUnanswered = "list_of_questions_unanswered";
   public static String timeElapsedMilli = "time_elapsed_millseconds";
   public static String timeElapsedOnProgressBar = "time_elapsed_progressbar";
   
  
   /**
    * Created eagerly when the class loads, so getInstance returns the same map on every call.
    */
   private static SingletonHolder holder = new SingletonHolder();
   public static SingletonHolder getInstance() {
      return holder;
   }
}

/*
 * Adds a string of bogus answer words, empty unless set, to a Question, and copies itself field by
 * field with new String objects and the same id.
 */
package com.zallevan;

/**
 * Question type that also carries a list of bogus answer words.
 */
public class QuestionSentance extends Question {

    private static final long serialVersionUID = 1L;
    String bogusAnswerWords="";

    
    public QuestionSentance(String question, String answer) {
        super(question, answer);
    }

    
    public QuestionSentance(String question, String answer,String bogusAnswerWords) {
        super(question, answer);
        this.bogusAnswerWords=bogusAnswerWords;
    }

    
    public String getBogusAnswerWords() {
        return bogusAnswerWords;
    }


    
    public void setBogusAnswerWords(String bogusAnswerWords) {
        this.bogusAnswerWords = bogusAnswerWords;
    }
    
    
    /**
     * The copy keeps equal text and the same id but holds its own String instances; a null
     * question, answer or bogus string would make the new String call throw.
     */
    @Override
    public Question defensiveQuestion(){
      QuestionSentance q = new QuestionSentance(new String(question), new String(answer));
      q.setBogusAnswerWords(new String(bogusAnswerWords));
      q.setId(super.getId());

      return q;
    }

}

/*
 * Holds an answer's helpful and not-helpful counts, id, screen name, creation string and text, and
 * converts it to and from ContentValues. marshall puts six fields under the static keys.
 * unmarshall passes the same keys' values to the six-argument constructor in its parameter order.
 * The list helpers repeat this for each element, in order.
 */
package com.lib.wiltoncore.domain;

import android.content.ContentValues;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Answer{
	
	private Integer   NotHelpful;
	private Integer   Helpful;
	private String Id;
	private String ScreenName;
	private String Created;
	private String Answer;
	private String HVote;

	private  static String sKeyNotHelpful = "NotHelpful";
	private  static String sKeyHelpful = "Helpful";
	private  static String sKeyId = "Id";
	private  static String sKeyScreenName = "ScreenName";
	private  static String sKeyCreated = "Created";
	private  static String sKeyAnswer = "Answer";
	
	/**
	 * This is the parameter order that unmarshall relies on: two Integers, then four Strings.
	 * Swapping two of the Strings here would still compile but would put values in the wrong
	 * fields.
	 */
	public Answer(Integer _NotHelpful, Integer _Helpful, String _Id, String _ScreenName, String _Created, String _Answer){
		this.NotHelpful =_NotHelpful;
		this.Helpful =_Helpful;
		this.Id =_Id ;
		this.ScreenName =_ScreenName;
		this.Created =_Created;
		this.Answer =_Answer;

	}
	
	public Answer(){
	 }

	
	public void setNotHelpfulStatus(Integer _NotHelpful){
		this.NotHelpful=_NotHelpful;
	}
	
	public Integer getNotHelpfulStatus(){
		return this.NotHelpful;
	}
	
	public void setHelpfulStatus(Integer _Helpful){
		this.Helpful=_Helpful;
	}
	
	public Integer getHelpfulStatus(){
		return this.Helpful;
	}
	
	public void setId(String _Id){
		this.Id=_Id;
	}
	
	public String getId(){
		return this.Id;
	}
	
	public void setScreenName(String _ScreenName){
		this.ScreenName=_ScreenName;
	}
	
	public String getScreenName(){
		return this.ScreenName;
	}
	
	public void setCreated(String _Created){
		this.Created=_Created;
	}
	
	public String getCreated(){
		return this.Created;
	}
	
	public void setAnswer(String _Answer){
		this.Answer=_Answer;
	}
	
	public String getAnswer(){
		return this.Answer;
	}
	
	
	@SuppressWarnings("deprecation")
	public static ContentValues marshall(Answer answers) {
		ContentValues values = new ContentValues();
		// A null Integer is stored as a null entry under its key rather than being left out.
		values.put(sKeyNotHelpful, answers.getNotHelpfulStatus());
		values.put(sKeyHelpful, answers.getHelpfulStatus());
		values.put(sKeyId, answers.getId());
		values.put(sKeyScreenName, answers.getScreenName());
		values.put(sKeyCreated, answers.getCreated());
		values.put(sKeyAnswer, answers.getAnswer());
		return values;
	}

	public static Answer unmarshall(ContentValues values) {
		// getAsInteger converts a stored number or numeric string, so "3" becomes 3. It gives null
		// for a missing or unparseable value, so either count can come back null.
		return new Answer(
				values.getAsInteger(sKeyNotHelpful),
				values.getAsInteger(sKeyHelpful),
				values.getAsString(sKeyId),
				values.getAsString(sKeyScreenName),
				values.getAsString(sKeyCreated),
				values.getAsString(sKeyAnswer)
				);
	}

	/**
	 * Builds an array the size of the list and fills it in list order. An empty list gives an
	 * empty array. A null element throws NullPointerException when marshall calls its getters.
	 */
	public static ContentValues[] marshallList(List<Answer> Answerlist) {
		ContentValues[] values = new ContentValues[Answerlist.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = marshall(Answerlist.get(i));
		}
		return values;
	}
	
	/**
	 * A null array returns an empty list. A null element passes the cast but then throws inside
	 * unmarshall.
	 */
	public static List<Answer> unmarshallList(Parcelable[] values) {
		List<Answer> Answerlist = new ArrayList<Answer>();
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				Answerlist.add(unmarshall((ContentValues) values[i]));
			}
		}
		return Answerlist;
	}
	
}

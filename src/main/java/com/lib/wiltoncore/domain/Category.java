/*
 * Holds a rank, pid, id and title and converts them to and from ContentValues, singly or in lists.
 * marshall stores rank as an Integer and the rest as Strings. unmarshall reads them back with
 * getAsInteger and getAsString into the four-argument constructor in that same order.
 */
package com.lib.wiltoncore.domain;

import android.content.ContentValues;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Category{
	
	private Integer rank;
	private String Pid;
	private String id;
	private String title;
	
	private static String sKeyRank= "rank";
	/**
	 * The key is lowercase "pid" although the field is Pid. ContentValues keys are case-sensitive,
	 * so an entry put under "Pid" would read back as null.
	 */
	private static String sKeyPid= "pid";
	private static String sKeyId= "id";
	private static String sKeyTitle= "title";
	
	public Category(Integer _rank, String _Pid, String _id, String _title){
		this.rank =_rank;
		this.Pid =_Pid;
		this.id =_id;
		this.title =_title;
			}
	
	public Category(){
	}
	

	public void setRank(Integer _rank){
		this.rank=_rank;
	}
	
	public Integer getRank(){
		return this.rank;
	}

	public void setPid(String _Pid){
		this.Pid=_Pid;
	}
	
	public String getPid(){
		return this.Pid;
	}
	
	
	public void setId(String _id){
		this.id=_id;
	}
	
	public String getId(){
		return this.id;
	}
	
	public void setTitle(String _title){
		this.title=_title;
	}
	
	public String getTitle(){
		return this.title;
	}
	
	
	@SuppressWarnings("deprecation")
	public static ContentValues marshall(Category category) {
		ContentValues values = new ContentValues();
		values.put(sKeyRank, category.getRank());
		values.put(sKeyPid, category.getPid());
		values.put(sKeyId, category.getId());
		values.put(sKeyTitle, category.getTitle());
		return values;
	}
	
	/**
	 * rank comes back null when it is absent or non-numeric, and a text value such as "2" converts
	 * to 2.
	 */
	public static Category unmarshall(ContentValues values) {
		return new Category(values.getAsInteger(sKeyRank),
				values.getAsString(sKeyPid),
				values.getAsString(sKeyId),
				values.getAsString(sKeyTitle)
				);
	}
	
	public static ContentValues[] marshallList(List<Category> Categorylist) {
		ContentValues[] values = new ContentValues[Categorylist.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = marshall(Categorylist.get(i));
		}
		return values;
	}
	
	/**
	 * A null array returns an empty list. Each element is cast to ContentValues before unmarshall
	 * reads it.
	 */
	public static List<Category> unmarshallList(Parcelable[] values) {
		List<Category> Categorylist = new ArrayList<Category>();
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				Categorylist.add(unmarshall((ContentValues) values[i]));
			}
		}
		return Categorylist;
	}
	
}

/*
 * Holds a rank, pid, id and title and converts them to and from ContentValues, singly or in lists.
 * Its key strings are identical to Category's. A ContentValues from Category.marshall therefore
 * unmarshalls here into the same four values, and the reverse also holds.
 */
package com.lib.wiltoncore.domain;

import android.content.ContentValues;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Celebration{
	
	private Integer rank;
	private String Pid;
	private String id;
	private String title;
	
	private static String sKeyRank= "rank";
	/**
	 * Lowercase "pid" is the stored key for the Pid field. Because the lookup is case-sensitive,
	 * only this exact spelling is read back.
	 */
	private static String sKeyPid= "pid";
	private static String sKeyId= "id";
	private static String sKeyTitle= "title";
	
	public Celebration(Integer _rank, String _Pid, String _id, String _title){
		this.rank =_rank;
		this.Pid =_Pid;
		this.id =_id;
		this.title =_title;
			}
	
	public Celebration(){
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
	public static ContentValues marshall(Celebration celebration) {
		ContentValues values = new ContentValues();
		values.put(sKeyRank, celebration.getRank());
		values.put(sKeyPid, celebration.getPid());
		values.put(sKeyId, celebration.getId());
		values.put(sKeyTitle, celebration.getTitle());
		return values;
	}
	
	/**
	 * Arguments follow the constructor's order. A missing or unparseable rank gives null, while
	 * "5" gives 5.
	 */
	public static Celebration unmarshall(ContentValues values) {
		return new Celebration(values.getAsInteger(sKeyRank),
				values.getAsString(sKeyPid),
				values.getAsString(sKeyId),
				values.getAsString(sKeyTitle)
				);
	}
	
	/**
	 * The array has the list's size and keeps its order. An empty list gives an empty array.
	 */
	public static ContentValues[] marshallList(List<Celebration> Celebrationslist) {
		ContentValues[] values = new ContentValues[Celebrationslist.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = marshall(Celebrationslist.get(i));
		}
		return values;
	}
	
	/**
	 * A null array returns an empty list. A null element passes the cast but throws in unmarshall.
	 */
	public static List<Celebration> unmarshallList(Parcelable[] values) {
		List<Celebration> Celebrationslist = new ArrayList<Celebration>();
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				Celebrationslist.add(unmarshall((ContentValues) values[i]));
			}
		}
		return Celebrationslist;
	}
	
}

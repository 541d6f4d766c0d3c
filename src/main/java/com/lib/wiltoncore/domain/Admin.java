/*
 * Holds an admin's name and email and converts it to and from Android ContentValues, one record at
 * a time or as a list. marshall writes each field under a static key and unmarshall reads the same
 * keys back, so a round trip returns the same two strings.
 */
package com.lib.wiltoncore.domain;

import android.content.ContentValues;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Admin{
	
	private String Name;
	private String Email;
	/**
	 * Both marshall and unmarshall read these keys. A key that is missing from the ContentValues
	 * reads back as null.
	 */
	private static String sKeyName = "Name";
	private static String sKeyEmail = "Email";
	
	public Admin(String _Name, String _Email){
		this.Name =_Name;
		this.Email =_Email;
	}
	
	public Admin(){
	}

	public void setName(String _Name){
		this.Name=_Name;
	}

	public String getName(){
		return this.Name;
	}
	public void setEmail(String _Email){
		this.Email=_Email;
	}
	
	public String getEmail(){
		return this.Email;
	}
	
	public static ContentValues marshall(Admin admin) {
		ContentValues values = new ContentValues();
		values.put(sKeyName, admin.getName());
		values.put(sKeyEmail, admin.getEmail());
		return values;
	}
	
	public static Admin unmarshall(ContentValues values) {
		return new Admin(values.getAsString(sKeyName),
				values.getAsString(sKeyEmail)
				);
	}
	
	public static ContentValues[] marshallList(List<Admin> Adminlist) {
		ContentValues[] values = new ContentValues[Adminlist.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = marshall(Adminlist.get(i));
		}
		return values;
	}
	
	/**
	 * A null array gives an empty list. Each element must be a ContentValues, or the cast throws
	 * ClassCastException.
	 */
	public static List<Admin> unmarshallList(Parcelable[] values) {
		List<Admin> Adminlist = new ArrayList<Admin>();
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				Adminlist.add(unmarshall((ContentValues) values[i]));
			}
		}
		return Adminlist;
	}
	
}

/*
 * Holds ten String fields (id, createdAt, updatedAT, ingredients, intro, patterns, steps,
 * techniques, tools and yield) and converts them to and from ContentValues. Every field is a
 * String, so marshall uses only the String put overload and unmarshall only getAsString. The list
 * helpers map these over an array or list in order, and each static key is shared by both
 * directions.
 */
package com.lib.wiltoncore.domain;

import android.content.ContentValues;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AssetDetail{
	
	private String createdAt;
	private String id;
	private String ingredients;
	private String intro;
	private String patterns;
	private String steps;
	private String techniques;
	private String tools;
	private String updatedAT;
	private String yield;
	
	
	private static String sKeyCreatedAt = "createdAt";
	private static String sKeyId = "id";
	private static String sKeyIngredients = "ingredients";
	private static String sKeyIntro = "intro";
	private static String sKeyPatterns = "patterns";
	private static String sKeySteps = "steps";
	private static String sKeyTechniques = "techniques";
	private static String sKeyTools = "tools";
	/**
	 * The key is spelled "updatedAT", the same as Asset's, while the accessors are getUpdatedAt
	 * and setUpdatedAt. Only the key string appears in ContentValues, and its case must match
	 * exactly.
	 */
	private static String sKeyUpdatedAt = "updatedAT";
	private static String sKeyYield = "yield";
	
	/**
	 * The parameter order must match the order of the getAsString calls in unmarshall. All ten
	 * parameters are Strings, so the compiler cannot catch a swap.
	 */
	public AssetDetail(String _createdAt, String _id, String _ingredients, String _intro, String _patterns, String _steps, String _techniques, String _tools, String _updatedAT, String _yield){
		this.createdAt =_createdAt;
		this.id =_id;
		this.ingredients =_ingredients;
		this.intro =_intro;
		this.patterns =_patterns;
		this.steps =_steps;
		this.techniques =_techniques;
		this.tools =_tools;
		this.updatedAT =_updatedAT;
		this.yield =_yield;
	}
	
	/**
	 * Every field starts null until a setter assigns it.
	 */
	public AssetDetail(){
	}

	
	public void setCreatedAt(String _createdAt){
		this.createdAt=_createdAt;
	}
	
	public String getCreatedAt(){
		return this.createdAt;
	}
	
	public void setId(String _id){
		this.id=_id;
	}
	
	public String getId(){
		return this.id;
	}

	public void setIngredients(String _ingredients){
		this.ingredients=_ingredients;
	}

	public String getIngredients(){
		return this.ingredients;
	}
	
	public void setIntro(String _intro){
		this.intro=_intro;
	}
	
	public String getIntro(){
		return this.intro;
	}
	
	public void setPatterns(String _patterns){
		this.patterns=_patterns;
	}
	
	public String getPatterns(){
		return this.patterns;
	}
	
	public void setSteps(String _steps){
		this.steps=_steps;
	}
	
	public String getSteps(){
		return this.steps;
	}
	
	
	public void setTechniques(String _techniques){
		this.techniques=_techniques;
	}
	
	public String getTechniques(){
		return this.techniques;
	}
	
	public String getTools(){
		return this.tools;
	}

	public void setTools(String _tools){
		this.tools = _tools;
	}

	public void setUpdatedAt(String _updatedAT){
		this.updatedAT=_updatedAT;
	}
	
	public String getUpdatedAt(){
		return this.updatedAT;
	}
	
	public void setYield(String _yield){
		this.yield=_yield;
	}
	
	public String getYield(){
		return this.yield;
	}
	
	
	@SuppressWarnings("deprecation")
	public static ContentValues marshall(AssetDetail assetdetail) {
		ContentValues values = new ContentValues();
		values.put(sKeyCreatedAt, assetdetail.getCreatedAt());
		values.put(sKeyId, assetdetail.getId());
		values.put(sKeyIngredients, assetdetail.getIngredients());
		values.put(sKeyIntro, assetdetail.getIntro());
		values.put(sKeyPatterns, assetdetail.getPatterns());
		values.put(sKeySteps, assetdetail.getSteps());
		values.put(sKeyTechniques, assetdetail.getTechniques());
		values.put(sKeyTools, assetdetail.getTools());
		values.put(sKeyUpdatedAt, assetdetail.getUpdatedAt());
		values.put(sKeyYield, assetdetail.getYield());
		return values;
	}

	/**
	 * getAsString returns a stored non-String as its toString, so an Integer 12 under "yield"
	 * becomes "12". It returns null for a missing key.
	 */
	public static AssetDetail unmarshall(ContentValues values) {
		return new AssetDetail(
				values.getAsString(sKeyCreatedAt),
				values.getAsString(sKeyId),
				values.getAsString(sKeyIngredients),
				values.getAsString(sKeyIntro),
				values.getAsString(sKeyPatterns),
				values.getAsString(sKeySteps),
				values.getAsString(sKeyTechniques),
				values.getAsString(sKeyTools),
				values.getAsString(sKeyUpdatedAt),
				values.getAsString(sKeyYield)
				);
	}

	/**
	 * Produces one ContentValues per list element at the same index. An empty list gives an empty
	 * array, and a null list throws at size().
	 */
	public static ContentValues[] marshallList(List<AssetDetail> assetdetaillist) {
		ContentValues[] values = new ContentValues[assetdetaillist.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = marshall(assetdetaillist.get(i));
		}
		return values;
	}
	
	/**
	 * A null array returns an empty list. A non-ContentValues element throws ClassCastException,
	 * and a null element throws inside unmarshall.
	 */
	public static List<AssetDetail> unmarshallList(Parcelable[] values) {
		List<AssetDetail> assetdetaillist = new ArrayList<AssetDetail>();
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				assetdetaillist.add(unmarshall((ContentValues) values[i]));
			}
		}
		return assetdetaillist;
	}

}

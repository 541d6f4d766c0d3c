/*
 * Holds 23 attributes of an asset and converts it to and from ContentValues, singly or as lists.
 * marshall copies each getter's value under its static key. unmarshall reads every key with the
 * getter for that field's type and passes the results positionally to the 23-argument constructor.
 * The key fields, the order of the constructor parameters and the order of the getAs calls in
 * unmarshall must all stay in step. Nothing is checked at runtime, and a swapped pair of
 * same-typed arguments still compiles.
 */
package com.lib.wiltoncore.domain;

import android.content.ContentValues;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Asset{
	
	/**
	 * Only the two averages are Doubles, and only the four counts and rank are Integers. Every
	 * other field, including createdAt, publishedDate and updatedAt, is kept as an unparsed
	 * String.
	 */
	private  String bookmarked;
	private  String createdAt;
	private  Double difficultyAvg;
	private  String difficultyLevel;
	private  Integer difficultyCount;
	private  String id;
	private String imageId;
	private String keywords;
	private String publishedDate;
	private Integer questionCount;
	private Integer rank;
	private Double ratingAvg;
	private Integer ratingCount;
	private Integer reviewCount;
	private String source;
	private String status;
	private String subCode;
	private String teaser;
	private String title;
	private String type;
	private String updatedAt;
	private String uri;
	private String trackingId;
	
	
	/**
	 * Each key is used by both marshall and unmarshall, so a round trip works whatever the strings
	 * are. sKeyUpdatedAt is spelled "updatedAT", and ContentValues keys are case-sensitive, so
	 * ContentValues built elsewhere must use that exact spelling for updatedAt to be read.
	 */
	private  static String sKeyBookmarked = "bookmarked";
	private  static String sKeyCreatedAt = "createdAt";
	private  static String sKeyDifficultyAvg = "difficultyAvg";
	private  static String sKeyDifficultyLevel = "difficultyLevel";
	private static String sKeyDifficultyCount = "difficultyCount";
	private  static String sKeyId = "id";
	private static String sKeyImageId = "imageId";
	private static String sKeyKeywords = "keywords";
	private static String sKeyPublishedDate = "publishedDate";
	private static String sKeyQuestionCount = "questionCount";
	private static String sKeyRank = "rank";
	private static String sKeyRatingAvg = "ratingAvg";
	private static String sKeyRatingCount = "ratingCount";
    private static String sKeyReviewCount = "reviewCount";
    private static String sKeySource = "source";
    private static String sKeyStatus = "status";
    private static String sKeySubcode = "subCode";
    private static String sKeyTeaser = "teaser";
    private static String sKeyTitle = "title";
    private static String sKeyType =  "type";
    private static String sKeyUpdatedAt = "updatedAT";
    private static String sKeyUri =  "uri";
    private static String sKeyTrackingId = "trackingId";
	
	/**
	 * Takes 23 values in exactly the order unmarshall supplies them. Neighbouring parameters often
	 * share a type, so reordering them here without changing unmarshall would compile but fill the
	 * wrong fields. _updatedAT is stored into updatedAt.
	 */
	public Asset(String _bookmarked, String _createdAt, Double _difficultyAvg, String _difficultyLevel, Integer _difficultyCount, String _id, String _imageId, String _keywords, String _publishedDate, Integer _questionCount, Integer _rank, Double _ratingAvg, Integer _ratingCount, Integer _reviewCount, String _source, String _status, String _subCode, String _teaser, String _title, String _type, String _updatedAT, String _uri, String _trackingId){
		this.bookmarked =_bookmarked;
		this.createdAt =_createdAt;
		this.difficultyAvg =_difficultyAvg ;
		this.difficultyLevel =_difficultyLevel;
		this.difficultyCount =_difficultyCount;
		this.id =_id;
		this.imageId =_imageId;
		this.keywords =_keywords;
		this.publishedDate =_publishedDate;
		this.questionCount =_questionCount;
		this.rank =_rank;
		this.ratingAvg =_ratingAvg;
		this.ratingCount =_ratingCount;
		this.reviewCount =_reviewCount;
		this.source =_source;
		this.status =_status;
		this.subCode =_subCode;
		this.teaser =_teaser;
		this.title =_title;
		this.type =_type;
		this.updatedAt =_updatedAT;
		this.uri =_uri;
		this.trackingId=_trackingId;
		}

	
	/**
	 * Every field stays null until a setter assigns it. marshall on such an instance stores 23
	 * null entries.
	 */
	public Asset(){
	}

	public void setBookmarked(String _bookmarked){
		this.bookmarked=_bookmarked;
	}

	public String getBookmarked(){
		return this.bookmarked;
	}
	
	public void setCreatedAt(String _createdAt){
		this.createdAt=_createdAt;
	}
	
	public String getCreatedAt(){
		return this.createdAt;
	}
	
	public void setDifficultyAvg(Double _difficultyAvg){
		this.difficultyAvg=_difficultyAvg;
	}
	
	public Double getDifficultyAvg(){
		return this.difficultyAvg;
	}
	public void setDifficultyLevel(String _difficultyLevel){
		this.difficultyLevel=_difficultyLevel;
	}

	public String getDifficultyLevel(){
		return this.difficultyLevel;
	}
	public void setDifficultyCount(Integer _difficultyCount){
		this.difficultyCount=_difficultyCount;
	}
	public Integer getDifficultyCount(){
		return this.difficultyCount;
	}

	public void setId(String _id){
		this.id=_id;
	}

	public String getId(){
		return this.id;
	}
	
	
	public void setImageId(String _imageId){
		this.imageId=_imageId;
	}
	
	public String getImageId(){
		return this.imageId;
	}
	
	public void setKeywords(String _keywords){
		this.keywords=_keywords;
	}
	
	public String getKeywords(){
		return this.keywords;
	}
	
	public void setPublishedDate(String _publishedDate){
		this.publishedDate=_publishedDate;
	}
	
	public String getPublishedDate(){
		return this.publishedDate;
	}
	
	public void setQuestionCount(Integer _questionCount){
		this.questionCount=_questionCount;
	}
	
	public Integer getQuestionCount(){
		return this.questionCount;
	}
	
	public void setRank(Integer _rank){
		this.rank=_rank;
	}
	
	public Integer getRank(){
		return this.rank;
	}
	
	public void setRatingAvg(Double _ratingAvg){
		this.ratingAvg=_ratingAvg;
	}
	
	public Double getRatingAvg(){
		return this.ratingAvg;
	}
	
	public void setRatingCount(Integer _ratingCount){
		this.ratingCount=_ratingCount;
	}
	
	public Integer getRatingCount(){
		return this.ratingCount;
	}
	
	public void setReviewCount(Integer _reviewCount){
		this.reviewCount=_reviewCount;
	}
	
	public Integer getReviewCount(){
		return this.reviewCount;
	}
	
	public void setSource(String _source){
		this.source=_source;
	}
	
	public String getSource(){
		return this.source;
	}
	
	public void setStatus(String _status){
		this.status=_status;
	}
	
	public String getStatus(){
		return this.status;
	}
	
	public void setSubCode(String _subCode){
		this.subCode=_subCode;
	}
	
	public String getSubCode(){
		return this.subCode;
	}
	
	public void setTeaser(String _teaser){
		this.teaser=_teaser;
	}
	
	public String getTeaser(){
		return this.teaser;
	}
	
	public void setTitle(String _title){
		this.title=_title;
	}
	
	public String getTitle(){
		return this.title;
	}
	
	public void setType(String _type){
		this.type=_type;
	}
	
	public String getType(){
		return this.type;
	}
	
	public void setUpdatedAt(String _updatedAt){
		this.updatedAt=_updatedAt;
	}
	
	public String getUpdatedAt(){
		return this.updatedAt;
	}
	
	public void setUri(String _uri){
		this.uri=_uri;
	}
	
	public String getUri(){
		return this.uri;
	}
	
	public void setTrackingId(String _TrackingID){
		this.trackingId=_TrackingID;
	}
	
	public String getTrackingId(){
		return this.trackingId;
	}
    
	@SuppressWarnings("deprecation")
	public static ContentValues marshall(Asset asset) {
		ContentValues values = new ContentValues();
		values.put(sKeyBookmarked, asset.getBookmarked());
		values.put(sKeyCreatedAt, asset.getCreatedAt());
		values.put(sKeyDifficultyAvg, asset.getDifficultyAvg());
		values.put(sKeyDifficultyLevel, asset.getDifficultyLevel());
		values.put(sKeyDifficultyCount, asset.getDifficultyCount());
		values.put(sKeyId, asset.getId());
		values.put(sKeyImageId, asset.getImageId());
		values.put(sKeyKeywords, asset.getKeywords());
		values.put(sKeyPublishedDate, asset.getPublishedDate());
		values.put(sKeyQuestionCount, asset.getQuestionCount());
		values.put(sKeyRank, asset.getRank());
		values.put(sKeyRatingAvg, asset.getRatingAvg());
		values.put(sKeyRatingCount, asset.getRatingCount());
		values.put(sKeyReviewCount, asset.getReviewCount());
		values.put(sKeySource, asset.getSource());
		values.put(sKeyStatus, asset.getStatus());
		values.put(sKeySubcode, asset.getSubCode());
		values.put(sKeyTeaser, asset.getTeaser());
		values.put(sKeyTitle, asset.getTitle());
		values.put(sKeyType, asset.getType());
		values.put(sKeyUpdatedAt, asset.getUpdatedAt());
        values.put(sKeyUri, asset.getUri());
        values.put(sKeyTrackingId, asset.getTrackingId());
		return values;
	}

	/**
	 * getAsDouble and getAsInteger also parse text: "4.5" under ratingAvg gives 4.5, while a
	 * missing or unparseable value gives null. getAsString turns a non-String into its toString,
	 * so an Integer 7 under "id" gives "7".
	 */
	public static Asset unmarshall(ContentValues values) {
		return new Asset(values.getAsString(sKeyBookmarked),
				values.getAsString(sKeyCreatedAt),
				values.getAsDouble(sKeyDifficultyAvg),
				values.getAsString(sKeyDifficultyLevel),
				values.getAsInteger(sKeyDifficultyCount),
				values.getAsString(sKeyId),
				values.getAsString(sKeyImageId),
				values.getAsString(sKeyKeywords),
				values.getAsString(sKeyPublishedDate),
				values.getAsInteger(sKeyQuestionCount),
				values.getAsInteger(sKeyRank),
				values.getAsDouble(sKeyRatingAvg),
				values.getAsInteger(sKeyRatingCount),
				values.getAsInteger(sKeyReviewCount),
				values.getAsString(sKeySource),
				values.getAsString(sKeyStatus),
				values.getAsString(sKeySubcode),
				values.getAsString(sKeyTeaser),
				values.getAsString(sKeyTitle),
				values.getAsString(sKeyType),
				values.getAsString(sKeyUpdatedAt),
				values.getAsString(sKeyUri),
				values.getAsString(sKeyTrackingId)
				);
	}

	/**
	 * A list of three assets yields an array of length 3, with values[0] built from get(0). A null
	 * list throws at size().
	 */
	public static ContentValues[] marshallList(List<Asset> assetlist) {
		ContentValues[] values = new ContentValues[assetlist.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = marshall(assetlist.get(i));
		}
		return values;
	}
	
	/**
	 * ContentValues implements Parcelable, so a ContentValues array fits this parameter. Each
	 * element is cast back to ContentValues. A null array returns an empty list.
	 */
	public static List<Asset> unmarshallList(Parcelable[] values) {
		List<Asset> assetlist = new ArrayList<Asset>();
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				assetlist.add(unmarshall((ContentValues) values[i]));
			}
		}
		return assetlist;
	}
}

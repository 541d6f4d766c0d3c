/*
 * Represents one promotion entry, an Integer slot id plus seven String values (view, theme,
 * celebration, category, himage, vimage, image), and converts it to and from ContentValues.
 * marshall and unmarshall share the key strings, and the list helpers apply them across a List and
 * a Parcelable array in element order.
 */
package com.lib.wiltoncore.domain;

import android.content.ContentValues;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Promotion {

	// #defines for columns
	private static String sKeySlotID = "SlotId";
	private static String sKeyView = "view";
	private static String sKeyTheme = "theme";
	private static String sKeyCelebration = "celebration";
	private static String sKeyCategory = "category";
	private static String sKeyHImage = "himage";
	private static String sKeyVImage = "vimage";
	private static String sKeyImage = "image";

	// #defines end

	private Integer slotId;
	private String view;
	private String theme;
	private String celebration;
	private String category;
	private String himage;
	private String vimage;
	private String image;

	// public constructor
	public Promotion(Integer _slotId, String _view, String _theme,
			String _celebration, String _category, String _himage,
			String _vimage, String _image) {
		this.slotId = _slotId;
		this.view = _view;
		this.theme = _theme;
		this.celebration = _celebration;
		this.category = _category;
		this.himage = _himage;
		this.vimage = _vimage;
		this.image = _image;
	}

	public Promotion() {
		// empty public constructor
	}

	// Setters and getters
	public void setSlotId(Integer _slotId) {
		this.slotId = _slotId;
	}

	public Integer getSlotId() {
		return this.slotId;
	}

	public void setView(String _view) {
		this.view = _view;
	}

	public String getView() {
		return this.view;
	}

	public void setTheme(String _theme) {
		this.theme = _theme;
	}

	public String getTheme() {
		return this.theme;
	}

	public void setCelebration(String _celebration) {
		this.celebration = _celebration;
	}

	public String getCelebration() {
		return this.celebration;
	}

	public void setCategory(String _category) {
		this.category = _category;
	}

	public String getCategory() {
		return this.category;
	}

	public void setHImage(String _himage) {
		this.himage = _himage;
	}

	public String getHImage() {
		return this.himage;
	}

	public void setVImage(String _vimage) {
		this.vimage = _vimage;
	}

	public String getVImage() {
		return this.vimage;
	}

	public String getImage() {
		return this.image;
	}

	public void setImage(String _image) {
		this.image = _image;
	}

	// public marshall and unmarshall
	public static ContentValues marshall(Promotion promo) {
		ContentValues tmpval = new ContentValues();
		// put(String, Integer) keeps a null slot id as a null value under its key rather than
		// dropping the key.
		tmpval.put(sKeySlotID, promo.getSlotId());
		tmpval.put(sKeyView, promo.getView());
		tmpval.put(sKeyTheme, promo.getTheme());
		tmpval.put(sKeyCelebration, promo.getCelebration());
		tmpval.put(sKeyCategory, promo.getCategory());
		tmpval.put(sKeyHImage, promo.getHImage());
		tmpval.put(sKeyVImage, promo.getVImage());
		tmpval.put(sKeyImage, promo.getImage());
		return tmpval;
	}

	public static Promotion unmarshall(ContentValues content) {
		// getAsInteger returns null for an absent key, and the constructor takes Integer, so no
		// unboxing happens; a slot id stored as Integer 3 comes back as 3.
		return new Promotion(content.getAsInteger(sKeySlotID),
				content.getAsString(sKeyView), content.getAsString(sKeyTheme),
				content.getAsString(sKeyCelebration),
				content.getAsString(sKeyCategory),
				content.getAsString(sKeyHImage),
				content.getAsString(sKeyVImage),
				content.getAsString(sKeyImage));
	}

	// used to marshall list of promotions
	public static ContentValues[] marshallList(List<Promotion> promotionlist) {
		// The array is sized from the list, so a null list throws NullPointerException and an
		// empty one yields a zero-length array.
		ContentValues[] values = new ContentValues[promotionlist.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = Promotion.marshall(promotionlist.get(i));
		}
		return values;
	}

	// used to unmarshall list of promotions
	public static List<Promotion> unmarshallList(Parcelable[] values) {
		List<Promotion> promotionlist = new ArrayList<Promotion>();

		// A null array is treated as no promotions and returns an empty list; elements must be
		// ContentValues, or the cast throws ClassCastException.
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				promotionlist.add(Promotion
						.unmarshall((ContentValues) values[i]));
			}
		}

		return promotionlist;
	}
}

/*
 * Holds process-wide game settings as static members: integer state codes with the current one in
 * gameState, the screen size and scale factors set against a fixed 480 by 854 layout, sound and
 * level options, and a set of store link addresses. getUri turns a link type code into one of
 * those addresses, choosing between the two address sets by the constant ifChina flag.
 */
package com.app.hismile.lyl.common;

import android.net.Uri;

public class GameConfig {

	/**
	 * state
	 */
	// state of menu
	public final static int GAME_MENU = 0;
	// state of gameing
	public final static int GAMEING = 1;
	// state of setting
	public final static int SETTING = 2;
	// state of crossing
	public final static int CROSSING = 3;
	// state of opening
	public final static int OPENING = 4;
	// state of content
	public final static int CONTENT = 5;
	// state of selecting
	public final static int SELECTING = 6;
	// state of page
	public final static int PAGE = 7;
	// state of question
	public final static int QUESTION = 8;

	/**
	 * Starts at the menu state and is reassigned directly by other code; nothing here checks that
	 * a new value is one of the codes above.
	 */
	public static int gameState = GAME_MENU;

	// width and height of target's machine
	public static int screenW;
	public static int screenH;

	// original game's parameters
	public final static int bgW = 480;
	public final static int bgH = 854;

	// scale of x and y

	public static float scaleTopX = 1.0f;
	public static float scaleTopY = 1.0f;
	/**
	 * Unlike the top scales, which default to 1, these two stay zero until some other code assigns
	 * them.
	 */
	public static float scaleH = 0.0f;
	public static float scaleW = 0.0f;

	/**
	 * Starts equal to adHight, 50.
	 */
	public static float translateY = 50.0f;
	public static float scaleD = 1.0f;
	public final static int adHight = 50;

	/**
	 * 自定义游戏的参数
	 */
	public static boolean ifSFXOn = true;
	public static boolean ifMusicOn = true;
	public static int crossing = 1;
	
	/**
	 * 商业链接的地址
	 */
	public static final boolean ifChina = true;
    /**
     * Link type codes read by getUri; any other value gets the default hismileUrl.
     */
    public final static int type_goldprince = 1;
    public final static int type_bare = 2;
    public final static int type_candy = 3;
    public final static int type_hismile = 4;
	
	public final static String hismileUrl = "https://play.google.com/store/search?q=hismile&c=apps";
	
	public final static String goldprincUrl = "https://play.google.com/store/apps/details?id=com.lyl.game.goldprince&feature=more_from_developer#?t=W10.";
	
	public final static String bareUrl = "https://play.google.com/store/apps/details?id=air.ColluBearFishing&feature=more_from_developer#?t=W10.";
	
	public final static String candyUrl = "https://play.google.com/store/apps/details?id=com.game.hismile.lyl&feature=search_result#?t=W10.";
	
	public final static String hismileUrlChina = "http://mobile.91.com/game/iPhone/search/1_5_hismile";
	
	public final static String goldprincUrlChina = "http://mobile.91.com/Soft/Android/com.lyl.game.goldprince-3-2.1.html";
	
	public final static String bareUrlChina = "http://mobile.91.com/Soft/Android/air.ColluBearFishing-15000000-15.html";
	
	public final static String candyUrlChina = "http://mobile.91.com/Soft/Android/com.game.hismile.lyl-1-1.0.html";

	/**
	 * Starts from hismileUrl and replaces it only when type matches one of the four codes. For
	 * example, type 3 with ifChina true returns candyUrlChina, while type 0 returns hismileUrl
	 * whatever ifChina is, and type 4 returns hismileUrlChina rather than the default.
	 */
	public static Uri getUri(int type) {
		Uri uri = Uri.parse(GameConfig.hismileUrl);
		if (type == type_goldprince) {
			uri = ifChina ? Uri.parse(GameConfig.goldprincUrlChina) : Uri
					.parse(GameConfig.goldprincUrl);
		} else if (type == type_bare) {
			uri = ifChina ? Uri.parse(GameConfig.bareUrlChina) : Uri
					.parse(GameConfig.bareUrl);
		} else if (type == type_candy) {
			uri = ifChina ? Uri.parse(GameConfig.candyUrlChina) : Uri
					.parse(GameConfig.candyUrl);
		} else if (type == type_hismile) {
			uri = ifChina ? Uri.parse(GameConfig.hismileUrlChina) : Uri
					.parse(GameConfig.hismileUrl);
		}
		return uri;
	}
}

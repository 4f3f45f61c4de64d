/*
 * Holds the screen width and height in mutable static fields that start at zero, plus a fixed key
 * string.
 */
package com.garrovia.sdmail.model;

public class MyConstants {
	// 屏幕宽度
	public static int SCREENWIDTH = 0;
	public static int SCREENHEITH = 0;
	public static String FindPasswordType = "findPasswordType";

}

/*
 * Holds the global sound and vibration flags that activities share, both on by default.
 */
package me.hypertext.local.finger360.finger;

public class MainMenu {
	public static boolean Vibrate_Status = true;
	public static boolean checkSound = true;
}

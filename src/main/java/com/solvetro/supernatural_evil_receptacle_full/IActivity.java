/*
 * Host-platform hooks the game calls: store rating, sharing, analytics events, screen diagonal.
 */
package com.solvetro.supernatural_evil_receptacle_full;

public interface IActivity {
	public void rate();
	public void share();
	public void placeEvent(String event);
	public float getDiagonale();
}

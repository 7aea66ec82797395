package com.obvevik.gunsimweapons;

// What a screen does when its device is shaken
interface ClickAction {
	void onShake();
}

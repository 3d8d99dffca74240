/*
 * Callback interface with a single method that hides an option.
 */
package com.draritor.ownNgobrol2.module.udin.mvp;

public interface dokuListener {
	void onHideOption();
}

/*
 * Contract with two lifecycle callbacks, one for attach and one for detach.
 */
package com.draritor.ownNgobrol2.module.udin.mvp;

public interface View {

	void onAttachView();

	void onDetachView();
}

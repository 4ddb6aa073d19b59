/*
 * A click asks the controller for a backward fling, -1, the mirror of NextButtonListener.
 */
package com.wellavo.android.book;

import android.view.View;

class PrevButtonListener implements View.OnClickListener
{
	final BookController owner;

	PrevButtonListener(BookController owner)
	{
		this.owner = owner;
	}

	public void onClick(View view)
	{
		owner.handleFling(-1);
	}
}

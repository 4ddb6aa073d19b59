/*
 * A click asks the controller for a forward fling, 1, the same call AutoPlayTimer makes.
 */
package com.wellavo.android.book;

import android.view.View;

class NextButtonListener implements View.OnClickListener
{
	final BookController owner;

	NextButtonListener(BookController owner)
	{
		this.owner = owner;
	}

	public void onClick(View view)
	{
		owner.handleFling(1);
	}
}

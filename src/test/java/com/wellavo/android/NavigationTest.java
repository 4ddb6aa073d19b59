package com.wellavo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.wellavo.android.book.BookController;
import com.wellavo.android.book.BookState;

import org.junit.Test;

public class NavigationTest extends ReaderTest {
	@Test
	public void readerOpensOnTheFirstPageOfTheFirstSection() {
		openReader();
		assertEquals("cover", pageId());
		assertFalse(BookState.getInstance().isFliping);
	}
}

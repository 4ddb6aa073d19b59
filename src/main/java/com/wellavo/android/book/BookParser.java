package com.wellavo.android.book;

import android.util.Xml;

import com.wellavo.android.common.Logger;
import com.wellavo.android.data.model.BookData;
import com.wellavo.android.data.model.PageData;
import com.wellavo.android.data.model.TextModel;
import com.wellavo.android.model.entity.ComponentData;
import com.wellavo.android.model.entity.DocumentData;
import com.wellavo.android.model.entity.ImageData;
import com.wellavo.android.model.entity.component.PageListSource;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads book.xml and the page files. An attribute sets the public field of its name; a child
 * element joins the list field named after it with an "s", as its text or as an object read the
 * same way. A component's type picks its model class.
 */
public class BookParser {
	private static BookParser instance;

	public static BookParser getInstance() {
		if (instance == null)
			instance = new BookParser();
		return instance;
	}

	// book.xml; the root's attributes are the book's info. Null when it cannot be read.
	public BookData parse(String xml) {
		BookData book = new BookData();
		return read(xml, book, book.info) ? book : null;
	}

	// a page file; null when it cannot be read
	public PageData parsePage(String xml) {
		PageData page = new PageData();
		return read(xml, page, page) ? page : null;
	}

	private boolean read(String xml, Object target, Object attributeTarget) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			parser.nextTag();
			fill(parser, target, attributeTarget);
			return true;
		} catch (Exception e) {
			Logger.log("BookParser", "read", e.toString());
			return false;
		}
	}

	private void fill(XmlPullParser parser, Object target, Object attributeTarget) throws Exception {
		for (int i = 0; i < parser.getAttributeCount(); i++)
			set(attributeTarget, parser.getAttributeName(i), parser.getAttributeValue(i));
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			Field list = target.getClass().getField(parser.getName() + "s");
			Class<?> type = (Class<?>) ((ParameterizedType) list.getGenericType()).getActualTypeArguments()[0];
			Object child;
			if (type == String.class) {
				child = parser.nextText();
			} else {
				if (type == ComponentData.class)
					type = modelClass(parser.getAttributeValue(null, "type"));
				child = type.newInstance();
				fill(parser, child, child);
			}
			if (list.get(target) == null)
				list.set(target, new ArrayList<Object>());
			((List<Object>) list.get(target)).add(child);
		}
	}

	private void set(Object target, String name, String value) throws Exception {
		Field field = target.getClass().getField(name);
		if (field.getType() == int.class)
			field.setInt(target, (int) Float.parseFloat(value));
		else if (field.getType() == float.class)
			field.setFloat(target, Float.parseFloat(value));
		else if (field.getType() == boolean.class)
			field.setBoolean(target, Boolean.parseBoolean(value));
		else
			field.set(target, value);
	}

	// the model class that a component type's view reads
	private Class<?> modelClass(String type) {
		if (type.matches("ImageGifComponent|ImageWipeGifComponent"))
			return ImageData.class;
		if (type.equals("PDFDocumentViewComponent"))
			return DocumentData.class;
		if (type.equals("TextViewComponent"))
			return TextModel.class;
		if (type.matches("GalleryComponent|CatalogModel|Wellavo3DView.*|WellavoCarouselImageUIComponent|WellavoViewFlipper|HorizontalSlide.*"))
			return PageListSource.class;
		return ComponentData.class;
	}
}

/*
 * Gson model pairing a book name with a chapter name.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class BookChapterInfo {
	@SerializedName("bookName")
	public String bookName;
	@SerializedName("chapterName")
	public String chapterName;
}

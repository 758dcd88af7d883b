/*
 * Plain holder pairing an optional Resource with category labels; isResource starts false.
 */
package ws.e2m.inerativa.models;

public class ResourceCategory {

	public Resource mResource;
	public String categoryName;
	public String categoryTitlecaption;
	public String categoryId;
	public boolean isResource = false;
	public String categoryCaption;
	public String resdownloadCount;
}

/*
 * Groups a category's name, ID and captions with an optional Resource. isResource stays false
 * until it is changed.
 */
package ws.e2m.main.models;

public class ResourceCategory
{

	public String categoryName;
	public String categoryId;
	public Resource mResource;
	public String resdownloadCount;
	public String categoryTitlecaption;
	public String categoryCaption;
	
	public boolean isResource = false;
	
}

/*
 * Plain holder for a video category's id, name and caption.
 */
package ws.e2m.inerativa.models;

public class VideoLibrary {

	public String categoryId;
	public String categoryName;
	public String categoryCaption;
	
}

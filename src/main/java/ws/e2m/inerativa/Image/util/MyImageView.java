/*
 * An empty class with no fields or methods.
 */
package ws.e2m.inerativa.Image.util;

public class MyImageView {
}

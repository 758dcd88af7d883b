/*
 * A mutable pair of int coordinates, defaulting to (0, 0).
 */
package ws.e2m.inerativa.Image.util;

public class GetStartXY
{
	public int x,y;
	public GetStartXY(int x, int y)
	{
		this.x=x;
		this.y=y;
	}
	public GetStartXY()
	{
		this.x=0;
		this.y=0;
	}
}

package ws.e2m.inerativa.dynamicgrid;

/**
 * Your {@link android.widget.Adapter} needs to implement this interface if you want to support DynamicGridView reordering.
 */
public interface DynamicGridAdapterInterface
{
	/**
	 * Returns the rendered columnCount for this adapter
	 * 
	 * @return the column count
	 */
	public int getColumnCount();

	/**
	 * Determines if a position can be reordered
	 * 
	 * @param position
	 * @return true if the item at the position can be reordered
	 */
	public boolean canReorder(int position);

	/**
	 * Reorders items in the adapter
	 * 
	 * @param originalPosition
	 * @param newPosition
	 */
	public void reorderItems(int originalPosition, int newPosition);

}

package ws.e2m.inerativa.asynctask;

/**
 * Callback with no arguments, which PostLoginTask invokes once its downloads have finished.
 */
public interface ProcessTask {
	public abstract void completeTask();
}

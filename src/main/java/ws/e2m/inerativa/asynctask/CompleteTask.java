/*
 * Callback through which the async tasks return their parsed result from onPostExecute, on the UI
 * thread.
 */
package ws.e2m.inerativa.asynctask;

public interface CompleteTask {
	  public void completeTask(Object result); 
}

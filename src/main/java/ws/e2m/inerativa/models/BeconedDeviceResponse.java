/*
 * Holds a device-count response as strings; toString returns DeviceCount alone, so the object
 * prints as just the count.
 */
package ws.e2m.inerativa.models;

public class BeconedDeviceResponse {

	public String IsSuccess = "";
	public String Message = "";
	public String DeviceCount = "";
	public String ReturnMessage = "";
	public String ReturnMessageTitle = "";

	@Override
	public String toString() {
		return DeviceCount;
	}
}

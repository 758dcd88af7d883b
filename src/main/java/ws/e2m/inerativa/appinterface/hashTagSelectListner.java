/*
 * Declares one callback that hands a chosen HashTag to its listener.
 */
package ws.e2m.inerativa.appinterface;

import ws.e2m.inerativa.models.HashTag;

public interface hashTagSelectListner {
    void onHasTagSelected(HashTag hashTag);
}

/*
 * Serializable holder pairing one AbstractChild with a list of picture strings, using plain
 * getters and setters. Both fields start null, and serializing needs the AbstractChild held to be
 * serializable itself.
 */
package ws.e2m.main.util;

import java.io.Serializable;
import java.util.ArrayList;

import ws.e2m.main.models.AbstractChild;

public class ListSerializableClass implements Serializable {

    AbstractChild TopicAbstract;
    ArrayList<String> listPic;

    public AbstractChild getAbstractVal() {
        return TopicAbstract;
    }

    public void setAbstractVal(AbstractChild abstractChild) {
        this.TopicAbstract = abstractChild;
    }

    public ArrayList<String> getlistPicVal() {
        return listPic;
    }

    public void setlistPicVal(ArrayList<String> pic) {
        this.listPic = pic;
    }

}

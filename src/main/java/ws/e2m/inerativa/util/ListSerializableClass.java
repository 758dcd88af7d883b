/*
 * Serializable holder for one AbstractChild and a list of picture strings, set and read through
 * plain accessors. Serializing it also requires the AbstractChild value to be serializable.
 */
package ws.e2m.inerativa.util;

import java.io.Serializable;
import java.util.ArrayList;

import ws.e2m.inerativa.models.AbstractChild;

public class ListSerializableClass implements Serializable{
	AbstractChild TopicAbstract;
	ArrayList<String> listPic;
	public  AbstractChild getAbstractVal()
	{
		return TopicAbstract;
	}
	public  void setAbstractVal(AbstractChild myList)
	{
		this.TopicAbstract=myList;
	}
	public  ArrayList<String> getlistPicVal()
	{
		return listPic;
	}
	public  void setlistPicVal(ArrayList<String> mylistPic)
	{
		this.listPic=mylistPic;
	}
}

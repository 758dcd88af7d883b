/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package ws.e2m.inerativa.social;

public class LinkedinApp {

}

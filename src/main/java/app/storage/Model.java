/*
 * Empty base class that ItemList extends; it declares no fields or methods.
 */
package app.storage;

public class Model  {
	

}
